/*
 * Maps one row of the fc_ar_expense_cost_task table, which holds a SKU cost to apply to a result
 * record along with its update status and failure tracking. Fields marked exist = false are query
 * filters that are never persisted. Lombok generates the accessors, but the explicit getters below
 * take precedence and supply defaults when those filters are unset.
 */
package com.valsalin.fc.model.entity.ar;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("fc_ar_expense_cost_task")
public class FcArExpenseCostTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long sgResultId;

    private String resultType;

    private Integer sourceBill;

    private Long psSkuId;

    private String psSkuCode;

    private BigDecimal priceCost;

    /**
     * This cost is left out of business-log output.
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexPriceCost;

    private String costCurrency;

    private String exchangeRate;

    private Integer updateStatus;

    private Integer failedCount;

    private String failedCause;

    private Date createTime;

    private Date updateTime;

    private Date sgAdjustTime;

    /**
     * 时间范围查询
     */
    @TableField(exist = false)
    private Date startTime;
    @TableField(exist = false)
    private Date endTime;

    @TableField(exist = false)
    private Integer limit;

    @TableField(exist = false)
    private Integer minutes;

    /**
     * An unset limit becomes 1000 rather than null, so callers always get a usable batch size.
     */
    public int getLimit() {
        return limit != null ? limit : 1000;
    }

    /**
     * This overwrites any earlier failedCause; for example, 5 produces the message with 5
     * inserted.
     */
    public void setNotFountExpenseRemark(int minutes) {
        this.failedCause = String.format("超过%s分钟未找到应收！", minutes);
    }

    /**
     * An unset minutes becomes 5.
     */
    public int getMinutes() {
        return minutes != null ? minutes : 5;
    }


    /**
     * Returns 5 when failedCount is null, while the generated getFailedCount still returns the raw
     * value, which may be null.
     */
    public int getDefFailedCount() {
        return this.failedCount != null ? failedCount : 5;
    }
}
