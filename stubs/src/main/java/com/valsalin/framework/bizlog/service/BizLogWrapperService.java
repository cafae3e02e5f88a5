// Stand-in for the maker's framework (com.valsalin.framework): saves field changes to the change-log table named by the entity's @BizLogTable.
package com.valsalin.framework.bizlog.service;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;
import com.valsalin.framework.bizlog.dto.OperateLogDto;
import com.valsalin.framework.bizlog.spi.annotation.BizLogFieldValueParser;
import com.valsalin.framework.bizlog.spi.parser.IBizLogFieldValueParser;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import java.lang.reflect.Field;
import java.sql.Timestamp;

@Service
public class BizLogWrapperService {

    private final JdbcTemplate jdbcTemplate;

    private final IdSequenceGenerator idSequenceGenerator;

    private final DefaultBusinessOperatorSelectorImpl operatorSelector;

    private final ApplicationContext context;

    public BizLogWrapperService(JdbcTemplate jdbcTemplate, IdSequenceGenerator idSequenceGenerator,
                                DefaultBusinessOperatorSelectorImpl operatorSelector, ApplicationContext context) {
        this.jdbcTemplate = jdbcTemplate;
        this.idSequenceGenerator = idSequenceGenerator;
        this.operatorSelector = operatorSelector;
        this.context = context;
    }

    /** blank descriptions are taken from the field's @BizLogField and its value parser */
    public void saveBizLog(Class<?> entityClass, OperateLogDto dto) {
        BizLogTable table = entityClass.getAnnotation(BizLogTable.class);
        if (table == null) {
            throw new IllegalArgumentException(entityClass.getName() + " has no @BizLogTable");
        }
        Field field = StringUtils.isBlank(dto.getOperateColumn()) ? null : ReflectUtil.getField(entityClass, CharSequenceUtil.toCamelCase(dto.getOperateColumn()));
        BizLogField logField = field == null ? null : field.getAnnotation(BizLogField.class);
        if (logField != null) {
            if (StringUtils.isBlank(dto.getOperateColumnDesc())) {
                dto.setOperateColumnDesc(logField.fieldDesc());
            }
            if (StringUtils.isBlank(dto.getBeforeUpdateValueDesc())) {
                dto.setBeforeUpdateValueDesc(parse(logField, dto.getBeforeUpdateValue()));
            }
            if (StringUtils.isBlank(dto.getAfterUpdateValueDesc())) {
                dto.setAfterUpdateValueDesc(parse(logField, dto.getAfterUpdateValue()));
            }
        }
        if (StringUtils.isBlank(dto.getOperateTableDesc())) {
            dto.setOperateTableDesc(table.operateTableDesc());
        }
        BizOperatorInfo operator = operatorSelector.selectCurrentBizOperator();
        jdbcTemplate.update("insert into " + table.logTableName()
                        + " (id, table_name, operate_table_desc, operate_id, operate_type_code, operate_type_desc,"
                        + " operate_column, operate_column_desc, before_update_value, before_update_value_desc,"
                        + " after_update_value, after_update_value_desc, create_user_id, create_user_name, create_time)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                idSequenceGenerator.generateId(table.logTableName()), dto.getTableName(), dto.getOperateTableDesc(),
                dto.getOperateId(), dto.getOperateTypeCode(), dto.getOperateTypeDesc(), dto.getOperateColumn(),
                dto.getOperateColumnDesc(), dto.getBeforeUpdateValue(), dto.getBeforeUpdateValueDesc(),
                dto.getAfterUpdateValue(), dto.getAfterUpdateValueDesc(), operator == null ? null : operator.getUserId(),
                operator == null ? null : operator.getFullName(), new Timestamp(System.currentTimeMillis()));
    }

    private String parse(BizLogField logField, String value) {
        if (StringUtils.isBlank(logField.logValueParser())) {
            return value;
        }
        for (var entry : context.getBeansWithAnnotation(BizLogFieldValueParser.class).entrySet()) {
            BizLogFieldValueParser named = context.findAnnotationOnBean(entry.getKey(), BizLogFieldValueParser.class);
            if (entry.getValue() instanceof IBizLogFieldValueParser parser && named.name().equals(logField.logValueParser())) {
                return parser.parse(value, logField.parserParams());
            }
        }
        return value;
    }
}
