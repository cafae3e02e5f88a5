/*
 * Maps one row of fc_ar_expense_rule. Beyond the inherited fields it stores only a String status,
 * 0 stopped or 1 enabled.
 */
package com.valsalin.fc.model.entity.fr;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 可开票费用规则表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_ar_expense_rule")
public class FcArExpenseRule extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 状态 0停用 1启用
     */
    private String status;

}
