// Stand-in for the dynamic-form platform's tab count request.
package com.valsalin.dynamicform.model.request;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.model.search.CommonSearchRequest;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class QueryDynamicFormTabCountRequest extends ApiRequest<Void> {
    /** 每个页签一组查询条件 */
    private List<CommonSearchRequest> commonSearchRequestList;
}
