/*
 * Sends form requests to the configured remote address and parses each reply into JZResult. Every
 * form gets a daily security code, and every request carries the client id as a header. The public
 * post and get methods only choose the HTTP verb and add the path to the configured address. Both
 * go through execute, which does all the shared work and logs the request and reply.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.service.task.jzBankFlow.JZConfigProperties;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 见知接口请求：表单参数加安全码（md5(盐值#yyyyMMdd)），请求头带客户端id
 */
@Slf4j
@Component
public class JZRequestUtil {

    private final JZConfigProperties jzConfigProperties;

    public JZRequestUtil(JZConfigProperties jzConfigProperties) {
        this.jzConfigProperties = jzConfigProperties;
    }

    public JZResult postRequest(Map<String, Object> requestData, String path, String desc) {
        return execute(HttpRequest.post(jzConfigProperties.getAddress() + path), requestData, desc);
    }

    public JZResult getRequest(Map<String, Object> requestData, String path, String desc) {
        return execute(HttpRequest.get(jzConfigProperties.getAddress() + path), requestData, desc);
    }

    private JZResult execute(HttpRequest request, Map<String, Object> requestData, String desc) {
        // The caller's map is copied so that adding securityCode leaves it unchanged; a
        // securityCode key already in the input is overwritten.
        Map<String, Object> form = new HashMap<>(requestData);
        // The digest depends on the server's local calendar date, so requests made on either side
        // of midnight carry different codes.
        form.put("securityCode", SecureUtil.md5(jzConfigProperties.getSalt() + "#" + DateUtil.format(new Date(), "yyyyMMdd")));
        String response = request.header("x-xencio-client-id", jzConfigProperties.getClientId()).form(form).execute().body();
        log.info("见知{}请求: {}, 返回: {}", desc, form, response);
        return JSON.parseObject(response, JZResult.class);
    }

    /**
     * 见知接口返回
     */
    @Data
    public static class JZResult {
        private Boolean successResponse;
        private String msg;
        private Object data;
    }

    /**
     * 见知接口返回的业务结果
     */
    @Data
    public static class JZResultData {
        private String code;
        private String message;
    }
}
