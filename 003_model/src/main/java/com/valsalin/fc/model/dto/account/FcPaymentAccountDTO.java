package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.util.List;

@Data
public class FcPaymentAccountDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 支付方式（字典：SYS_PAY_TYPE）
     */
    private String payType;

    /**
     * 账户类型（字典：FC_ACCOUNT_TYPE）
     */
    private String accountType;

    /**
     * 启用状态（Y 启用， N 禁用）
     */
    private String enableStatus;

    /**
     * 是否生成应收费用（Y 是，N 否）
     */
    private String isCreateArExpense;

    /**
     * mdm费用项名称
     */
    private String mdmExpenseName;

    /**
     * mdm费用项id
     */
    private Long mdmExpenseId;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 平台费率集合
     */
    private List<FcPlatformRateDTO> fcPlatformRateList;

}
