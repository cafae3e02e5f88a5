// Stand-in for the maker's framework (com.valsalin.framework): one business log row.
package com.valsalin.framework.bizlog.entity;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BusinessLog extends BaseDo {

    /** id of the logged record */
    private String businessId;

    private String title;

    private String bizType;

    private String beforeData;

    private String afterData;

    /** LogResultEnum result */
    private Integer operateResult;
}
