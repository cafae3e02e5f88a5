// Stand-in for the dynamic-form platform's grid engine: turns a form's search conditions into parameterised SQL.
package com.valsalin.dynamicform.service;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.dao.repository.DynamicFormDbRepository;
import com.valsalin.dynamicform.dao.repository.DynamicFormRedisRepository;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class DynamicTableOperator {

    @Autowired
    private DynamicFormDbRepository dbRepository;
    @Autowired
    private DynamicFormRedisRepository formRepository;

    /** 表单的数据来源库表（虚拟表单在定义里指定 source） */
    private String source(String tableName) {
        Assert.hasText(tableName, "表单名不能为空");
        return StrUtil.blankToDefault(formRepository.getForm(tableName).getString("source"), tableName);
    }

    /** 校验列名（接受驼峰），防止拼入任意 SQL */
    private String column(Map<String, String> columns, String name) {
        String column = columns.containsKey(name.toLowerCase()) ? name.toLowerCase() : StrUtil.toUnderlineCase(name);
        if (!columns.containsKey(column)) {
            throw new IllegalArgumentException("表单中不存在字段:" + name);
        }
        return "`" + column + "`";
    }

    private String from(String table, Map<String, String> columns, CommonSearchRequest request, MapSqlParameterSource params) {
        StringBuilder sql = new StringBuilder(" FROM `").append(table).append("` WHERE ")
                .append(columns.containsKey("is_delete") ? "is_delete = 0" : "1 = 1");
        StringBuilder conditions = new StringBuilder();
        List<SearchCondition> searchConditions = request == null || request.getSearchCondition() == null ? List.of() : request.getSearchCondition();
        for (SearchCondition condition : searchConditions) {
            Object raw = condition.getSearchValue();
            if (StrUtil.isBlank(condition.getColumnName()) || condition.getSearchType() == null || raw == null || StrUtil.isBlank(raw.toString())) {
                continue;
            }
            String column = column(columns, condition.getColumnName());
            String p = "p" + params.getValues().size();
            String value = raw.toString();
            String expr = switch (condition.getSearchType().name()) {
                case "EQUALS" -> column + " = :" + p;
                case "NOT_EQUALS" -> column + " <> :" + p;
                case "LIKE" -> column + " LIKE :" + p;
                case "IN", "SET" -> column + " IN (:" + p + ")";
                case "GE" -> column + " >= :" + p;
                case "GT" -> column + " > :" + p;
                case "LE" -> column + " <= :" + p;
                case "LT" -> column + " < :" + p;
                default -> throw new IllegalArgumentException("不支持的查询方式:" + condition.getSearchType());
            };
            switch (condition.getSearchType().name()) {
                case "LIKE" -> params.addValue(p, "%" + value + "%");
                case "IN", "SET" -> params.addValue(p, StrUtil.split(value, ',', true, true));
                default -> params.addValue(p, value);
            }
            if (conditions.length() > 0) {
                conditions.append("OR".equals(String.valueOf(condition.getPreConditionRelation())) ? " OR " : " AND ");
            }
            conditions.append(expr);
        }
        if (conditions.length() > 0) {
            sql.append(" AND (").append(conditions).append(')');
        }
        return sql.toString();
    }

    public long count(String tableName, CommonSearchRequest request) {
        String table = source(tableName);
        MapSqlParameterSource params = new MapSqlParameterSource();
        String from = from(table, dbRepository.columns(table), request, params);
        return ((Number) dbRepository.queryOne("SELECT COUNT(*) AS total" + from, params).get("total")).longValue();
    }

    public PageResponse<JSONObject> queryGrid(String tableName, CommonSearchRequest request) {
        String table = source(tableName);
        Map<String, String> columns = dbRepository.columns(table);
        MapSqlParameterSource params = new MapSqlParameterSource();
        StringBuilder sql = new StringBuilder("SELECT *").append(from(table, columns, request, params));
        if (request != null && StrUtil.isNotBlank(request.getOrderByColumnName())) {
            sql.append(" ORDER BY ").append(column(columns, request.getOrderByColumnName()))
                    .append(Boolean.parseBoolean(String.valueOf(request.getIsOrderByDesc())) ? " DESC" : " ASC");
        } else if (columns.containsKey("id")) {
            sql.append(" ORDER BY id DESC");
        }
        long total = count(tableName, request);
        long pageSize = total;
        long pageIndex = 1;
        if (request != null && request.getPageSize() != null && request.getPageSize() > 0) {
            pageSize = request.getPageSize();
            pageIndex = request.getPageIndex() == null || request.getPageIndex() < 1 ? 1 : request.getPageIndex();
            sql.append(" LIMIT :limit OFFSET :offset");
            params.addValue("limit", pageSize).addValue("offset", (pageIndex - 1) * pageSize);
        }
        List<JSONObject> records = dbRepository.queryList(sql.toString(), params).stream().map(JSONObject::new).collect(Collectors.toList());
        return new PageResponse<>(records, total, pageSize == 0 ? 0 : (int) ((total + pageSize - 1) / pageSize), pageSize, pageIndex);
    }

    /** 合计：表单定义的 sumColumns，未定义时为全部数值（decimal）列 */
    public JSONObject sum(String tableName, CommonSearchRequest request) {
        String table = source(tableName);
        Map<String, String> columns = dbRepository.columns(table);
        JSONObject form = formRepository.getForm(tableName);
        List<String> sumColumns = form.containsKey("sumColumns") ? form.getJSONArray("sumColumns").toJavaList(String.class)
                : columns.entrySet().stream().filter(e -> "decimal".equals(e.getValue())).map(Map.Entry::getKey).collect(Collectors.toList());
        if (sumColumns.isEmpty()) {
            return new JSONObject();
        }
        MapSqlParameterSource params = new MapSqlParameterSource();
        String select = sumColumns.stream().map(c -> "SUM(" + column(columns, c) + ") AS " + column(columns, c)).collect(Collectors.joining(", "));
        return new JSONObject(dbRepository.queryOne("SELECT " + select + from(table, columns, request, params), params));
    }
}
