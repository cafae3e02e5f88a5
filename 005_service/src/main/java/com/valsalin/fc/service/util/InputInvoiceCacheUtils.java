package com.valsalin.fc.service.util;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread cache for invoice lookups keyed by settlement id, shared with child tasks through
 * TransmittableThreadLocal.
 */
public class InputInvoiceCacheUtils {

    public static final String SUPPLIER_CATEGORY = "INVOICE_SUPPLIER_CATEGORY:";

    private InputInvoiceCacheUtils() { }

    /**
     * 获取 供应商类型缓存
     *
     * @param settlementId settlementId
     * @return String
     */
    public static String getSupplierCategoryCache(Long settlementId) {
        // A null settlementId builds the key "INVOICE_SUPPLIER_CATEGORY:null", which is a valid
        // shared key.
        return (String) get(SUPPLIER_CATEGORY + settlementId);
    }

    /**
     * 设置 供应商类型缓存
     *
     * @param settlementId settlementId
     * @param value        value
     */
    public static void setSupplierCategoryCache(Long settlementId, String value) {
        put(SUPPLIER_CATEGORY + settlementId, value);
    }

    /**
     * 缓存
     */
    private static final ThreadLocal<Map<String, Object>> CACHE = new TransmittableThreadLocal<>();

    /**
     * 添加 缓存
     *
     * @param key   key
     * @param value value
     */
    private static void put(String key, Object value) {
        Map<String, Object> threadCache = CACHE.get();
        // The map is created lazily on first write, so reads before any put return null rather
        // than failing.
        if (threadCache == null) {
            threadCache = new HashMap<>();
            CACHE.set(threadCache);
        }
        threadCache.put(key, value);
    }

    /**
     * 获取缓存
     *
     * @param key key
     * @return Object
     */
    private static Object get(String key) {
        Map<String, Object> threadCache = CACHE.get();
        return threadCache != null ? threadCache.get(key) : null;
    }

    /**
     * 移除 当前key的缓存
     *
     * @param key key
     */
    private static void remove(String key) {
        Map<String, Object> threadCache = CACHE.get();
        if (threadCache != null) {
            threadCache.remove(key);
        }
    }

    /**
     * 清空本地缓存
     */
    private static void clear() {
        // Removes the whole map for this thread, not just entries; pooled threads would otherwise
        // keep stale values for the next task.
        CACHE.remove();
    }

    /**
     * 异步方法执行完需要 清除持有本地缓存线程 因为用了TransmittableThreadLocal 避免内存泄露
     */
    public static void cleanUp() {
        InputInvoiceCacheUtils.clear();
    }

}
