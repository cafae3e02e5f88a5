// Stand-in for the dynamic-form platform's save result.
package com.valsalin.dynamicform.model.response;

import lombok.Data;

@Data
public class SaveDynamicFormDataResponse {
    private Long id;
}
