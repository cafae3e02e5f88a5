/*
 * Batch operation result: the ids that failed, one error message (id, bill number, text) for each,
 * totals and a title. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valsalin.fc.api.model.vo.invoice;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FcBasicsBatchVO  implements Serializable {
    private static final long serialVersionUID = 6525098558305300336L;
    private List<String> errorIds;
    private List<ErrorMessage> errorMessageList;
    /**
     * Defaults to true under both constructors and stays true unless the setter changes it.
     */
    private Boolean isBatch=true;
    private Integer total;
    private Integer errorTotal;
    private Integer successTotal;
    private String errorMessageTitle;

    public FcBasicsBatchVO() {
    }

    /**
     * Sets only the two lists; the totals and the title stay null.
     */
    public FcBasicsBatchVO(List<String> errorIds, List<ErrorMessage> errorMessageList) {
        this.errorIds = errorIds;
        this.errorMessageList = errorMessageList;
    }

    @Data
    public static class ErrorMessage {
        private String id;
        private String billNo;
        private String message;
    }

}
