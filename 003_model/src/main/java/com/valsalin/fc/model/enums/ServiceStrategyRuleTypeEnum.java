/*
 * Defines the rule types a service strategy can use, each with an integer code and a Chinese
 * description. It also checks whether a chosen rule code is allowed for a business type. getEnum
 * resolves a code to a constant. getRuleTypeByBusinessType returns an error message only when the
 * combination is rejected, and an empty string otherwise.
 */
package com.valsalin.fc.model.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 规则类型 枚举
 *
 */
public enum ServiceStrategyRuleTypeEnum {
    MAXIMUM_SUPPLY_AMOUNT(0, "供货金额最大,"),
    EQUAL_SUPPLY_AMOUNT(1, "供货金额相等"),
    SALES_COMPANY_PRIORITY(2,  "销售公司优先"),
    ALL_SUPPLY_AMOUNTS(3, "供货金额均大于0"),
    DESIGNATED_SALES_COMPANY(4, "指定销售公司"),


    /**
     * Code -1 is a regular constant, so getEnum(-1) returns ERROR rather than null.
     */
    ERROR(-1, "无效策略");


    private final Integer code;
    private final String desc;

    public static ServiceStrategyRuleTypeEnum getEnum(Integer code) {
        for (ServiceStrategyRuleTypeEnum em : ServiceStrategyRuleTypeEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        // Reached when no constant matches, including for a null code, because equals(null) is
        // false.
        return null;
    }


    /**
     * 不同业务类型下的允许使用的规则
     * @param serviceStrategyBusinessTypeEnum 业务类型
     * @param code 规则类型
     * @return 提示信息
     */
    public static String getRuleTypeByBusinessType(ServiceStrategyBusinessTypeEnum serviceStrategyBusinessTypeEnum,Integer code){
        List<Integer> ruleTypeList = new ArrayList<>();
        String message = "";

        if (Objects.nonNull(serviceStrategyBusinessTypeEnum) && Objects.nonNull(code)){
            switch (serviceStrategyBusinessTypeEnum){
                case BATCH_ORDER:
                    //批采订单
                    ruleTypeList.add(MAXIMUM_SUPPLY_AMOUNT.code);
                    ruleTypeList.add(EQUAL_SUPPLY_AMOUNT.code);
                    ruleTypeList.add(DESIGNATED_SALES_COMPANY.code);
                    // contains compares with Integer.equals, so boxing does not matter. For
                    // example, code 2 (sales-company priority) or -1 is not in {0, 1, 4} and
                    // produces the message.
                    if (!ruleTypeList.contains(code)){
                        message = "批采订单仅可选择规则名称为供货金额最大、供货金额相等、指定销售公司，请重新选择";
                    }
                    break;
                // Any other business type leaves the message empty, meaning no restriction, as
                // does a null type or code.
                default:
                    break;
            }
        }
        return message;
    }


    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    ServiceStrategyRuleTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
