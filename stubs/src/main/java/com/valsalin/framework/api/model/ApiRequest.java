// Stand-in for the maker's framework (com.valsalin.framework): request wrapper of every API call.
package com.valsalin.framework.api.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
public class ApiRequest<T> implements Serializable {

    private T jsonData;

    /** id of the record the call acts on */
    private Long dataId;

    private String operateType;

    /** table of a dynamic form */
    private String tableName;

    public ApiRequest(T jsonData) {
        this.jsonData = jsonData;
    }
}
