// Stand-in for the mdm service's client: result of a batch operation (BasicsBatchVO).
package com.valsalin.mdm.api.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BasicsBatchVO implements Serializable {

    private List<Long> errorIds;
    private List<Map<String, Object>> errorMessageList;
    private List<Long> successIds;
    private Integer total;
    private Integer errorTotal;
    private String title;
    private String confirmText;
    private String cancelText;

    /** 全部成功 */
    public BasicsBatchVO(Integer total) {
        this.total = total;
        this.errorTotal = 0;
    }
}
