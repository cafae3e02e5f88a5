// Stand-in for the dynamic-form platform's form definitions (source table, columns, dictionaries, sum columns) kept in Redis.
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
public class DynamicFormRedisRepository {

    public static final String KEY = "dynamicform:form:";

    @Autowired
    private StringRedisTemplate redisTemplate;
    @Value("${valsalin.stubs.dynamicform.data:classpath:stubdata/dynamicform.json}")
    private Resource data;

    @PostConstruct
    public void load() throws IOException {
        if (data.exists()) {
            JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8)).getJSONObject("forms")
                    .forEach((table, form) -> redisTemplate.opsForValue().set(KEY + table, JSON.toJSONString(form)));
        }
    }

    /**
     * 表单定义：{"source":"库表名","columns":[{"colname":"","name":"","dict":""}],"sumColumns":[""]}；
     * 未定义的表单按同名库表处理
     */
    public JSONObject getForm(String tableName) {
        String json = redisTemplate.opsForValue().get(KEY + tableName);
        return json == null ? new JSONObject() : JSON.parseObject(json);
    }
}
