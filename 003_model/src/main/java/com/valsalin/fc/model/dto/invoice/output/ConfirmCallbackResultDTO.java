package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

/**
 * 红字确认单申请结果回调内容
 */
@Data
public class ConfirmCallbackResultDTO {

    /**
     * 红字确认单编号
     */
    private String billNo;

    /**
     * 红字确认单uuid
     */
    private String billUuid;

    /**
     * 红字确认单状态
     */
    private String billStatus;

    /**
     * 申请失败原因
     */
    private String billMessage;

    /**
     * 关联销售订单号
     */
    private String orderNo;

    /**
     * 确认时间（yyyy-MM-dd HH:mm:ss）
     */
    private String confirmTime;
}
