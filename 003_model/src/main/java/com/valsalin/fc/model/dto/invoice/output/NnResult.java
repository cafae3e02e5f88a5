package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

/**
 * 诺诺回调返回结果
 */
@Data
public class NnResult {

    /**
     * 状态：0000-成功，9999-失败
     */
    private String status;

    /**
     * 信息
     */
    private String message;
}
