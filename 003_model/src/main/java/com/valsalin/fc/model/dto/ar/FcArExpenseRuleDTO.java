package com.valsalin.fc.model.dto.ar;

import lombok.Data;

/**
 * 应收费用开票规则
 */
@Data
public class FcArExpenseRuleDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 状态：1-启用
     */
    private String status;
}
