// Stand-in support for the other services' clients: reads a stand-in's JSON records and filters them.
package com.valsalin.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.core.io.Resource;

public final class StubData {

    private StubData() {
    }

    public static JSONObject read(Resource resource) {
        try (InputStream in = resource.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + resource + " unreadable", e);
        }
    }

    public static <T> List<T> list(JSONObject json, String key, Class<T> type) {
        JSONArray array = json.getJSONArray(key);
        return new CopyOnWriteArrayList<>(array == null ? List.of() : array.toJavaList(type));
    }

    public static <T> List<T> filter(List<T> records, Predicate<T> predicate) {
        return records.stream().filter(predicate).collect(Collectors.toList());
    }

    public static <T> T first(List<T> records, Predicate<T> predicate) {
        return records.stream().filter(predicate).findFirst().orElse(null);
    }

    /** A condition left empty (null) matches every value. */
    public static boolean eq(Object condition, Object value) {
        return condition == null || Objects.equals(condition, value);
    }

    /** A list condition left empty matches every value. */
    public static boolean within(Collection<?> condition, Object value) {
        return condition == null || condition.isEmpty() || condition.contains(value);
    }

    /** A list given for a look-up by keys: nothing matches an empty list. */
    public static boolean in(Collection<?> keys, Object value) {
        return keys != null && keys.contains(value);
    }
}
