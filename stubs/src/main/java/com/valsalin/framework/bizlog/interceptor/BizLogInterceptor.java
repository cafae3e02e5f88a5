// Stand-in for the maker's framework (com.valsalin.framework): logs inserts and field changes of @BizLogTable entities written through MyBatis-Plus.
package com.valsalin.framework.bizlog.interceptor;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.valsalin.framework.bizlog.dto.OperateLogDto;
import com.valsalin.framework.bizlog.service.BizLogWrapperService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.sequence.SequenceModelUtil;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Component
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class BizLogInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(BizLogInterceptor.class);

    private final ObjectProvider<BizLogWrapperService> bizLogWrapperService;

    public BizLogInterceptor(ObjectProvider<BizLogWrapperService> bizLogWrapperService) {
        this.bizLogWrapperService = bizLogWrapperService;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object param = invocation.getArgs()[1];
        Object entity = param instanceof Map<?, ?> map && map.containsKey(Constants.ENTITY) ? map.get(Constants.ENTITY) : param;
        BizLogTable table = entity == null ? null : entity.getClass().getAnnotation(BizLogTable.class);
        boolean insert = ms.getSqlCommandType() == SqlCommandType.INSERT;
        boolean updateById = ms.getId().endsWith(".updateById");
        if (table == null || !(insert ? table.isInsertEnabled() : updateById)) {
            return invocation.proceed();
        }
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entity.getClass());
        Object before = null;
        String selectId = ms.getId().substring(0, ms.getId().lastIndexOf('.')) + ".selectById";
        if (updateById && tableInfo != null && ms.getConfiguration().hasStatement(selectId)) {
            Object id = tableInfo.getPropertyValue(entity, tableInfo.getKeyProperty());
            List<Object> rows = ((Executor) invocation.getTarget()).query(ms.getConfiguration().getMappedStatement(selectId),
                    id, RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER);
            before = rows.isEmpty() ? null : rows.get(0);
        }
        Object result = invocation.proceed();
        try {
            if (insert) {
                save(entity, entity, table, "INSERT", "新增", null, null, null);
            } else if (before != null) {
                logChanges(before, entity, table);
            }
        } catch (RuntimeException e) {
            log.error("bizlog of {} failed", entity.getClass().getSimpleName(), e);
        }
        return result;
    }

    private void logChanges(Object before, Object after, BizLogTable table) {
        for (Field field : ReflectUtil.getFields(after.getClass())) {
            BizLogField logField = field.getAnnotation(BizLogField.class);
            TableField tableField = field.getAnnotation(TableField.class);
            if (Modifier.isStatic(field.getModifiers()) || field.getDeclaringClass() == BaseDo.class
                    || (logField != null && logField.isExclude()) || (tableField != null && !tableField.exist())) {
                continue;
            }
            Object newValue = ReflectUtil.getFieldValue(after, field);
            Object oldValue = ReflectUtil.getFieldValue(before, field);
            if (newValue == null) {
                continue;
            }
            boolean same = newValue instanceof BigDecimal n && oldValue instanceof BigDecimal o ? n.compareTo(o) == 0 : newValue.equals(oldValue);
            if (!same) {
                String column = tableField != null && !tableField.value().isEmpty() ? tableField.value() : CharSequenceUtil.toUnderlineCase(field.getName());
                save(after, before, table, "UPDATE", "更改", column, text(oldValue), text(newValue));
            }
        }
    }

    /** rows of a detail table are logged under the master record its master-id field names (read from stored) */
    private void save(Object entity, Object stored, BizLogTable table, String typeCode, String typeDesc, String column, String before, String after) {
        OperateLogDto dto = new OperateLogDto();
        dto.setTableName(SequenceModelUtil.getTableName(entity.getClass()));
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entity.getClass());
        Object id = tableInfo == null ? null : tableInfo.getPropertyValue(stored, tableInfo.getKeyProperty());
        for (Field field : ReflectUtil.getFields(entity.getClass())) {
            BizLogField logField = field.getAnnotation(BizLogField.class);
            if (logField != null && logField.isMasterTableIdField()) {
                dto.setTableName(logField.masterTablleName());
                id = ReflectUtil.getFieldValue(stored, field);
            }
        }
        dto.setOperateId(id == null ? null : Long.valueOf(String.valueOf(id)));
        dto.setOperateTableDesc(table.operateTableDesc());
        dto.setOperateTypeCode(typeCode);
        dto.setOperateTypeDesc(typeDesc);
        dto.setOperateColumn(column);
        dto.setBeforeUpdateValue(before);
        dto.setAfterUpdateValue(after);
        bizLogWrapperService.getObject().saveBizLog(entity.getClass(), dto);
    }

    private static String text(Object value) {
        if (value instanceof Date date) {
            return DateUtil.formatDateTime(date);
        }
        if (value instanceof BigDecimal number) {
            return number.toPlainString();
        }
        return value == null ? null : String.valueOf(value);
    }
}
