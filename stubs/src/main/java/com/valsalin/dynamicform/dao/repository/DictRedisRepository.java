// Stand-in for the dynamic-form platform's dictionary store: each dictionary is a JSON list in Redis.
package com.valsalin.dynamicform.dao.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.DictValue;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class DictRedisRepository {

    public static final String KEY = "dynamicform:dict:";

    @Autowired
    private StringRedisTemplate redisTemplate;
    @Value("${valsalin.stubs.dynamicform.data:classpath:stubdata/dynamicform.json}")
    private Resource data;

    /** 启动时把种子字典写入 Redis */
    @PostConstruct
    public void load() throws IOException {
        if (data.exists()) {
            JSONObject dicts = JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8)).getJSONObject("dicts");
            dicts.forEach((code, values) -> redisTemplate.opsForValue().set(KEY + code, JSON.toJSONString(values)));
        }
    }

    public List<DictValue> selectDictValueListByCode(String code) {
        String json = redisTemplate.opsForValue().get(KEY + code);
        return json == null ? Collections.emptyList() : JSON.parseArray(json, DictValue.class);
    }

    public DictValue selectByGroupCodeValueCode(String groupCode, String valueCode) {
        return selectDictValueListByCode(groupCode).stream()
                .filter(v -> Objects.equals(String.valueOf(v.getValueCode()), valueCode)).findFirst().orElse(null);
    }
}
