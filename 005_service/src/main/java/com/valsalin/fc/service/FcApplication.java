/*
 * Starts the Spring Boot service, scanning components under every com.valsalin package and
 * registering MyBatis mapper interfaces from com.valsalin.fc.dao.mapper.
 */
package com.valsalin.fc.service;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 财务中心服务启动类
 */
@SpringBootApplication(scanBasePackages = "com.valsalin")
@MapperScan("com.valsalin.fc.dao.mapper")
public class FcApplication {

    public static void main(String[] args) {
        SpringApplication.run(FcApplication.class, args);
    }
}
