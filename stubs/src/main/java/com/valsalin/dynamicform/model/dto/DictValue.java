// Stand-in for the dynamic-form platform's dictionary value.
package com.valsalin.dynamicform.model.dto;

import lombok.Data;

@Data
public class DictValue {
    /** 字典值编码，数字或字符串 */
    private Object valueCode;
    private String name;
    private String valueDesc;
}
