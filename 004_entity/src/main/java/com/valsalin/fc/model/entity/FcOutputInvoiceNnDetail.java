/*
 * Maps one row of the fc_output_invoice_nn_detail table as a MyBatis-Plus entity extending BaseDo.
 * A row holds goods identity, quantity and unit, price, tax-inclusive and tax-exclusive amounts,
 * tax and tax rate, a parallel set of dis-prefixed amounts, an apportion price and three ordering
 * integers. Values are written through the setters and read through the getters, and equals,
 * hashCode and toString also read through the getters, so a subclass overriding a getter changes
 * all three. Equality and hashing cover exactly the twenty declared fields and never consult
 * BaseDo, so two rows that differ only in inherited state compare equal and hash alike. The class
 * enforces no relation between price, num and the various totals.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 发票明细
 * </p>
 *
 */
@TableName("fc_output_invoice_nn_detail")
public class FcOutputInvoiceNnDetail extends BaseDo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving an id from the class
     * structure, so adding or removing a field does not by itself make previously written streams
     * unreadable; incompatible type changes still break deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as a boxed Long, so an unset row holds null rather than 0. It is the first field
     * compared in equals and the first folded into hashCode, and two nulls count as a match.
     */
    private Long fcOutputInvoiceId;

    /**
     * Every monetary field is a BigDecimal, and BigDecimal.equals also compares scale. Two details
     * identical except that one holds 10.0 and the other 10.00 are therefore unequal, and they
     * usually hash differently too.
     */
    private BigDecimal invoiceMoney;

    private String goodsName;

    private String goodsCode;

    private BigDecimal price;

    private String unit;

    private String psSkuCode;

    /**
     * The quantity is a BigDecimal rather than an integer, so fractional quantities are
     * representable. This class never multiplies it by price or checks it against the totals.
     */
    private BigDecimal num;

    private BigDecimal taxExcludedAmount;

    private BigDecimal taxIncludedAmount;

    private BigDecimal tax;

    /**
     * The rate is kept as text, so equals compares it character by character. A row holding 0.13
     * and another holding 0.130 are unequal, and any arithmetic on the rate first needs parsing
     * elsewhere.
     */
    private String taxRate;

    private String specType;

    /**
     * The three dis-prefixed amounts mirror the plain taxExcludedAmount, taxIncludedAmount and tax
     * field for field. They are set and compared independently, and nothing here derives one set
     * from the other.
     */
    private BigDecimal disTaxExcludedAmount;

    private BigDecimal disTaxIncludedAmount;

    private BigDecimal disTax;

    private BigDecimal apportionPrice;

    /**
     * The three ordering numbers are boxed Integers, so an unset value is null. Integer.equals
     * compares them by value.
     */
    private Integer orderNumber;

    private Integer disOrderNumber;

    private Integer blueOrderNumber;

    public Long getFcOutputInvoiceId() {
        return this.fcOutputInvoiceId;
    }

    public BigDecimal getInvoiceMoney() {
        return this.invoiceMoney;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsCode() {
        return this.goodsCode;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getPsSkuCode() {
        return this.psSkuCode;
    }

    public BigDecimal getNum() {
        return this.num;
    }

    public BigDecimal getTaxExcludedAmount() {
        return this.taxExcludedAmount;
    }

    public BigDecimal getTaxIncludedAmount() {
        return this.taxIncludedAmount;
    }

    public BigDecimal getTax() {
        return this.tax;
    }

    public String getTaxRate() {
        return this.taxRate;
    }

    public String getSpecType() {
        return this.specType;
    }

    public BigDecimal getDisTaxExcludedAmount() {
        return this.disTaxExcludedAmount;
    }

    public BigDecimal getDisTaxIncludedAmount() {
        return this.disTaxIncludedAmount;
    }

    public BigDecimal getDisTax() {
        return this.disTax;
    }

    public BigDecimal getApportionPrice() {
        return this.apportionPrice;
    }

    public Integer getOrderNumber() {
        return this.orderNumber;
    }

    public Integer getDisOrderNumber() {
        return this.disOrderNumber;
    }

    public Integer getBlueOrderNumber() {
        return this.blueOrderNumber;
    }

    public void setFcOutputInvoiceId(final Long fcOutputInvoiceId) {
        this.fcOutputInvoiceId = fcOutputInvoiceId;
    }

    public void setInvoiceMoney(final BigDecimal invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsCode(final String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public void setPsSkuCode(final String psSkuCode) {
        this.psSkuCode = psSkuCode;
    }

    public void setNum(final BigDecimal num) {
        this.num = num;
    }

    public void setTaxExcludedAmount(final BigDecimal taxExcludedAmount) {
        this.taxExcludedAmount = taxExcludedAmount;
    }

    public void setTaxIncludedAmount(final BigDecimal taxIncludedAmount) {
        this.taxIncludedAmount = taxIncludedAmount;
    }

    public void setTax(final BigDecimal tax) {
        this.tax = tax;
    }

    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    public void setSpecType(final String specType) {
        this.specType = specType;
    }

    public void setDisTaxExcludedAmount(final BigDecimal disTaxExcludedAmount) {
        this.disTaxExcludedAmount = disTaxExcludedAmount;
    }

    public void setDisTaxIncludedAmount(final BigDecimal disTaxIncludedAmount) {
        this.disTaxIncludedAmount = disTaxIncludedAmount;
    }

    public void setDisTax(final BigDecimal disTax) {
        this.disTax = disTax;
    }

    public void setApportionPrice(final BigDecimal apportionPrice) {
        this.apportionPrice = apportionPrice;
    }

    public void setOrderNumber(final Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setDisOrderNumber(final Integer disOrderNumber) {
        this.disOrderNumber = disOrderNumber;
    }

    public void setBlueOrderNumber(final Integer blueOrderNumber) {
        this.blueOrderNumber = blueOrderNumber;
    }

    /**
     * String concatenation turns a null field into the text null. Each BigDecimal is printed with
     * its own toString, which keeps the scale, so 10.00 prints as 10.00. Inherited BaseDo state is
     * not printed.
     */
    public String toString() {
        return "FcOutputInvoiceNnDetail(fcOutputInvoiceId=" + this.getFcOutputInvoiceId() + ", invoiceMoney=" + this.getInvoiceMoney() + ", goodsName=" + this.getGoodsName() + ", goodsCode=" + this.getGoodsCode() + ", price=" + this.getPrice() + ", unit=" + this.getUnit() + ", psSkuCode=" + this.getPsSkuCode() + ", num=" + this.getNum() + ", taxExcludedAmount=" + this.getTaxExcludedAmount() + ", taxIncludedAmount=" + this.getTaxIncludedAmount() + ", tax=" + this.getTax() + ", taxRate=" + this.getTaxRate() + ", specType=" + this.getSpecType() + ", disTaxExcludedAmount=" + this.getDisTaxExcludedAmount() + ", disTaxIncludedAmount=" + this.getDisTaxIncludedAmount() + ", disTax=" + this.getDisTax() + ", apportionPrice=" + this.getApportionPrice() + ", orderNumber=" + this.getOrderNumber() + ", disOrderNumber=" + this.getDisOrderNumber() + ", blueOrderNumber=" + this.getBlueOrderNumber() + ")";
    }

    /**
     * The checks run in a fixed order: identity, then type, then the other object's canEqual, then
     * the twenty fields one by one. The first mismatch returns false, so the order only decides
     * which comparison ends the method early, never the outcome.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FcOutputInvoiceNnDetail)) {
            return false;
        } else {
            FcOutputInvoiceNnDetail other = (FcOutputInvoiceNnDetail)o;
            // The method asks the other object's canEqual rather than this one's, which keeps the
            // relation symmetric. If the other object is a subclass whose canEqual rejects this
            // class, then both a.equals(b) and b.equals(a) return false.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each labeled block leaves by break when both values are null or both are equal;
                // otherwise it falls through to return false. The unlabeled checks between the
                // blocks express the same null-safe test in inverted form.
                label183: {
                    Object this$fcOutputInvoiceId = this.getFcOutputInvoiceId();
                    Object other$fcOutputInvoiceId = other.getFcOutputInvoiceId();
                    if (this$fcOutputInvoiceId == null) {
                        if (other$fcOutputInvoiceId == null) {
                            break label183;
                        }
                    } else if (this$fcOutputInvoiceId.equals(other$fcOutputInvoiceId)) {
                        break label183;
                    }

                    return false;
                }

                Object this$orderNumber = this.getOrderNumber();
                Object other$orderNumber = other.getOrderNumber();
                if (this$orderNumber == null) {
                    if (other$orderNumber != null) {
                        return false;
                    }
                } else if (!this$orderNumber.equals(other$orderNumber)) {
                    return false;
                }

                label169: {
                    Object this$disOrderNumber = this.getDisOrderNumber();
                    Object other$disOrderNumber = other.getDisOrderNumber();
                    if (this$disOrderNumber == null) {
                        if (other$disOrderNumber == null) {
                            break label169;
                        }
                    } else if (this$disOrderNumber.equals(other$disOrderNumber)) {
                        break label169;
                    }

                    return false;
                }

                label162: {
                    Object this$blueOrderNumber = this.getBlueOrderNumber();
                    Object other$blueOrderNumber = other.getBlueOrderNumber();
                    if (this$blueOrderNumber == null) {
                        if (other$blueOrderNumber == null) {
                            break label162;
                        }
                    } else if (this$blueOrderNumber.equals(other$blueOrderNumber)) {
                        break label162;
                    }

                    return false;
                }

                // The comparison uses BigDecimal.equals, not compareTo, so 5.0 and 5.00 fail here
                // even though they are numerically equal.
                Object this$invoiceMoney = this.getInvoiceMoney();
                Object other$invoiceMoney = other.getInvoiceMoney();
                if (this$invoiceMoney == null) {
                    if (other$invoiceMoney != null) {
                        return false;
                    }
                } else if (!this$invoiceMoney.equals(other$invoiceMoney)) {
                    return false;
                }

                label148: {
                    Object this$goodsName = this.getGoodsName();
                    Object other$goodsName = other.getGoodsName();
                    if (this$goodsName == null) {
                        if (other$goodsName == null) {
                            break label148;
                        }
                    } else if (this$goodsName.equals(other$goodsName)) {
                        break label148;
                    }

                    return false;
                }

                label141: {
                    Object this$goodsCode = this.getGoodsCode();
                    Object other$goodsCode = other.getGoodsCode();
                    if (this$goodsCode == null) {
                        if (other$goodsCode == null) {
                            break label141;
                        }
                    } else if (this$goodsCode.equals(other$goodsCode)) {
                        break label141;
                    }

                    return false;
                }

                Object this$price = this.getPrice();
                Object other$price = other.getPrice();
                if (this$price == null) {
                    if (other$price != null) {
                        return false;
                    }
                } else if (!this$price.equals(other$price)) {
                    return false;
                }

                label127: {
                    Object this$unit = this.getUnit();
                    Object other$unit = other.getUnit();
                    if (this$unit == null) {
                        if (other$unit == null) {
                            break label127;
                        }
                    } else if (this$unit.equals(other$unit)) {
                        break label127;
                    }

                    return false;
                }

                label120: {
                    Object this$psSkuCode = this.getPsSkuCode();
                    Object other$psSkuCode = other.getPsSkuCode();
                    if (this$psSkuCode == null) {
                        if (other$psSkuCode == null) {
                            break label120;
                        }
                    } else if (this$psSkuCode.equals(other$psSkuCode)) {
                        break label120;
                    }

                    return false;
                }

                Object this$num = this.getNum();
                Object other$num = other.getNum();
                if (this$num == null) {
                    if (other$num != null) {
                        return false;
                    }
                } else if (!this$num.equals(other$num)) {
                    return false;
                }

                Object this$taxExcludedAmount = this.getTaxExcludedAmount();
                Object other$taxExcludedAmount = other.getTaxExcludedAmount();
                if (this$taxExcludedAmount == null) {
                    if (other$taxExcludedAmount != null) {
                        return false;
                    }
                } else if (!this$taxExcludedAmount.equals(other$taxExcludedAmount)) {
                    return false;
                }

                label99: {
                    Object this$taxIncludedAmount = this.getTaxIncludedAmount();
                    Object other$taxIncludedAmount = other.getTaxIncludedAmount();
                    if (this$taxIncludedAmount == null) {
                        if (other$taxIncludedAmount == null) {
                            break label99;
                        }
                    } else if (this$taxIncludedAmount.equals(other$taxIncludedAmount)) {
                        break label99;
                    }

                    return false;
                }

                label92: {
                    Object this$tax = this.getTax();
                    Object other$tax = other.getTax();
                    if (this$tax == null) {
                        if (other$tax == null) {
                            break label92;
                        }
                    } else if (this$tax.equals(other$tax)) {
                        break label92;
                    }

                    return false;
                }

                // The rate is compared as a String, so formatting differences alone, such as a
                // trailing zero or a percent sign, make two details unequal.
                Object this$taxRate = this.getTaxRate();
                Object other$taxRate = other.getTaxRate();
                if (this$taxRate == null) {
                    if (other$taxRate != null) {
                        return false;
                    }
                } else if (!this$taxRate.equals(other$taxRate)) {
                    return false;
                }

                Object this$specType = this.getSpecType();
                Object other$specType = other.getSpecType();
                if (this$specType == null) {
                    if (other$specType != null) {
                        return false;
                    }
                } else if (!this$specType.equals(other$specType)) {
                    return false;
                }

                Object this$disTaxExcludedAmount = this.getDisTaxExcludedAmount();
                Object other$disTaxExcludedAmount = other.getDisTaxExcludedAmount();
                if (this$disTaxExcludedAmount == null) {
                    if (other$disTaxExcludedAmount != null) {
                        return false;
                    }
                } else if (!this$disTaxExcludedAmount.equals(other$disTaxExcludedAmount)) {
                    return false;
                }

                label71: {
                    Object this$disTaxIncludedAmount = this.getDisTaxIncludedAmount();
                    Object other$disTaxIncludedAmount = other.getDisTaxIncludedAmount();
                    if (this$disTaxIncludedAmount == null) {
                        if (other$disTaxIncludedAmount == null) {
                            break label71;
                        }
                    } else if (this$disTaxIncludedAmount.equals(other$disTaxIncludedAmount)) {
                        break label71;
                    }

                    return false;
                }

                label64: {
                    Object this$disTax = this.getDisTax();
                    Object other$disTax = other.getDisTax();
                    if (this$disTax == null) {
                        if (other$disTax == null) {
                            break label64;
                        }
                    } else if (this$disTax.equals(other$disTax)) {
                        break label64;
                    }

                    return false;
                }

                Object this$apportionPrice = this.getApportionPrice();
                Object other$apportionPrice = other.getApportionPrice();
                if (this$apportionPrice == null) {
                    if (other$apportionPrice != null) {
                        return false;
                    }
                } else if (!this$apportionPrice.equals(other$apportionPrice)) {
                    return false;
                }

                // Only reached after all twenty field comparisons matched. BaseDo state is never
                // consulted here, because super.equals is not called.
                return true;
            }
        }
    }

    /**
     * Accepts any instance of this class or a subclass. A subclass that adds its own compared
     * fields would override this so that plain instances of this class no longer match it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcOutputInvoiceNnDetail;
    }

    /**
     * The seed is 1, not super.hashCode, which matches equals ignoring BaseDo. Each field then
     * folds in as result * 59 plus its hash, or plus 43 when it is null. With the first two fields
     * null: (1 * 59 + 43) * 59 + 43 = 6061. Int overflow across twenty steps wraps silently, which
     * does not matter for hashing.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $fcOutputInvoiceId = this.getFcOutputInvoiceId();
        // Fields are folded in the same order equals checks them. Order affects the resulting
        // number but not consistency with equals, which only needs the same set of fields.
        result = result * PRIME + ($fcOutputInvoiceId == null ? 43 : $fcOutputInvoiceId.hashCode());
        Object $orderNumber = this.getOrderNumber();
        result = result * PRIME + ($orderNumber == null ? 43 : $orderNumber.hashCode());
        Object $disOrderNumber = this.getDisOrderNumber();
        result = result * PRIME + ($disOrderNumber == null ? 43 : $disOrderNumber.hashCode());
        Object $blueOrderNumber = this.getBlueOrderNumber();
        result = result * PRIME + ($blueOrderNumber == null ? 43 : $blueOrderNumber.hashCode());
        Object $invoiceMoney = this.getInvoiceMoney();
        // BigDecimal.hashCode depends on scale, so this term agrees with the scale-sensitive
        // equals: 10.0 and 10.00 are unequal and generally get different terms.
        result = result * PRIME + ($invoiceMoney == null ? 43 : $invoiceMoney.hashCode());
        Object $goodsName = this.getGoodsName();
        result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
        Object $goodsCode = this.getGoodsCode();
        result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
        Object $price = this.getPrice();
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        Object $unit = this.getUnit();
        result = result * PRIME + ($unit == null ? 43 : $unit.hashCode());
        Object $psSkuCode = this.getPsSkuCode();
        result = result * PRIME + ($psSkuCode == null ? 43 : $psSkuCode.hashCode());
        Object $num = this.getNum();
        result = result * PRIME + ($num == null ? 43 : $num.hashCode());
        Object $taxExcludedAmount = this.getTaxExcludedAmount();
        result = result * PRIME + ($taxExcludedAmount == null ? 43 : $taxExcludedAmount.hashCode());
        Object $taxIncludedAmount = this.getTaxIncludedAmount();
        result = result * PRIME + ($taxIncludedAmount == null ? 43 : $taxIncludedAmount.hashCode());
        Object $tax = this.getTax();
        result = result * PRIME + ($tax == null ? 43 : $tax.hashCode());
        Object $taxRate = this.getTaxRate();
        result = result * PRIME + ($taxRate == null ? 43 : $taxRate.hashCode());
        Object $specType = this.getSpecType();
        result = result * PRIME + ($specType == null ? 43 : $specType.hashCode());
        Object $disTaxExcludedAmount = this.getDisTaxExcludedAmount();
        result = result * PRIME + ($disTaxExcludedAmount == null ? 43 : $disTaxExcludedAmount.hashCode());
        Object $disTaxIncludedAmount = this.getDisTaxIncludedAmount();
        result = result * PRIME + ($disTaxIncludedAmount == null ? 43 : $disTaxIncludedAmount.hashCode());
        Object $disTax = this.getDisTax();
        result = result * PRIME + ($disTax == null ? 43 : $disTax.hashCode());
        Object $apportionPrice = this.getApportionPrice();
        // The same twenty fields appear in equals, here and in toString. A field added to the
        // class has to be added to all three, or equal objects could hash differently or print the
        // same while being unequal.
        result = result * PRIME + ($apportionPrice == null ? 43 : $apportionPrice.hashCode());
        return result;
    }
}
