// Stand-in for the dynamic-form platform's grid API: page query, sums and tab counts of a form's table.
package com.valsalin.dynamicform.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.model.request.QueryDynamicFormTabCountRequest;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BaseDynamicTableApiImpl {

    @Autowired
    private DynamicTableOperator dynamicTableOperator;

    public ApiResponse<PageResponse<JSONObject>> queryGridDynamicFormData(QueryDynamicFormDataRequest request) {
        return ApiResponse.success(dynamicTableOperator.queryGrid(request.getTableName(), request.getJsonData()));
    }

    public ApiResponse<JSONObject> querySumGridDynamicFormData(QueryDynamicFormDataRequest request) {
        return ApiResponse.success(dynamicTableOperator.sum(request.getTableName(), request.getJsonData()));
    }

    /** 每个页签的条数依次放在 records 中 */
    public ApiResponse<PageResponse<Long>> queryTabGridCount(QueryDynamicFormTabCountRequest request) {
        PageResponse<Long> page = new PageResponse<>();
        page.setRecords(request.getCommonSearchRequestList().stream()
                .map(tab -> dynamicTableOperator.count(request.getTableName(), tab)).collect(Collectors.toList()));
        page.setTotalNum((long) page.getRecords().size());
        return ApiResponse.success(page);
    }
}
