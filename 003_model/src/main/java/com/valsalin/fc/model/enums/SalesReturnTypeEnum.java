/*
 * Lists sales-return kinds coded "1" to "4" and offers two lookups: one checks a code against a
 * caller-chosen subset, and the other turns a code into its constant.
 */
package com.valsalin.fc.model.enums;

import java.util.List;

public enum SalesReturnTypeEnum {

    /**
     * 退货退款
     */
    RETURN_GOODS("1","退货退款"),
    /**
     * 换货退款
     */
    EXCHANGE_GOODS("2","换货退款"),
    /**
     * 补货
     */
    REPLENISHMENT_GOODS("3","补货"),
    /**
     * 退款不退货
     */
    RETURN_MONEY_NOT_RETURN_MONEY("4","退款不退货");

    private String type;
    private String desc;

    /**
     * Returns true when toCheckStatusCode equals the type of any listed constant. For example,
     * list [RETURN_GOODS, REPLENISHMENT_GOODS] with code "3" gives true. An empty list gives
     * false, but a null code with a non-empty list throws NullPointerException.
     */
    public static boolean checkValidStatus(List<SalesReturnTypeEnum> validTypeList, String toCheckStatusCode) {
        for (SalesReturnTypeEnum salesReturnType : validTypeList) {
            if(toCheckStatusCode.equals(salesReturnType.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for unknown codes. These codes differ from FrSourceBillTypeEnum's for the same
     * kinds: return-and-refund is "1" here but "3" there.
     */
    public static SalesReturnTypeEnum getEnum(String code) {
        for (SalesReturnTypeEnum em : SalesReturnTypeEnum.values()) {
            if (em.getType().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    SalesReturnTypeEnum(final String type, final String desc) {
        this.type = type;
        this.desc = desc;
    }


}
