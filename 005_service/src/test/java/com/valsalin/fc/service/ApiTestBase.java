package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The started program, one context for all tests (same configuration as the other tests; ports from FC_PORT and
 * FC_XXL_JOB_PORT, reserved by the build); calls go over HTTP as another service sends them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public abstract class ApiTestBase {

    /** the operator every call and Biz test acts as */
    protected static final long OPERATOR_ID = 9001L;

    /** the gateway's header value for the operator: URL-encoded JSON of LoginUserInfo */
    protected static String loginUser() {
        // Map.of takes at most ten pairs; seven are used here.
        String user = JSON.toJSONString(Map.of("id", OPERATOR_ID, "userId", OPERATOR_ID, "userName", "tester", "name", "测试员", "fullName", "测试员",
                "type", 1, "loginFrom", "pc"));
        // URL-encoded so the Chinese names survive as a header value.
        return URLEncoder.encode(user, StandardCharsets.UTF_8);
    }

    /** Biz calls read the current user from the request, as a screen's call carries it */
    @BeforeEach
    void signIn() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Login-User", loginUser());
        // The request is bound to the test thread only, so work handed to other threads sees no
        // current user.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @AfterEach
    void signOut() {
        // Cleared after each test so a later test on the same thread does not inherit this user.
        RequestContextHolder.resetRequestAttributes();
    }

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /** a value no earlier run has used */
    protected static long unique() {
        // Milliseconds times 1000 plus 0 to 999. At 1,700,000,000,000 ms this gives about 1.7e15,
        // far below Long.MAX_VALUE. Two calls in the same millisecond still collide with chance 1
        // in 1000.
        return System.currentTimeMillis() * 1000 + ThreadLocalRandom.current().nextInt(1000);
    }

    /** an enabled revenue entry rule; returns its number */
    protected String revenueRule() {
        String ruleNo = "RZ" + unique();
        jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status) VALUES (?, 0, ?, '9', '8', '2')",
                unique(), ruleNo);
        return ruleNo;
    }

    /** a customer account saved over HTTP with one sub-account on a platform account of its own; returns the sub-account id */
    protected long customerSubAccount(long customerId) {
        // The platform account exists only while the save runs and is deleted even if the call
        // fails. The detail row created from it keeps its id for the lookup below.
        long platformId = unique();
        jdbc.update("INSERT INTO fc_platform_account (id, is_delete, code, type, account_status, currency) VALUES (?, 0, ?, '预存', '2', 'CNY')",
                platformId, "T" + platformId);
        try {
            call("/api/fc/fc_account_manage/v1/save_by_customer",
                    Map.of("saveDTOList", List.of(Map.of("accountSourceId", customerId, "accountNo", "C" + customerId, "accountName", "测试客户"))));
        } finally {
            jdbc.update("DELETE FROM fc_platform_account WHERE id = ?", platformId);
        }
        // queryForObject throws unless exactly one detail row matches this customer and platform
        // account.
        return jdbc.queryForObject("SELECT id FROM fc_account_manage_detail WHERE account_source_id = ? AND fc_platform_account_id = ?",
                Long.class, customerId, platformId);
    }

    /**
     * Starts from the current time so a run does not reuse an earlier run's log ids. It is shared
     * by every test in the JVM.
     */
    private static final AtomicLong LOG_ID = new AtomicLong(System.currentTimeMillis());

    @Value("${xxl.job.executor.port}")
    private int executorPort;
    @Value("${xxl.job.accessToken}")
    private String accessToken;

    private final RestTemplate executorRest = new RestTemplate();

    /** runs the @XxlJob handler as the scheduler does, by a POST to the executor's /run, and waits for its end; answers the job log */
    protected String run(int jobId, String handler, String params) throws InterruptedException {
        long logId = LOG_ID.incrementAndGet();
        long logDateTime = System.currentTimeMillis();
        JSONObject trigger = new JSONObject();
        trigger.put("jobId", jobId);
        trigger.put("executorHandler", handler);
        trigger.put("executorParams", params);
        trigger.put("glueType", "BEAN");
        trigger.put("executorBlockStrategy", "SERIAL_EXECUTION");
        trigger.put("logId", logId);
        trigger.put("logDateTime", logDateTime);
        // Code 200 only means the executor accepted the trigger. The job runs on its own, so its
        // log is polled below.
        assertThat(executor("/run", trigger).getIntValue("code")).isEqualTo(200);
        JSONObject logParam = new JSONObject();
        logParam.put("logDateTim", logDateTime);
        logParam.put("logId", logId);
        logParam.put("fromLineNum", 1);
        String log = "";
        // Polls at most 240 times, 250 ms apart, which is about 60 seconds. If the end marker
        // never appears, the assertion below fails on the last log read.
        for (int i = 0; i < 240 && !log.contains("xxl-job job execute end"); i++) {
            Thread.sleep(250);
            JSONObject content = executor("/log", logParam).getJSONObject("content");
            // A reply without content counts as an empty log, and polling continues.
            log = content == null ? "" : content.getString("logContent");
        }
        assertThat(log).contains("handleCode=200");
        return log;
    }

    private JSONObject executor(String path, JSONObject body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("XXL-JOB-ACCESS-TOKEN", accessToken);
        // Posts straight to the executor's own port on localhost. The token header must equal the
        // executor's configured access token.
        String answer = executorRest.postForObject("http://localhost:" + executorPort + path, new HttpEntity<>(body.toJSONString(), headers), String.class);
        return JSONObject.parseObject(answer);
    }

    /** posts {"jsonData": data} as the user the gateway names and returns the ApiResponse body */
    protected JSONObject call(String path, Object data) {
        return post(path, Map.of("jsonData", data));
    }

    /** posts the body as the user the gateway names and returns the ApiResponse body */
    protected JSONObject post(String path, Object data) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("X-Login-User", loginUser());
        String body = JSON.toJSONString(data);
        ResponseEntity<String> answer = rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
        // Printed so a failed assertion can be traced to the exchange.
        System.out.println("CALL " + path + " " + body + "\nANSWER " + answer.getStatusCode().value() + " " + answer.getBody());
        // Only the HTTP status is asserted. Any failure reported inside the ApiResponse body is
        // left to the caller to check.
        assertThat(answer.getStatusCode().value()).isEqualTo(200);
        return JSON.parseObject(answer.getBody());
    }
}
