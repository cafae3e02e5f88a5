package com.valsalin.fc.service.task.alipay.config;

import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties("valsalin.fc.alipay")
public class AlipaySdkConfigProperties {
    /**
     * Child configs bound from valsalin.fc.alipay, keyed by the map key; nothing here checks that a
     * key is present.
     */
    public Map<String , AlipaySdkChildConfigProperties> alipayConfigList;

}
