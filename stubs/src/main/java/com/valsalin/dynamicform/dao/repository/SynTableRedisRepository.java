// Stand-in for the dynamic-form platform's synced system config and system parameters, kept as Redis hashes.
package com.valsalin.dynamicform.dao.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class SynTableRedisRepository {

    public static final String CONFIG_KEY = "dynamicform:system_config";
    public static final String PARAMETER_KEY = "dynamicform:system_parameter";

    @Autowired
    private StringRedisTemplate redisTemplate;
    @Value("${valsalin.stubs.dynamicform.data:classpath:stubdata/dynamicform.json}")
    private Resource data;

    @PostConstruct
    public void load() throws IOException {
        if (data.exists()) {
            JSONObject root = JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8));
            root.getJSONObject("systemConfig").forEach((k, v) -> redisTemplate.opsForHash().putIfAbsent(CONFIG_KEY, k, String.valueOf(v)));
            root.getJSONObject("systemParameter").forEach((k, v) -> redisTemplate.opsForHash().putIfAbsent(PARAMETER_KEY, k, String.valueOf(v)));
        }
    }

    public String getSystemConfigValue(String key) {
        return (String) redisTemplate.opsForHash().get(CONFIG_KEY, key);
    }

    public String getSystemParameter(String key) {
        return (String) redisTemplate.opsForHash().get(PARAMETER_KEY, key);
    }
}
