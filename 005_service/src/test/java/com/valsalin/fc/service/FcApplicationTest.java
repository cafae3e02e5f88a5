package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/**
 * The program starts against the local MariaDB and Redis and answers HTTP on its port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "xxl.job.executor.port=19999")
class FcApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void startsAndAnswersHttp() {
        ResponseEntity<String> answer = rest.getForEntity("/", String.class);
        assertThat(answer.getStatusCode().value()).isEqualTo(404);
    }
}
