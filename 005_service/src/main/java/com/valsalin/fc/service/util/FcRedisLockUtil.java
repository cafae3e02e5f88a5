/*
 * Wraps Redis-backed reentrant locks for short critical sections. Callers take a lock with one of
 * the lock methods, which wait briefly and fail with the given message when the key is held. They
 * must later pass the returned lock to unlock or unlockAfterTransaction. The latter ties the
 * release to the completion of the Spring transaction, so the lock covers the commit or rollback
 * of the work it guards.
 */
package com.valsalin.fc.service.util;

import com.google.common.base.Throwables;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class FcRedisLockUtil {

    /**
     * Each call creates a new lock object, and all coordination between callers comes from the key
     * it wraps.
     */
    private static RedisReentrantLock getReentrantLock(String lockKey) {
        return new RedisReentrantLock(lockKey);
    }

    /**
     * 获取redis分布式锁
     */
    public static RedisReentrantLock lock(String lockKey, String errorMsg) {
        RedisReentrantLock redisLock = getReentrantLock(lockKey);
        try {
            // Waits at most 200 ms, so contention shows up quickly as an IllegalArgumentException
            // carrying errorMsg.
            if (!redisLock.tryLock(200L, TimeUnit.MILLISECONDS)) {
                throw new IllegalArgumentException(errorMsg);
            }
        } catch (InterruptedException e) {
            // If interrupted, the interrupt flag is restored and the call fails with errorMsg.
            e.printStackTrace();
            Thread.currentThread().interrupt();
            throw new IllegalArgumentException(errorMsg);
        }
        return redisLock;
    }

    /**
     * 获取redis分布式锁
     */
    public static RedisReentrantLock lock(String lockKey, int code, String errorMsg) {
        RedisReentrantLock redisLock = getReentrantLock(lockKey);
        try {
            if (!redisLock.tryLock(200L, TimeUnit.MILLISECONDS)) {
                // Works like the other lock method, but a failure goes through AssertUtils and
                // raises FcFtpException carrying the code.
                AssertUtils.throwMsg(code, errorMsg);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            AssertUtils.throwMsg(code, errorMsg);
        }
        return redisLock;
    }

    /**
     * 释放锁
     *
     * @param lock
     * @param lockKey
     * @param log
     * @param className
     */
    public static void unlock(RedisReentrantLock lock, String lockKey, Logger log, String className) {
        try {
            lock.unlock();
        } catch (Exception e) {
            // The failure is logged with its stack trace and then raised as FcFtpException, so a
            // caller releasing in a finally block sees a failed release as an error.
            log.error("结算中心释放锁失败,className:{},lockKey:{},errorMsg:{}", className, lockKey, Throwables.getStackTraceAsString(e));
            AssertUtils.throwMsg("释放锁失败，请联系管理员！");
        }

    }

    /**
     * 释放锁，存在事务时在事务结束后释放
     */
    public static void unlockAfterTransaction(RedisReentrantLock lock, String lockKey, Logger log, String className) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            // afterCompletion runs after both commit and rollback, and status is never checked, so
            // the lock is released in either case.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    unlock(lock, lockKey, log, className);
                }
            });
        } else {
            unlock(lock, lockKey, log, className);
        }
    }
}
