/*
 * Lists the posting rules applied when payment of a sales bill is confirmed, split by a positive
 * amount and by how a negative amount is settled (refund or on account).
 */
package com.valsalin.fc.model.enums.account;

public enum PostingRulesEnum {

    RZGZ011("RZGZ011", "销售账单-金额>0的账单支付确认时"),
    RZGZ015("RZGZ015", "销售账单-金额<0的账单-“退款”支付确认时（公司账户退款）"),
    RZGZ016("RZGZ016", "销售账单-金额<0的账单-“退款”支付确认时"),
    RZGZ017("RZGZ017", "销售账单-金额<0的账单-“挂账”支付确认时");

    /**
     * Each code repeats its constant's name, so name() and getCode() give the same text for all
     * four rules.
     */
    private final String code;
    private final String describe;

    PostingRulesEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}
