package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

/**
 * 保存结果
 */
@Data
public class FcSettlementLinkVO {

    /**
     * 数据id
     */
    private Long dataId;

    /**
     * 是否成功
     */
    private Boolean success;

    /**
     * 提示信息
     */
    private String errorMessage;

}
