// Stand-in for the maker's framework (com.valsalin.framework): saves business log rows.
package com.valsalin.framework.bizlog.service;

import com.valsalin.framework.bizlog.config.BizLogProperties;
import com.valsalin.framework.bizlog.entity.BusinessLog;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

@Service
public class BusinessLogService {

    private final JdbcTemplate jdbcTemplate;

    private final BizLogProperties properties;

    public BusinessLogService(JdbcTemplate jdbcTemplate, BizLogProperties properties) {
        this.jdbcTemplate = jdbcTemplate;
        this.properties = properties;
    }

    public String getTableName() {
        return properties.getTableSequenceKey();
    }

    public void batchInsert(List<BusinessLog> logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        String sql = "insert into " + getTableName()
                + " (id, business_id, title, biz_type, before_data, after_data, operate_result, is_delete,"
                + " sys_company_id, sys_depart_id, create_user_id, create_user_name, create_time,"
                + " update_user_id, update_user_name, update_time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        jdbcTemplate.batchUpdate(sql, logs, logs.size(), (ps, log) -> {
            Object[] values = {log.getId(), log.getBusinessId(), log.getTitle(), log.getBizType(), log.getBeforeData(),
                    log.getAfterData(), log.getOperateResult(), log.getIsDelete() == null ? 0 : log.getIsDelete(),
                    log.getSysCompanyId(), log.getSysDepartId(), log.getCreateUserId(), log.getCreateUserName(),
                    log.getCreateTime(), log.getUpdateUserId(), log.getUpdateUserName(), log.getUpdateTime()};
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i] instanceof Date date ? new Timestamp(date.getTime()) : values[i]);
            }
        });
    }
}
