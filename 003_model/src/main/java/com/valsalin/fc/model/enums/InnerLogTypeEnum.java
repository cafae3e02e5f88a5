/*
 * Maps lower-case underscore codes for internal finance record types to Chinese display names.
 * getInnerLogTypeDesc resolves a stored code to its name by scanning all nineteen constants in
 * declaration order, returning the first exact match.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 内部类型
 */
public enum InnerLogTypeEnum {

    /**
     * 其他应收费用
     */
    OTHER_AR_EXPENSE("fc_other_ar_expense", "其他应收费用"),

    /**
     * 其他应付费用
     */
    OTHER_AP_EXPENSE("fc_other_ap_expense", "其他应付费用"),

    /**
     * 实收预登记
     */
    FC_PRE_FR_REGISTER("fc_pre_fr_register", "实收预登记"),

    /**
     * 实收登记
     */
    FC_FR_REGISTER("fc_fr_register", "实收登记"),

    /**
     * 实付登记
     */
    FC_FP_REGISTER("fc_fp_register", "实付登记"),

    /**
     * 进项发票
     */
    FC_INPUT_INVOICE("fc_input_invoice_vr", "进项发票"),

    /**
     * 销项发票
     */
    FC_OUTPUT_INVOICE("fc_output_invoice", "销项发票"),

    /**
     * 账户充值
     */
    FC_ACCOUNT_RECHARGE("fc_account_recharge", "账户充值"),

    /**
     * 平台账户类型配置
     */
    FC_PLATFORM_ACCOUNT("fc_platform_account", "平台账户类型配置"),

    /**
     * 支付账户配置
     */
    FC_PAYMENT_ACCOUNT("fc_payment_account", "支付账户配置"),

    /**
     * 账户调账
     */
    FC_ACCOUNT_ADJUST("fc_account_adjust", "账户调账"),

    /**
     * 账户管理
     */
    FC_ACCOUNT_MANAGE("fc_account_manage", "账户管理"),

    /**
     * 信用账单
     */
    FC_CREDIT_BILL("fc_credit_bill", "信用账单"),

    /**
     * 销售账单
     */
    FC_SALES_BILL("fc_sales_bill", "销售账单"),

    /**
     * 销售账单现结
     */
    FC_SALES_BILL_XJ("fc_sales_bill_xj", "销售账单现结"),

    /**
     * 退款申请单
     */
    FC_RETURN_BILL("fc_return_bill", "退款申请单"),

    /**
     * 业绩指标
     */
    FC_PERFORMANCE_INDICATOR("fc_performance_indicator", "业绩指标"),

    /**
     * 应收费用调整单
     */
    FC_AR_EXPENSE_ADJUST("fc_ar_expense_adjust", "应收费用调整单"),

    /**
     * 销售应收费用
     */
    FC_AR_EXPENSE("fc_ar_expense", "销售应收费用"),

    /**
     * The lone semicolon ends the constant list after a trailing comma, so a new constant can be
     * appended above it without editing the previous line.
     */
    ;

    private final String code;
    private final String desc;

    InnerLogTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Codes are compared exactly, not by prefix. "fc_sales_bill" and "fc_sales_bill_xj" resolve
     * separately, the input-invoice constant answers only to "fc_input_invoice_vr", and any
     * unknown code or null returns null.
     */
    public static String getInnerLogTypeDesc(@NotNull String value) {
        for (InnerLogTypeEnum logTypeEnum : InnerLogTypeEnum.values()) {
            if (logTypeEnum.code.equals(value)) {
                return logTypeEnum.desc;
            }
        }
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
