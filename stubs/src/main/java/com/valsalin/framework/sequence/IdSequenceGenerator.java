// Stand-in for the maker's framework (com.valsalin.framework): unique primary keys (snowflake ids).
package com.valsalin.framework.sequence;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;

@Component
public class IdSequenceGenerator {

    private final Snowflake snowflake;

    public IdSequenceGenerator(@Value("${valsalin.framework.sequence.worker-id:1}") long workerId,
                               @Value("${valsalin.framework.sequence.datacenter-id:1}") long datacenterId) {
        this.snowflake = IdUtil.getSnowflake(workerId, datacenterId);
    }

    public Long generateId(Class<?> clazz) {
        return generateId(SequenceModelUtil.getTableName(clazz));
    }

    /** ids are unique across tables, so the name only documents the caller */
    public Long generateId(String tableName) {
        return snowflake.nextId();
    }

    /** a batch of ids per requested table */
    public Map<String, Long[]> generateId(Map<String, GenerateSequenceRequest> requests, String prefix) {
        Map<String, Long[]> result = new HashMap<>();
        requests.forEach((key, request) -> {
            Long[] ids = new Long[request.getSize()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = generateId(request.getTableName());
            }
            result.put(key, ids);
        });
        return result;
    }
}
