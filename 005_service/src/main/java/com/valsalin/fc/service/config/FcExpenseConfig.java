package com.valsalin.fc.service.config;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Holds the environment prefix, read from valsalin.fc.env_prefix; when that property is absent the
 * value is "dev".
 */
@Data
@Configuration
public class FcExpenseConfig {

    private static final Logger log = LoggerFactory.getLogger(FcExpenseConfig.class);

    /**
     * 环境前缀
     */
    @Value("${valsalin.fc.env_prefix:dev}")
    private String envPrefix;

}
