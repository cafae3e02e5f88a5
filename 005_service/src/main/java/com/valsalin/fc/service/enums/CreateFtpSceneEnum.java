/*
 * Enumerates data-sync scenes, each a rule code paired with a Chinese label. It also maps a code
 * back to its label by a linear search over the constants in declaration order.
 */
package com.valsalin.fc.service.enums;

/**
 * @description: 数据同步回fc给下方的FTP文件条件
 */
public enum CreateFtpSceneEnum {
    /**
     * 收款审批
     */
    SUBMIT_FINANCE_AUDIT("RZGZ005","提交财审"),
    FINANCE_REFUSE("RZGZ006","财审驳回/取消财审"),
    SHIPPED_RELEASE("RZGZ009","已发货-释放"),
    SHIPPED_ENTER_ACCOUNT("RZGZ010","已发货-支出"),
    ONLINE_PAYED("RZGZ007","线上支付成功"),
    CONFIRM_MONEY("RZGZ012","确认退款现金账户"),
    /**
     * ONLY_REFUND shares code RZGZ012 with CONFIRM_MONEY, which is declared first. A lookup by
     * that code therefore stops at CONFIRM_MONEY and returns "确认退款现金账户", never "仅退款".
     */
    ONLY_REFUND("RZGZ012","仅退款"),
    CONFIRM_MONEY_NON_CASH("RZGZ013","确认退款非现金账户"),
    CONFIRM_ON_ACCOUNT_NON_CASH("RZGZ014","确认挂账现金/非现金账户"),
    RETURN_BILL_CHECK_FREEZE("RZGZ029","退款申请单-提交审核时，原实收流水冻结"),
    DF_CONFIRM_ON_ACCOUNT_NON_CASH("RZGZ114","确认挂账非现金账户"),
    DF_CONFIRM_MONEY("RZGZ112","确认退款现金账户"),
    RETURN_BILL_CANCEL_CHECK_RELEASE_FREEZE("RZGZ030","退款申请单-取消或撤销或驳回审核时，原实收流水释放冻结"),
    RETURN_BILL_CONFIRM_RELEASE_FREEZE("RZGZ031","退款申请单-确认退款时，原实收流水释放冻结"),
    RETURN_BILL_CONFIRM_SOURCE("RZGZ032","退款申请单-确认退款时，原实收流水支出"),
    RETURN_BILL_CONFIRM_RETURN("RZGZ033","退款申请单-确认退款时，退款实收流水支出 （公司账户退款）"),
    ;

    private String desc;
    private String code;

    CreateFtpSceneEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Despite its name, this takes a code and returns the label of the first constant whose code
     * equals it. A null or unknown code matches nothing and returns null, because each constant's
     * code is the receiver of equals.
     */
    public static String getCodeByDesc(String code) {
        for (CreateFtpSceneEnum value : CreateFtpSceneEnum.values()) {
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
