package com.valsalin.fc.service.task.jzBankFlow;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 见知银行接口配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "valsalin.fc.jz")
public class JZConfigProperties {

    /**
     * 见知接口地址
     */
    private String address;

    /**
     * 客户端id，请求头 x-xencio-client-id
     */
    private String clientId;

    /**
     * 安全码盐值
     */
    private String salt;
}
