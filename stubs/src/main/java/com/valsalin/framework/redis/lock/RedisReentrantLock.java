// Stand-in for the maker's framework (com.valsalin.framework): a lock held in Redis (SET NX with a lease), re-entrant per thread.
package com.valsalin.framework.redis.lock;

import com.valsalin.framework.redis.RedisHelper;
import org.springframework.data.redis.core.script.DefaultRedisScript;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class RedisReentrantLock {

    private static final String PROCESS_ID = UUID.randomUUID().toString();

    private static final Duration LEASE = Duration.ofSeconds(60);

    private static final DefaultRedisScript<Long> RELEASE = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    /** locks this thread holds, with their hold counts */
    private static final ThreadLocal<Map<String, Integer>> HOLDS = ThreadLocal.withInitial(HashMap::new);

    private final String key;

    public RedisReentrantLock(String key) {
        this.key = key;
    }

    private static String owner() {
        return PROCESS_ID + ":" + Thread.currentThread().getId();
    }

    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        Map<String, Integer> holds = HOLDS.get();
        if (holds.containsKey(key)) {
            holds.merge(key, 1, Integer::sum);
            return true;
        }
        long deadline = System.nanoTime() + unit.toNanos(time);
        do {
            if (Boolean.TRUE.equals(RedisHelper.getRedisTemplate().opsForValue().setIfAbsent(key, owner(), LEASE))) {
                holds.put(key, 1);
                return true;
            }
            Thread.sleep(10);
        } while (System.nanoTime() < deadline);
        return false;
    }

    public void unlock() {
        Map<String, Integer> holds = HOLDS.get();
        Integer count = holds.get(key);
        if (count == null) {
            throw new IllegalMonitorStateException("lock not held: " + key);
        }
        if (count > 1) {
            holds.put(key, count - 1);
            return;
        }
        holds.remove(key);
        RedisHelper.getRedisTemplate().execute(RELEASE, Collections.singletonList(key), owner());
    }
}
