/*
 * Builds and caches one Alipay SDK client per configuration name, read from the injected SDK
 * properties. A cached client is returned at once; otherwise the named child config is looked up
 * under a class-wide lock, turned into an AlipayConfig and a DefaultAlipayClient, and stored for
 * later calls.
 */
package com.valsalin.fc.service.task.alipay;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayConfig;
import com.alipay.api.DefaultAlipayClient;
import com.valsalin.fc.service.task.alipay.config.AlipaySdkChildConfigProperties;
import com.valsalin.fc.service.task.alipay.config.AlipaySdkConfigProperties;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 支付宝客户端创建器
 *
 */
@Component
public class AlipayClientBuilder {

    /**
     * Source of the named child configurations, keyed by the name passed to buildAlipayClient.
     */
    private final AlipaySdkConfigProperties sdkConfigProperties;
    /**
     * 客户端对象实例缓存集合
     */
    private final Map<String, AlipayClient> alipayClientInstanceMap;


    @Autowired
    public AlipayClientBuilder(AlipaySdkConfigProperties sdkConfigProperties) {
        this.sdkConfigProperties = sdkConfigProperties;
        this.alipayClientInstanceMap = new HashMap<>();
    }

    public AlipayClient buildAlipayClient(String alipayConfigName) throws InvalidConfigNameException, AlipayApiException {

        // Lookup without locking; a missing name gives null and falls through to the locked build.
        AlipayClient alipayClientInstance = alipayClientInstanceMap.getOrDefault(alipayConfigName, null);
        if (alipayClientInstance == null) {

            // The lock is on the class, so builds for different names also wait for each other.
            synchronized (AlipayClientBuilder.class) {
                //再次检查
                alipayClientInstance = alipayClientInstanceMap.getOrDefault(alipayConfigName, null);
                // Another thread may have built this client while the current one waited for the
                // lock, so the lookup is repeated before creating one.
                if (alipayClientInstance == null) {
                    //未在缓存中找到
                    AlipaySdkChildConfigProperties childConfigProperties = sdkConfigProperties.getAlipayConfigList().get(alipayConfigName);
                    // Unknown names are never cached, so each later call with the same name throws
                    // here again.
                    if (childConfigProperties == null) {
                        throw new InvalidConfigNameException("未查找到对应支付宝配置信息。配置名称=" + alipayConfigName);
                    }

                    String privateKey = childConfigProperties.getAlipayPrivateKey();
                    String alipayPublicKey = childConfigProperties.getAlipayPublicKey();


                    AlipayConfig alipayConfig = new AlipayConfig();
                    alipayConfig.setServerUrl(childConfigProperties.getRequestUrl());
                    alipayConfig.setAppId(childConfigProperties.getAlipayAppId());
                    alipayConfig.setPrivateKey(privateKey);
                    // Format, charset and RSA2 signing are fixed; only URL, app id, keys and read
                    // timeout come from configuration.
                    alipayConfig.setFormat("json");
                    alipayConfig.setAlipayPublicKey(alipayPublicKey);
                    alipayConfig.setCharset("UTF8");
                    alipayConfig.setSignType("RSA2");
                    alipayConfig.setReadTimeout(childConfigProperties.getReadTimeout());

                    alipayClientInstance = new DefaultAlipayClient(alipayConfig);
                    // Reached only if the constructor did not throw, so only built clients enter
                    // the cache.
                    alipayClientInstanceMap.put(alipayConfigName, alipayClientInstance);
                }

            }
        }

        return alipayClientInstance;
    }

}
