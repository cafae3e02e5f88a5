// Stand-in for the dynamic-form platform's grid query request.
package com.valsalin.dynamicform.model.request;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.model.search.CommonSearchRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class QueryDynamicFormDataRequest extends ApiRequest<CommonSearchRequest> {
    /** 表单（库表）名 */
    private String tableName;
}
