// Stand-in for the maker's framework (com.valsalin.framework): static access to the Redis template.
package com.valsalin.framework.redis;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy(false)
public class RedisHelper {

    private static StringRedisTemplate redisTemplate;

    public RedisHelper(StringRedisTemplate template) {
        redisTemplate = template;
    }

    public static RedisTemplate<String, String> getRedisTemplate() {
        return redisTemplate;
    }
}
