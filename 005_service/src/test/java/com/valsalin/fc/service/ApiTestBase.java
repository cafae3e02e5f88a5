package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One started program (shared context) for every test: calls go over HTTP as another service sends them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "xxl.job.executor.port=19999")
public abstract class ApiTestBase {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /** a value no earlier run has used */
    protected static long unique() {
        return System.currentTimeMillis() * 1000 + ThreadLocalRandom.current().nextInt(1000);
    }

    /** posts {"jsonData": data} as the user the gateway names and returns the ApiResponse body */
    protected JSONObject call(String path, Object data) {
        return post(path, Map.of("jsonData", data));
    }

    /** posts the body as the user the gateway names and returns the ApiResponse body */
    protected JSONObject post(String path, Object data) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String user = JSON.toJSONString(Map.of("id", 9001L, "userId", 9001L, "userName", "tester", "name", "测试员", "fullName", "测试员"));
        headers.set("X-Login-User", URLEncoder.encode(user, StandardCharsets.UTF_8));
        String body = JSON.toJSONString(data);
        ResponseEntity<String> answer = rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
        System.out.println("CALL " + path + " " + body + "\nANSWER " + answer.getStatusCode().value() + " " + answer.getBody());
        assertThat(answer.getStatusCode().value()).isEqualTo(200);
        return JSON.parseObject(answer.getBody());
    }
}
