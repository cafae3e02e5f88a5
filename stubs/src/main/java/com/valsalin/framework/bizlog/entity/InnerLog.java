// Stand-in for the maker's framework (com.valsalin.framework): records a business log row for a record; inside a @LogAnnotation method the rows wait for it to return.
package com.valsalin.framework.bizlog.entity;

import com.valsalin.framework.bizlog.enums.LogResultEnum;
import com.valsalin.framework.bizlog.service.BusinessLogService;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class InnerLog {

    private static final ThreadLocal<Deque<List<BusinessLog>>> SCOPES = ThreadLocal.withInitial(ArrayDeque::new);

    private InnerLog() {
    }

    public static void addLog(Long businessId, String title, String bizType, String beforeData, String afterData) {
        addLogWithUserName(businessId, title, bizType, beforeData, afterData, null);
    }

    /** userName, when given, names the operator instead of the logged-in user */
    public static void addLogWithUserName(Long businessId, String title, String bizType, String beforeData, String afterData, String userName) {
        BusinessLogService businessLogService = ApplicationContextHelper.getBean(BusinessLogService.class);
        BusinessLog log = new BusinessLog();
        log.setId(ApplicationContextHelper.getBean(IdSequenceGenerator.class).generateId(businessLogService.getTableName()));
        log.setBusinessId(String.valueOf(businessId));
        log.setTitle(title);
        log.setBizType(bizType);
        log.setBeforeData(beforeData);
        log.setAfterData(afterData);
        log.setOperateResult(LogResultEnum.SUCCESS.getResult());
        ApplicationContextHelper.getBean(BaseDaoInitialService.class).initialInsertBaseDaoSystemValue(log);
        if (userName != null) {
            log.setCreateUserName(userName);
            log.setUpdateUserName(userName);
        }
        Deque<List<BusinessLog>> scopes = SCOPES.get();
        if (scopes.isEmpty()) {
            businessLogService.batchInsert(List.of(log));
        } else {
            scopes.peek().add(log);
        }
    }

    public static void openScope() {
        SCOPES.get().push(new ArrayList<>());
    }

    /** on success the rows go to the enclosing scope, or are saved when there is none */
    public static void closeScope(boolean success) {
        Deque<List<BusinessLog>> scopes = SCOPES.get();
        List<BusinessLog> logs = scopes.pop();
        if (scopes.isEmpty()) {
            SCOPES.remove();
        }
        if (!success) {
            return;
        }
        if (scopes.isEmpty()) {
            ApplicationContextHelper.getBean(BusinessLogService.class).batchInsert(logs);
        } else {
            scopes.peek().addAll(logs);
        }
    }
}
