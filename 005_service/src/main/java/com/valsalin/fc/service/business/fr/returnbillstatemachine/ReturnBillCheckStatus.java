package com.valsalin.fc.service.business.fr.returnbillstatemachine;

public enum ReturnBillCheckStatus {
    WAIT_SUBMIT("1", "未审核"),
    WAIT_CHECK("2", "审核中"),
    WAIT_RETURN("3", "审核驳回"),
    FINISH("4", "已审核");

    private String desc;
    private String code;

    /**
     * Constructor order is (code, desc), the reverse of the field declaration order; constants
     * list code first.
     */
    ReturnBillCheckStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The lookup iterates this enum and compares the argument to a code,
     * returning the matching description or null.
     */
    public static String getCodeByDesc(String code) {
        for (ReturnBillCheckStatus value : ReturnBillCheckStatus.values()) {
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
