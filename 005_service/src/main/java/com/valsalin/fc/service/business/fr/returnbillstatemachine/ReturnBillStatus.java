package com.valsalin.fc.service.business.fr.returnbillstatemachine;

public enum ReturnBillStatus {
    WAIT_SUBMIT("1", "待提交"),
    WAIT_CHECK("2", "待审核"),
    WAIT_RETURN("3", "待退款"),
    FINISH("4", "已退款"),
    RETURNING("5","退款中");

    private String desc;
    private String code;

    /**
     * Constructor order is (code, desc), the reverse of the field declaration order; codes run "1"
     * to "5".
     */
    ReturnBillStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The lookup iterates this enum and compares the argument to a code,
     * returning the matching description or null.
     */
    public static String getCodeByDesc(String code) {
        for (ReturnBillStatus value : ReturnBillStatus.values()) {
            if (value.getCode().equals(code)) {
                return value.getDesc();
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

}
