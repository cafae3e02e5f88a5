/*
 * Reads U8C mapping rows from a view named by U8CTableMappingEnum. It uses the JdbcTemplate bean
 * looked up from the Spring context and maps columns onto U8cBaseData by property name. The three
 * fixed queries pass no code filter and drop deleted rows. Every overload ends in the six-argument
 * method. That method builds the SQL text and its positional parameters together, so each ? lines
 * up with exactly one value.
 */
package com.valsalin.fc.service.util;

import com.valsalin.fc.model.enums.ApplicationRouteEnum;
import com.valsalin.fc.model.enums.U8CTableMappingEnum;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * U8C基础数据对照关系查询（U8CTableMappingEnum 中的对照视图）
 */
public class U8cBaseDataUtils {

    private U8cBaseDataUtils() {
    }

    public static List<U8cBaseData> queryCurrencyU8cBaseData() {
        return queryU8cBaseDataByDynamic(ApplicationRouteEnum.FC.getValue(), ApplicationRouteEnum.FC.getKey(), U8CTableMappingEnum.CURRENCY.getValue(), null, true);
    }

    public static List<U8cBaseData> querySupplierU8cBaseData() {
        return queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(), ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.SUPPLIER.getValue(), null, true);
    }

    public static List<U8cBaseData> querySupplierCompanyU8cBaseData() {
        return queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(), ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.SUPPLIER_COMPANY.getValue(), null, true);
    }

    public static List<U8cBaseData> queryU8cBaseDataByDynamic(String route, String application, String tableName, List<String> codes, boolean excludeDeleted) {
        // Passes null source ids, so only codes can filter.
        return queryU8cBaseDataByDynamic(route, application, tableName, codes, null, excludeDeleted);
    }

    /**
     * 按编码和/或来源id查询对照视图，条件为空时不过滤。
     * 本程序只有一个数据源，各应用的对照视图都在其中，route/application 不改变查询的库。
     *
     * @param codes          来源编码
     * @param sourceIds      来源id
     * @param excludeDeleted 是否排除已删除数据
     */
    public static List<U8cBaseData> queryU8cBaseDataByDynamic(String route, String application, String tableName, List<String> codes, List<Long> sourceIds, boolean excludeDeleted) {
        // Starting with WHERE 1 = 1 lets every later condition be appended the same way, as AND
        // followed by the condition.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName).append(" WHERE 1 = 1");
        List<Object> params = new ArrayList<>();
        // codes go before sourceIds in both the SQL and params, which keeps placeholders and
        // values in matching order.
        appendIn(sql, params, "code", codes);
        appendIn(sql, params, "source_id", sourceIds);
        if (excludeDeleted) {
            sql.append(" AND is_delete = 0");
        }
        // BeanPropertyRowMapper matches underscored column names such as u8c_code to camelCase
        // fields, and it ignores columns that have no matching property.
        return ApplicationContextHelper.getBean(JdbcTemplate.class).query(sql.toString(), new BeanPropertyRowMapper<>(U8cBaseData.class), params.toArray());
    }

    private static void appendIn(StringBuilder sql, List<Object> params, String column, List<?> values) {
        // A null or empty list adds no condition rather than an empty IN (), so an empty filter
        // means no filter on that column.
        if (CollectionUtils.isEmpty(values)) {
            return;
        }
        // One ? is written per value; for example, three codes give code IN (?,?,?) and add those
        // three values to params.
        sql.append(" AND ").append(column).append(" IN (").append(String.join(",", Collections.nCopies(values.size(), "?"))).append(")");
        params.addAll(values);
    }

    /**
     * U8C对照数据
     */
    @Data
    public static class U8cBaseData {
        /**
         * 来源数据id
         */
        private Long sourceId;
        /**
         * 来源数据编码
         */
        private String code;
        /**
         * 来源数据名称
         */
        private String name;
        /**
         * U8C编码
         */
        private String u8cCode;
        /**
         * U8C名称
         */
        private String u8cName;
        /**
         * U8C事业部编码
         */
        private String u8cCauseDeptCode;
        /**
         * U8C事业部名称
         */
        private String u8cCauseDeptName;
        /**
         * U8C部门名称
         */
        private String u8cDeptName;
    }
}
