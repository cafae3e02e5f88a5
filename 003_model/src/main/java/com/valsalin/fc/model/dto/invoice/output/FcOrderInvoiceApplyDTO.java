/*
 * Carries the request for issuing an invoice from orders, and Lombok's @Data generates its
 * accessors, equals, hashCode and toString. Five fields carry @NotNull or @NotBlank and are
 * checked only when a Jakarta validator runs on the object. All other fields have no constraint
 * and may be null, including the selection lists, flags and filters.
 */
package com.valsalin.fc.model.dto.invoice.output;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * @desc: 基于订单流程开票
 **/
@Data
public class FcOrderInvoiceApplyDTO {


    /**
     * 结算对象id
     *
     */
    @NotNull(message = "结算对象id不能为空")
    private Long settlementId;

    /**
     * 抬头类型 公司/个人
     *
     */
    @NotBlank(message = "结算对象抬头类型不能为空")
    private String invoiceTitleType;

    /**
     * 发票种类 专票/普票
     */
    @NotBlank(message = "发票种类不能为空")
    private String invoiceLine;

    /**
     * 主动选择的订单编号
     */
    private List<String> sourceBillNoList;

    /**
     * 发票抬头
     *
     */
    @NotNull(message = "发票抬头不能为空")
    private Long settlementInvoiceId;


    /**
     * 来源单据类型
     */
    @NotBlank(message = "来源单据类型不能为空")
    private String sourceBillType;
    /**
     * 是否打开合并订单参数
     */
    private String isMergeOrder;

    /**
     * 未选中的sourceBillNo
     */
    private List<String> notTradeOrderNoList;

    /**
     * 页面是否一键全选
     */
    private String isSelectAll;

    /**
     * 热敏小票
     */
    private Date starOrderInfoDate;

    /**
     * Has no constraint, so it may be null, and nothing here checks that it falls after
     * starOrderInfoDate.
     */
    private Date endOrderInfoDate;

    /**
     * 电商订单
     */
    private String tradeOrderNo;

    /**
     * 电商订单复制功能
     */
    private List<String> tradeOrderNos;

    /**
     * 基于光标锁定订单
     */
    private List<String> tradeOrderNoList;

    /**
     * 订单来源
     */
    private List<String> orderSourceList;

    /**
     * 实际付款单号
     */
    private String actualSingle;

    /**
     * 金额大于单号多条
     */
    private List<String> actualSingleTypeList;

    /**
     * 付款人
     */
    private String payer;

    /**
     * 付款方式
     */
    private String payerType;
    /**
     * 门店id
     */
    private Long psStoreId;
}
