/*
 * Wraps the shared template from RedisHelper for string writes and expiring hash writes, which log
 * and swallow any exception, and for hash reads, which let exceptions through and return null for
 * a missing key, a missing field or an empty value.
 */
package com.valsalin.fc.service.adapter.mdm;

import com.valsalin.framework.redis.RedisHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * redis配置类
 *
 */
@Component
public class RedisConfig {

    private static final Logger log = LoggerFactory.getLogger(RedisConfig.class);

    /**
     * 缓存数据
     *
     * @param key   缓存key
     * @param value 缓存的数据
     */
    public static void cacheValue(String key, String value) {
        // Being static, this can be called without the Spring bean; on failure only the exception
        // message is logged, not the stack trace.
        try {
            RedisHelper.getRedisTemplate().opsForValue().set(key, value);
        } catch (Exception e) {
            log.error("缓存[{}]失败, value[{}], 错误描述[{}]", key, value, e.getMessage());
        }
    }

    /**
     * redis缓存
     *
     * @param resultMap 缓存的数据
     * @return 始终返回true
     */
    public boolean saveRedisHashData(Map<String, Object> resultMap, String key, TimeUnit unit, long timeout) {
        try {
            // The fields go in before expire, because Redis ignores expire on a key that does not
            // exist yet; the timeout then covers the whole hash, including fields written earlier.
            RedisHelper.getRedisTemplate().opsForHash().putAll(key, resultMap);
            // 设置过期时间
            RedisHelper.getRedisTemplate().expire(key, timeout, unit);
        } catch (Exception e) {
            log.error("业务缓存操作失败！", e);
        }
        return true;
    }

    /**
     * 获取redis缓存数据
     */
    public Object getRedisHashData(String key, String hashKey) {
        boolean hasRedisKey = RedisHelper.getRedisTemplate().hasKey(key);
        if (!hasRedisKey) {
            return null;
        }
        Object o = RedisHelper.getRedisTemplate().opsForHash().get(key, hashKey);
        // ObjectUtils.isEmpty also treats an empty string, collection, map or array as empty, so
        // such stored values read back as null.
        if (ObjectUtils.isEmpty(o)) {
            return null;
        }
        return o;
    }
}
