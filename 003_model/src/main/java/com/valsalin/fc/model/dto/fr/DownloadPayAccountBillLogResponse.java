package com.valsalin.fc.model.dto.fr;

import lombok.Data;

/**
 * 下载支付账户资金流水结果
 */
@Data
public class DownloadPayAccountBillLogResponse {

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 失败信息
     */
    private String message;

    /**
     * 调用支付宝接口耗时（毫秒）
     */
    private long callAlipayTime;

    /**
     * 执行总耗时（毫秒）
     */
    private long executedTime;

    /**
     * 下载条数
     */
    private int downloadCount;

    /**
     * 存储数据库条数
     */
    private int saveDbCount;
}
