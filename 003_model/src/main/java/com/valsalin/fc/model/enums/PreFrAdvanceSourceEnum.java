/*
 * Records how an advance-receipt entry came in, with codes "1" to "4" covering manual entry,
 * template import and two external sources, and maps a code to its text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * 预收款来源
 */
public enum PreFrAdvanceSourceEnum {

    MANUAL_CREATE("1", "手工创建"),
    TEMPLATE_IMPORT("2", "模板导入"),
    ALIPAY_AUTO_DOWNLOAD("3", "支付宝对接"),
    JZ_BANK_FLOW("4", "见知资金"),
    /**
     * The standalone semicolon after the trailing comma lets constants be added without editing
     * the previous line.
     */
    ;

    private final String code;
    private final String desc;

    /**
     * Reads each constant through getCode() and getDesc(); an unmatched or null code returns null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (PreFrAdvanceSourceEnum ruleEnum : PreFrAdvanceSourceEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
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

    PreFrAdvanceSourceEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
