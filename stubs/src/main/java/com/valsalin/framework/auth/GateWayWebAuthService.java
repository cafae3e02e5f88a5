// Stand-in for the maker's framework (com.valsalin.framework): reads the current user that the gateway puts in a request header.
package com.valsalin.framework.auth;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.auth.model.LoginUserInfo;
import jakarta.servlet.http.HttpServletRequest;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@Service
public class GateWayWebAuthService {

    /** header holding the user as URL-encoded JSON */
    @Value("${valsalin.framework.auth.user-header:X-Login-User}")
    private String userHeader;

    /** the user of the current request, or null outside a request or without the header */
    public LoginUserInfo getCurrentLoginUserInfo() {
        if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes)) {
            return null;
        }
        HttpServletRequest request = attributes.getRequest();
        String value = request.getHeader(userHeader);
        if (StringUtils.isBlank(value)) {
            return null;
        }
        return JSON.parseObject(URLDecoder.decode(value, StandardCharsets.UTF_8), LoginUserInfo.class);
    }
}
