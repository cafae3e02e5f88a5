package com.valsalin.fc.model.dto.ar;

import com.valsalin.framework.model.TaskAware;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Filter set for an output-invoice query that can also run as a task through TaskAware. Each code
 * or name list has a matching Union flag, and a null or empty list adds no filter only if the
 * query builder treats it that way.
 */
@Data
public class FcOutputInvoiceQueryDTO implements TaskAware {
    /**
     * spu名称
     */
    private List<String> spuNameList;
    /**
     * spu名称查询条件将配置 true-和  false-或
     * eg: 表达式 where spuNameList and spuCodeList
     */
    private Integer spuNameUnion;

    /**
     * spu列表
     */
    private List<String> spuCodeList;
    /**
     * spu条件将配置 true-和  false-或
     */
    private Integer spuCodeUnion;

    /**
     * SKU名称列表
     */
    private List<String> skuNameList;
    /**
     * SKU名称条件将配置 true-和  false-或
     */
    private Integer skuNameUnion;
    /**
     * SKU编码列表
     */
    private List<String> skuCodeList;
    /**
     * SKU编码条件将配置 true-和  false-或
     */
    private Integer skuCodeUnion;

    /**
     * 商品类目
     */
    private List<String> classifyList;
    /**
     * 品牌ID
     */
    private List<Long> brandIds;
    /**
     * 三方平台编码
     */
    private List<String> wmsThirdPlatformCodeList;
    /**
     * 三方平台编码条件将配置 true-和  false-或
     */
    private Integer wmsThirdPlatformCodeUnion;
    /**
     * 商家条码
     */
    private List<String> barCodeList;
    /**
     * 商家条码条件将配置 true-和  false-或
     */
    private Integer barCodeUnion;
    /**
     * 源单据号
     */
    private List<String> sourceBillNoList;
    /**
     * 源单据号条件将配置 true-和  false-或
     */
    private Integer sourceBillNoUnion;
    /**
     * 销售单号
     */
    private List<String> salesBillCodeList;
    /**
     * 销售单号条件将配置 true-和  false-或
     */
    private Integer salesBillCodeUnion;
    /**
     * 业务员
     */
    private List<String> orgSalesmanNameList;
    /**
     * 业务员条件将配置 true-和  false-或
     */
    private Integer orgSalesmanNameUnion;
    /**
     * 单据开始时间
     */
    private Date startBillDate;
    /**
     * 单据结束时间
     */
    private Date endBillDate;

    /**
     * 是否内部
     */
    private Integer isInternal;

    /**
     * 入参:实际发货单
     */
    private List<String> actualSingleList;

    /**
     * 实际发货单条件将配置 true-和  false-或
     */
    private Integer actualSingleCodeUnion;

    /**
     * 实际发货单类型
     */
    private List<String> actualSingleTypeList;

    /**
     * 任务ID
     */
    private Long scTaskId;

    /**
     * 任务名称
     */
    private String scTaskName;

    /**
     * 任务记录数量
     */
    private Long taskTotalCount;

    private Boolean isAutoTask;

    /**
     * Implements the TaskAware task id by storing it in scTaskId, so Lombok's setScTaskId and this
     * setter write the same field and the last call wins.
     */
    public void setTaskId(Long taskId) {
        this.scTaskId = taskId;
    }

    /**
     * Implements the TaskAware task name by reading scTaskName. There is no separate taskName
     * field, so a name set through setScTaskName is what this returns.
     */
    public String getTaskName() {
        return this.scTaskName;
    }
}
