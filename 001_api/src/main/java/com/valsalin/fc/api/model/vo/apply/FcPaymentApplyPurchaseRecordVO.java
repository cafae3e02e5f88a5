/*
 * Value object for one purchase-bill line of a payment application: the source bill, the order,
 * stock-in, requested, discount and paid amounts, and the company, supplier, currency, brand and
 * internal-supply fields. Fastjson writes each BigDecimal amount through
 * BigDecimalToStringTwoPointSerializer, not as a plain number.
 */
package com.valsalin.fc.api.model.vo.apply;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.constant.BigDecimalToStringTwoPointSerializer;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class FcPaymentApplyPurchaseRecordVO extends BaseDo {
    private Long id;
    /**
     * 结算申请表id
     */
    private Long paymentApplyId;
    /**
     * 结算申请表编号
     */
    private String paymentApplyNo;
    /**
     * 来源单据
     */
    private Integer sourceBill;
    /**
     * A second Integer code next to sourceBill; this class puts no limit on either value.
     */
    private Integer sourceBillType;
    /**
     * 来源单据编号
     */
    private String sourceBillNo;
    /**
     * 来源单据id
     */
    private Long sourceBillId;
    /**
     * 订单金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal orderMoney;
    /**
     * 入库总金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal inStorageMoney;
    /**
     * 本次申请金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal applyMoney;
    /**
     * 已申请金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal hadApplyMoney;
    /**
     * 折扣金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal discountMoney;
    /**
     * 已申请折扣金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal hadDiscountMoney;
    /**
     * 实际付款金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal payMoney;
    /**
     * 费用代登记单号
     */
    private String fpRegisterBillNos;
    /**
     * 公司主体Id
     */
    private Long mdmCompanyId;
    /**
     * 公司
     */
    private String mdmCompanyName;
    /**
     * 供应商id
     */
    private Long supplierId;
    /**
     * 供应商code
     */
    private String supplierCode;
    /**
     * 供应商名称
     */
    private String supplierName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 品牌id
     */
    private String psBrandIds;

    /**
     * Like psBrandIds, this is one String rather than a collection, so any split into separate
     * brands happens outside this class.
     */
    private String psBrandCodes;

    private String psBrandNames;

    /**
     * 是否内部供货
     */
    private Integer isInternal;
}
