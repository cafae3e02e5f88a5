package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/**
 * The program starts against the local MariaDB and Redis and answers HTTP on its port.
 */
class FcApplicationTest extends ApiTestBase {

    @Test
    void startsAndAnswersHttp() {
        ResponseEntity<String> answer = rest.getForEntity("/", String.class);
        // A 404 for the root path still shows the server started and routed the request; a failed
        // start would give no HTTP status at all.
        assertThat(answer.getStatusCode().value()).isEqualTo(404);
    }
}
