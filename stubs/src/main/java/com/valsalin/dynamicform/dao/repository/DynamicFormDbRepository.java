// Stand-in for the dynamic-form platform's database access: table columns and parameterised grid SQL.
package com.valsalin.dynamicform.dao.repository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class DynamicFormDbRepository {

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    private final Map<String, Map<String, String>> columnCache = new ConcurrentHashMap<>();

    /** 库表的列名（小写）-> 数据类型；表不存在时报错 */
    public Map<String, String> columns(String table) {
        return columnCache.computeIfAbsent(table, t -> {
            Map<String, String> columns = new LinkedHashMap<>();
            jdbcTemplate.query("SELECT column_name, data_type FROM information_schema.columns WHERE table_schema = DATABASE()"
                    + " AND table_name = :t ORDER BY ordinal_position", Map.of("t", t),
                    rs -> { columns.put(rs.getString(1).toLowerCase(), rs.getString(2).toLowerCase()); });
            Assert.notEmpty(columns, "表单对应的库表不存在:" + t);
            return columns;
        });
    }

    public List<Map<String, Object>> queryList(String sql, MapSqlParameterSource params) {
        return jdbcTemplate.queryForList(sql, params);
    }

    public Map<String, Object> queryOne(String sql, MapSqlParameterSource params) {
        return jdbcTemplate.queryForMap(sql, params);
    }
}
