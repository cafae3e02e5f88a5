// Stand-in for the Alipay open-platform gateway: answers the account-log query from in-memory records and signs each answer (RSA2).
package com.valsalin.stubs.alipay;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AlipayGatewayStandIn {

    private static final String ACCOUNT_LOG_QUERY = "alipay.data.bill.accountlog.query";

    @Value("${valsalin.stubs.alipay.data:classpath:stubdata/alipay.json}")
    private Resource data;
    /** 网关签名私钥（PKCS8，Base64）；公钥在 application.yml 的 alipay-public-key */
    @Value("${valsalin.stubs.alipay.private-key:classpath:stubdata/alipay-gateway.key}")
    private Resource privateKey;

    private String signKey;
    /** 账务明细，app_id 为所属应用 */
    private final List<JSONObject> accountLogs = new ArrayList<>();

    @PostConstruct
    public void load() throws IOException {
        signKey = privateKey.getContentAsString(StandardCharsets.UTF_8).trim();
        if (data.exists()) {
            accountLogs.addAll(JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8)).getJSONArray("accountLogs").toJavaList(JSONObject.class));
        }
    }

    /** 直接写出响应：SDK 的 Accept 头不含 JSON */
    @PostMapping("/stubs/alipay/gateway.do")
    public void gateway(HttpServletRequest request, HttpServletResponse servletResponse) throws AlipayApiException, IOException {
        String method = request.getParameter("method");
        String appId = request.getParameter("app_id");
        JSONObject biz = JSON.parseObject(StrUtil.blankToDefault(request.getParameter("biz_content"), "{}"));
        JSONObject response = new JSONObject();
        if (!ACCOUNT_LOG_QUERY.equals(method)) {
            response.put("code", "40004");
            response.put("msg", "Business Failed");
            response.put("sub_code", "isv.invalid-method");
            response.put("sub_msg", "不支持的接口:" + method);
        } else if (StrUtil.hasBlank(biz.getString("start_time"), biz.getString("end_time"))) {
            response.put("code", "40002");
            response.put("msg", "Invalid Arguments");
            response.put("sub_code", "isv.missing-parameter");
            response.put("sub_msg", "start_time和end_time不能为空");
        } else {
            String orderNo = biz.getString("alipay_order_no");
            // An app_id with no records simply matches nothing here, whereas the Alipay gateway
            // rejects an unknown app_id with an error.
            List<JSONObject> matched = accountLogs.stream().filter(l -> Objects.equals(appId, l.getString("app_id"))
                    && l.getString("trans_dt").compareTo(biz.getString("start_time")) >= 0
                    && l.getString("trans_dt").compareTo(biz.getString("end_time")) <= 0
                    && (StrUtil.isEmpty(orderNo) || orderNo.equals(l.getString("alipay_order_no")))).collect(Collectors.toList());
            int pageNo = Math.max(1, biz.getIntValue("page_no"));
            int pageSize = biz.getIntValue("page_size") > 0 ? biz.getIntValue("page_size") : 2000;
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("page_no", String.valueOf(pageNo));
            response.put("page_size", String.valueOf(pageSize));
            response.put("total_size", String.valueOf(matched.size()));
            response.put("detail_list", matched.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).map(l -> {
                JSONObject item = new JSONObject(new LinkedHashMap<>(l));
                item.remove("app_id");
                return item;
            }).collect(Collectors.toList()));
        }
        // 签名内容为响应节点的 JSON 原文，客户端用 alipay-public-key 验签
        String content = response.toJSONString();
        String sign = AlipaySignature.rsaSign(content, signKey, "UTF-8", "RSA2");
        servletResponse.setContentType("application/json;charset=UTF-8");
        servletResponse.getOutputStream().write(("{\"" + StrUtil.nullToEmpty(method).replace('.', '_') + "_response\":" + content
                + ",\"sign\":\"" + sign + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
