package com.valsalin.fc.model.dto.basic;

import lombok.Data;

import java.util.List;

/**
 * 批量操作的id集合
 */
@Data
public class BasicDTO {

    /**
     * id集合
     */
    private List<Long> ids;
}
