// Stand-in for the systemcenter service's client: dictionary value (DictValueDTO).
package com.valsalin.systemcenter.web.sc.model.dto.dict;

import lombok.Data;

@Data
public class DictValueDTO {
    private Long id;
    private String dictCode;
    private String valueCode;
    private String valueName;
    private String extend1;
    private Integer isDisable;
}
