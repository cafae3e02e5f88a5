/*
 * Maps one row of fc_integration_request, which records a call to a third party: its bill number,
 * the request body, the response code, a status, and a failure count with a failure cause.
 */
package com.valsalin.fc.model.entity.integration;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 集成请求表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_integration_request")
public class FcIntegrationRequest extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 第三方单号
     */
    private String integrationThirdBillNo;

    /**
     * 请求报文
     */
    private String integrationRequest;

    /**
     * 响应单号
     */
    private String integrationResponseCode;

    /**
     * 状态
     */
    private String status;

    /**
     * 失败次数
     */
    private Integer failedCount;

    /**
     * 失败原因
     */
    private String failedCause;

}
