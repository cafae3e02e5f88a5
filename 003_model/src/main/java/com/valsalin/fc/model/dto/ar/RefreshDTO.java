package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.util.Date;

/**
 * 刷新可开票状态的应收费用
 */
@Data
public class RefreshDTO {

    /**
     * 应收费用id
     */
    private Long id;

    /**
     * 修改时间
     */
    private Date updateTime;
}
