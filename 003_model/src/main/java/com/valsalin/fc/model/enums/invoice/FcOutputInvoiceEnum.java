/*
 * Groups the invoice code tables as nested enums, each constant pairing a short string code with a
 * display text. Every nested enum has the same shape: two final String fields, Lombok getters for
 * them, and a static lookup that walks values() in declaration order and returns the text of the
 * constant whose code equals the argument, or null when none does. Codes are unique within each
 * enum, so at most one constant can match. The enums share no state, and a code means something
 * only inside its own enum, since the same digits carry different texts in different tables.
 */
package com.valsalin.fc.model.enums.invoice;

import jakarta.validation.constraints.NotNull;
import lombok.Getter;

/**
 * @Description: 发票相关枚举
 */
public class FcOutputInvoiceEnum {

    /**
     * 冲销类型枚举 1：正票;2：红票;
     */
    @Getter
    public enum InvoiceTypeEnum {
        /**
         * Codes are compared as whole strings with equals, so the match is exact: "2" gives 红票,
         * while "02" or " 2" gives null.
         */
        BLUE("1", "正票"),
        RED("2", "红票");

        /**
         * value is the code the lookup matches and describe the text it returns; both are final
         * and set only by the constructor, so a constant's pair cannot change at run time.
         */
        private final String value;
        private final String describe;

        InvoiceTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceTypeDesc(@NotNull String value) {
            for (InvoiceTypeEnum invoiceTypeEnum : InvoiceTypeEnum.values()) {
                if (invoiceTypeEnum.value.equals(value)) {
                    return invoiceTypeEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * 发票类型 1：电子增值税普通发票;2：增值税专用发票
     */
    @Getter
    public enum InvoiceLineEnum {
        /**
         * Same codes and texts as the top-level InvoiceLineEnum in this package; this nested one
         * is named FcOutputInvoiceEnum.InvoiceLineEnum and its lookup returns only the text, not
         * the constant.
         */
        ELECTRONIC_VAT_INVOICE("1", "电子增值税普通发票"),
        VAT_SPECIAL_INVOICE("2", "增值税专用发票");

        private final String value;
        private final String describe;

        InvoiceLineEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Returns only the label, whereas the top-level InvoiceLineEnum.getEnum returns the
         * constant for the same codes.
         */
        public static String getInvoiceLineDesc(@NotNull String value) {
            for (InvoiceLineEnum invoiceLineEnum : InvoiceLineEnum.values()) {
                if (invoiceLineEnum.value.equals(value)) {
                    return invoiceLineEnum.describe;
                }
            }
            return null;
        }
    }


    /**
     * 税率(0.06，0.13)
     */
    @Getter
    public enum InvoiceTaxRateEnum {
        /**
         * describe holds the rate itself as decimal text: getInvoiceTaxRateDesc("1") returns
         * "0.06" and "2" returns "0.13"; the result is a String, so arithmetic on it needs parsing
         * first.
         */
        SIX("1", "0.06"),
        THIRTEEN("2", "0.13");

        private final String value;
        private final String describe;

        InvoiceTaxRateEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceTaxRateDesc(@NotNull String value) {
            for (InvoiceTaxRateEnum invoiceTaxRateEnum : InvoiceTaxRateEnum.values()) {
                if (invoiceTaxRateEnum.value.equals(value)) {
                    return invoiceTaxRateEnum.describe;
                }
            }
            return null;
        }
    }


    /**
     * 结算类型
     */
    @Getter
    public enum SettlementTypeEnum {
        /**
         * Code "1" marks a customer settlement and "2" a supplier one; any other code returns null
         * from the lookup.
         */
        CUSTOMER("1", "客户"),
        SUPPLIER("2", "供应商");

        private final String value;
        private final String describe;

        SettlementTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getSettlementTypeDesc(@NotNull String value) {
            for (SettlementTypeEnum settlementTypeEnum : SettlementTypeEnum.values()) {
                if (settlementTypeEnum.value.equals(value)) {
                    return settlementTypeEnum.describe;
                }
            }
            return null;
        }
    }


    /**
     * 红字冲销类型
     */
    @Getter
    public enum RedInvoiceTypeEnum {
        /**
         * Distinguishes partial red reversal ("1", 部分红冲) from reversing the whole invoice ("2",
         * 整单红冲).
         */
        RED_PORTION("1", "部分红冲"),
        RED_ALL("2", "整单红冲");

        private final String value;
        private final String describe;

        RedInvoiceTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getRedInvoiceTypeEnumDesc(@NotNull String value) {
            for (RedInvoiceTypeEnum redInvoiceTypeEnum : RedInvoiceTypeEnum.values()) {
                if (redInvoiceTypeEnum.value.equals(value)) {
                    return redInvoiceTypeEnum.describe;
                }
            }
            return null;
        }
    }


    /**
     * 申请状态（开发票申请状态枚举）
     */
    @Getter
    public enum ApplyStatusEnum {
        /**
         * APPLY_FAIL here is "2", while InvoiceStatusEnum has its own APPLY_FAIL with code "8" and
         * InvoiceBillStatusEnum one with "3", so a code must be looked up in the enum it came
         * from.
         */
        APPLY_SUCCESS("1", "申请成功"),
        APPLY_FAIL("2", "申请失败");

        private final String value;
        private final String describe;

        ApplyStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getApplyStatusEnumDesc(@NotNull String value) {
            for (ApplyStatusEnum applyEnum : ApplyStatusEnum.values()) {
                if (applyEnum.value.equals(value)) {
                    return applyEnum.describe;
                }
            }
            return null;
        }
    }


    /**
     * 发票状态
     */
    @Getter
    public enum InvoiceStatusEnum {
        /**
         * Eight states coded "1" to "8"; "3" here is 开票中, whereas InvoiceBillStatusEnum maps "3"
         * to 申请失败 and InvoiceSourceEnum maps it to 批量创建.
         */
        NO_INVOICED("1", "未开票"),
        INVOICED("2", "已开票"),
        INVOICED_ING("3", "开票中"),
        VOIDED("4", "已作废"),
        VOIDED_ING("5", "作废中"),
        RED_RUSH("6", "已红冲"),
        INVOICED_FAIL("7", "开票失败"),
        APPLY_FAIL("8", "申请失败");

        private final String value;
        private final String describe;

        InvoiceStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceStatusDesc(@NotNull String value) {
            for (InvoiceStatusEnum invoiceStatusEnum : InvoiceStatusEnum.values()) {
                if (invoiceStatusEnum.value.equals(value)) {
                    return invoiceStatusEnum.describe;
                }
            }
            return null;
        }

    }

    /**
     * 发票来源
     */
    @Getter
    public enum InvoiceSourceEnum {
        /**
         * Records how an invoice was started: customer request, business request, batch creation
         * or manual entry, coded "1" to "4".
         */
        CUSTOMER("1", "客户申请"),
        SALESMAN("2", "业务申请"),
        BATCH("3", "批量创建"),
        MANUAL("4", "手工创建");

        private final String value;
        private final String describe;

        InvoiceSourceEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceSourceEnumDesc(@NotNull String value) {
            for (InvoiceSourceEnum invoiceSourceEnum : InvoiceSourceEnum.values()) {
                if (invoiceSourceEnum.value.equals(value)) {
                    return invoiceSourceEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * 诺诺发票状态 枚举
     */
    @Getter
    public enum InvoiceNNStatusEnum {
        /**
         * Codes are not sorted and share prefixes ("2", "20", "21", "22", "24"); equals compares
         * whole strings, so "2" resolves only to INVOICE_ACCOMPLISH and never to a longer code.
         */
        INVOICE_ACCOMPLISH("2", "开票完成（ 最终状态）"),
        INVOICED_ING("20", ":开票中"),
        SIGN_ING("21", "开票成功签章中"),
        INVOICE_FAIL("22", "开票失败"),
        SIGN_FAIL("24", "开票成功签章失败"),
        INVALID("3", "发票已作废"),
        INVALID_ING("31", "发票作废中");

        private final String value;
        private final String describe;

        InvoiceNNStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceNNStatusDesc(@NotNull String value) {
            for (InvoiceNNStatusEnum invoiceNNStatusEnum : InvoiceNNStatusEnum.values()) {
                if (invoiceNNStatusEnum.value.equals(value)) {
                    return invoiceNNStatusEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * 发票-是否折扣行
     */
    @Getter
    public enum InvoiceLinePropertyEnum {
        /**
         * Codes start at "0", unlike the other tables here: NORMAL is "0", DISCOUNT "1",
         * BE_DISCOUNT "2", and "3" returns null.
         */
        NORMAL("0", "正常行"),
        DISCOUNT("1", "折扣行"),
        BE_DISCOUNT("2", "被折扣行");

        private final String value;
        private final String describe;

        InvoiceLinePropertyEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceLinePropertyDesc(@NotNull String value) {
            for (InvoiceLinePropertyEnum invoiceLinePropertyEnum : InvoiceLinePropertyEnum.values()) {
                if (invoiceLinePropertyEnum.value.equals(value)) {
                    return invoiceLinePropertyEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * 红字确认信息撤销状态
     */
    @Getter
    public enum RedConfirmInfoCancelStatusEnum {
        ONE("1", "未撤销"),
        TWO("2", "撤销中"),
        THERE("3", "已撤销");

        private final String value;
        private final String describe;

        RedConfirmInfoCancelStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * This lookup iterates this enum, so it returns this enum's descriptions: "2" gives
         * "撤销中" and "3" gives "已撤销".
         */
        public static String getRedConfirmInfoCancelStatusEnumDesc(@NotNull String value) {
            for (RedConfirmInfoCancelStatusEnum redConfirmInfoCancelStatusEnum : RedConfirmInfoCancelStatusEnum.values()) {
                if (redConfirmInfoCancelStatusEnum.value.equals(value)) {
                    return redConfirmInfoCancelStatusEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * 发票 红字确认单状态枚举
     */
    @Getter
    public enum InvoiceBillStatusEnum {
        /**
         * Eleven states coded "1" to "11"; because matching is on the whole string, "1" finds
         * NOT_APPLY only and never TEN or ELEVEN.
         */
        NOT_APPLY("1", "未申请"),
        APPLYING("2", "申请中"),
        APPLY_FAIL("3", "申请失败"),
        HAVE_APPLIED("4", "已申请"),
        FIVE("5", "无需确认"),
        SIX("6", "销方录入待购方确认"),
        SEVEN("7", "购方录入待销方确认"),
        EIGHT("8", "购销双方已确认"),
        NINE("9", "作废"),
        TEN("10", "撤销中"),
        ELEVEN("11", "确认中");

        private final String value;
        private final String describe;

        InvoiceBillStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceBillStatusEnumDesc(@NotNull String value) {
            for (InvoiceBillStatusEnum invoiceBillStatusEnum : InvoiceBillStatusEnum.values()) {
                if (invoiceBillStatusEnum.value.equals(value)) {
                    return invoiceBillStatusEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * 发票 诺诺网 发票状态枚举
     */
    @Getter
    public enum InvoiceNnBillStatusEnum {
        /**
         * Codes are two-digit and zero-padded, so "01" gives 无需确认 but "1" gives null, and nothing
         * is defined for "10" to "14". Constant names repeat those of InvoiceBillStatusEnum while
         * codes and texts differ: NOT_APPLY here is "01", 无需确认, but "1", 未申请, there.
         */
        NOT_APPLY("01", "无需确认"),
        APPLYING("02", "销方录入待购方确认"),
        APPLY_FAIL("03", "购方录入待销方确认"),
        HAVE_APPLIED("04", "购销双方已确认"),
        FIVE("05", "作废（销方录入购方否认）"),
        SIX("06", "作废（购方录入销方否认）"),
        SEVEN("07", "作废（超72小时未确认）"),
        EIGHT("08", "作废（发起方已撤销）"),
        NINE("09", "作废（确认后撤销）"),
        TEN("15", "申请中"),
        ELEVEN("16", "申请失败");

        private final String value;
        private final String describe;

        InvoiceNnBillStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceNnBillStatusEnumDesc(@NotNull String value) {
            for (InvoiceNnBillStatusEnum invoiceNnBillStatusEnum : InvoiceNnBillStatusEnum.values()) {
                if (invoiceNnBillStatusEnum.value.equals(value)) {
                    return invoiceNnBillStatusEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * Lombok generates getValue() and getDescribe() from the two fields; the static lookup reads
     * the fields directly rather than through these getters.
     */
    @Getter
    public enum InvoiceRuleEnum {

        /**
         * Each text states a whole rule for building discount lines, and the lookup returns that
         * sentence: "1" gives the rule based on counter price minus order unit price.
         */
        ONE("1", "商品折扣行按【专柜价-订单单价】生成"),

        TWO("2", " 商品折扣行按非货款的费用生成，如应收折损费、促销推广基金");


        private final String value;
        private final String describe;

        InvoiceRuleEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceRuleEnumDesc(@NotNull String value) {
            for (InvoiceRuleEnum invoiceRuleEnum : InvoiceRuleEnum.values()) {
                if (invoiceRuleEnum.value.equals(value)) {
                    return invoiceRuleEnum.describe;
                }
            }
            return null;
        }
    }

    @Getter
    public enum InvoiceRemarkRuleEnum {
        /**
         * Code "3" is a real constant whose text is 无 (none), so only codes outside "1" to "3"
         * make the lookup return null.
         */
        ONE("1", "订单发票备注"),
        TWO("2", "客户名称编码"),
        THREE("3", "无");

        private final String value;
        private final String describe;

        InvoiceRemarkRuleEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoiceRuleRemarkEnumDesc(@NotNull String value) {
            for (InvoiceRemarkRuleEnum invoiceRuleEnum : InvoiceRemarkRuleEnum.values()) {
                if (invoiceRuleEnum.value.equals(value)) {
                    return invoiceRuleEnum.describe;
                }
            }
            return null;
        }
    }

    @Getter
    public enum ApportionRuleEnum {
        /**
         * ONE's text spreads negative fees that are neither goods amounts nor delivery fees over
         * goods amounts in proportion; TWO, "2", means no apportioning.
         */
        ONE("1", "非货款及配送费的负数费用按比例分摊到商品货款"),
        TWO("2", "不分摊");

        private final String value;
        private final String describe;

        ApportionRuleEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getApportionRuleEnumDesc(@NotNull String value) {
            for (ApportionRuleEnum apportionRuleEnum : ApportionRuleEnum.values()) {
                if (apportionRuleEnum.value.equals(value)) {
                    return apportionRuleEnum.describe;
                }
            }
            return null;
        }
    }

    @Getter
    public enum BatchApplyEnum {
        /**
         * Six batch states, "1" to "6"; FOUR and FIVE separate partial from full invoicing
         * success, and SIX covers red-reversed and voided together under one code.
         */
        ONE("1", "未创建发票"),
        TWO("2", "创建发票失败"),
        THREE("3", "创建发票成功"),
        FOUR("4", "部分开票成功"),
        FIVE("5", "全部开票成功"),
        SIX("6", "已红冲或已作废");

        private final String value;
        private final String describe;

        BatchApplyEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * A state code outside "1" to "6" gets null here, the same as a null code.
         */
        public static String getBatchApplyEnumDesc(@NotNull String value) {
            for (BatchApplyEnum batchApplyEnum : BatchApplyEnum.values()) {
                if (batchApplyEnum.value.equals(value)) {
                    return batchApplyEnum.describe;
                }
            }
            return null;
        }
    }

    @Getter
    public enum InvoicingMethodEnum {
        ONE("1", "金税盘"),
        TWO("2", "数电");

        private final String value;
        private final String describe;

        InvoicingMethodEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getInvoicingMethodEnumDesc(@NotNull String value) {
            for (InvoicingMethodEnum invoicingMethodEnum : InvoicingMethodEnum.values()) {
                if (invoicingMethodEnum.value.equals(value)) {
                    return invoicingMethodEnum.describe;
                }
            }
            return null;
        }
    }

    @Getter
    public enum NuoNuoInvoiceLineEnum {
        /**
         * Codes are lowercase letters or letter pairs, and equals is exact and case-sensitive: "P"
         * returns null, and "b" returns 专用发票(电子) without matching "bs".
         */
        P("p", "普通发票(电子)"),
        C("c", "普通发票(纸质)"),
        B("b", "专用发票(电子)"),
        S("s", "专用发票(纸质)"),
        E("e", "收购发票(电子)"),
        F("f", "收购发票(纸质)"),
        R("r", "普通发票(卷式)"),
        J("j", "机动车销售统一发票"),
        U("u", "二手车销售统一发票"),
        BS("bs", "电子发票(增值税专用发票)"),
        PC("pc", "电子发票(普通发票)"),
        ES("es", "全电纸质发票(增值税专用发票)"),
        EC("ec", "全电纸质发票(普通发票)");

        private final String value;
        private final String describe;

        NuoNuoInvoiceLineEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getNuoNuoInvoiceLineEnumDesc(@NotNull String value) {
            for (NuoNuoInvoiceLineEnum nuoNuoInvoiceLineEnum : NuoNuoInvoiceLineEnum.values()) {
                if (nuoNuoInvoiceLineEnum.value.equals(value)) {
                    return nuoNuoInvoiceLineEnum.describe;
                }
            }
            return null;
        }
    }


    /**
     * 财务确认
     */
    @Getter
    public enum FinancialConfirmStatus {
        /**
         * Financial confirmation has two states, "1" 未确认 and "2" 已确认; unlike its siblings the type
         * name has no Enum suffix, but its getters and lookup work the same way.
         */
        ONE("1", "未确认"),
        TWO("2", "已确认");


        private final String value;
        private final String describe;

        FinancialConfirmStatus(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getFinancialConfirmStatusDesc(@NotNull String value) {
            for (FinancialConfirmStatus financialConfirmStatus : FinancialConfirmStatus.values()) {
                if (financialConfirmStatus.value.equals(value)) {
                    return financialConfirmStatus.describe;
                }
            }
            return null;
        }
    }






}
