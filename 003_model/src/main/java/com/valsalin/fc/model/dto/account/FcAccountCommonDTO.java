package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.util.List;

/**
 * 资金账户通用入参
 */
@Data
public class FcAccountCommonDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * id集合
     */
    private List<Long> ids;

    /**
     * 明细id集合
     */
    private List<Long> itemIds;

    /**
     * 状态集合
     */
    private List<String> statusList;

    /**
     * 是否充值：true-充值，false-调账
     */
    private Boolean isRecharge;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 第三方单据号
     */
    private String integrationThirdBillNo;
}
