// Stand-in for the mdm service's client: result of a batch operation (BasicsBatchVO).
package com.valsalin.mdm.api.model.vo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BasicsBatchVO {
    private List<Long> errorIds;
    private List<Map<String, Object>> errorMessageList;
    private Object data;
    private Integer total;
    private Integer errorTotal;
    private String title;
    private String confirmText;
    private String cancelText;

    public BasicsBatchVO(Integer total) {
        this.total = total;
    }
}
