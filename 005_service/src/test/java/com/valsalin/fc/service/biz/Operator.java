package com.valsalin.fc.service.biz;

import com.alibaba.fastjson.JSON;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** the operator a screen's request carries (the gateway's header), for Biz calls that read the current user */
final class Operator {

    static final long ID = 9001L;

    private Operator() {
    }

    static void signIn() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        String user = JSON.toJSONString(Map.of("id", ID, "userId", ID, "userName", "tester", "name", "测试员", "fullName", "测试员"));
        request.addHeader("X-Login-User", URLEncoder.encode(user, StandardCharsets.UTF_8));
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    static void signOut() {
        RequestContextHolder.resetRequestAttributes();
    }
}
