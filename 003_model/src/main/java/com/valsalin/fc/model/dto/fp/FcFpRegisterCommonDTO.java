package com.valsalin.fc.model.dto.fp;

import lombok.Data;

import java.util.List;

/**
 * 付款登记通用入参
 */
@Data
public class FcFpRegisterCommonDTO {

    /**
     * 结算对象id
     */
    private Long settlementId;

    /**
     * 明细id集合
     */
    private List<Long> ids;
}
