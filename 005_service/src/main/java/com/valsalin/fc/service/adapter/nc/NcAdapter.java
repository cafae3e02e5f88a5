/*
 * Forwards a message record to the nc message record API and returns its response as received,
 * logging input and output as JSON when debug is on. No success check is made here, so callers
 * must inspect the returned ApiResponse themselves.
 */
package com.valsalin.fc.service.adapter.nc;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.nc.api.NcMessageRecordApi;
import com.valsalin.nc.model.dto.MessageRecordDTO;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description NcAdapter
 */
@Component
public class NcAdapter {
    private static final Logger log = LoggerFactory.getLogger(NcAdapter.class);

    @Resource
    private NcMessageRecordApi ncMessageRecordApi;

    public ApiResponse<Void> sendMessage(MessageRecordDTO messageRecordDTO) {
        if (log.isDebugEnabled()) {
            log.debug("结算中心发送消息到nc入参:{}", JSON.toJSONString(messageRecordDTO));
        }
        ApiResponse<Void> response = ncMessageRecordApi.sendMessage(new ApiRequest<>(messageRecordDTO));
        if (log.isDebugEnabled()) {
            log.debug("结算中心发送消息到nc出参:{}", JSON.toJSONString(response));
        }
        return response;
    }
}
