/*
 * Builds the xxl-job executor bean from application properties, so that @XxlJob handlers can be
 * registered with the scheduler and triggered through the executor port. Admin addresses and
 * access token default to empty when unset. Appname, port and logpath have no defaults, so the
 * Spring context fails to start if any of them is missing.
 */
package com.valsalin.fc.service.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job 执行器：注册 @XxlJob 任务，调度中心向执行器端口的 /run 触发任务
 */
@Configuration
public class XxlJobConfig {

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor(@Value("${xxl.job.admin.addresses:}") String adminAddresses,
                                               @Value("${xxl.job.accessToken:}") String accessToken,
                                               @Value("${xxl.job.executor.appname}") String appname,
                                               @Value("${xxl.job.executor.port}") int port,
                                               @Value("${xxl.job.executor.logpath}") String logPath) {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setAppname(appname);
        executor.setPort(port);
        executor.setLogPath(logPath);
        // Executor log files are kept for seven days; this value is fixed in code and not read
        // from configuration.
        executor.setLogRetentionDays(7);
        return executor;
    }
}
