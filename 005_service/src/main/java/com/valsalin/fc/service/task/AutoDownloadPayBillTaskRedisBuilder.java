package com.valsalin.fc.service.task;

/**
 * Builds the Redis key under which the last execution time of an Alipay download is kept, one key
 * per Alipay config name.
 */
public class AutoDownloadPayBillTaskRedisBuilder {

    /**
     * key:valsalin:fc:task:alipay:last_execute:alipayConfigName value:上次执行时间
     * @param alipayConfigName 支付宝配置名称
     * @return redis key
     */
    public static String buildAlipayDownloadBillRedisKey(String alipayConfigName) {
        // Each config name gets its own key, so configs track their last run separately.
        return "valsalin:fc:task:alipay:last_execute:" + alipayConfigName;
    }
}
