/*
 * Maps one row of fc_service_strategy, an internal settlement strategy with a scene type, a sort
 * priority, a customer scope and a 1/2/3 status. Its BizLogTable annotation names fc_log together
 * with a table description.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 内部结算策略表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_service_strategy")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "内部结算策略")
public class FcServiceStrategy extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String billNo;

    /**
     * 策略名称
     */
    private String strategyName;

    /**
     * 场景类型
     */
    private Integer serviceType;

    /**
     * 优先级
     */
    private Integer sort;

    /**
     * 适用客户范围
     */
    private String customerScope;

    /**
     * 状态 1未启用 2启用 3停用
     */
    private Integer status;

}
