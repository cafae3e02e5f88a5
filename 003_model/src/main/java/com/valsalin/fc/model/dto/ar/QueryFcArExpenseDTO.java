/*
 * Carries the filter values for a paged query of expense detail rows, inheriting its paging fields
 * from PageParam and implementing Serializable. Bean Validation checks six fields when a caller
 * validates the object: settlementType, currency and settlementWay must be non-blank, and
 * settlementId, customerId and mdmBelongCompanyId must be non-null. Every other filter, including
 * the date ranges, list and array filters and the Integer flags, carries no constraint and may be
 * left null. The class holds no logic of its own.
 */
package com.valsalin.fc.model.dto.ar;

import com.valsalin.fc.model.dto.PageParam;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, toString, equals and hashCode from the fields declared in
 * this class only; because callSuper is not set, the paging fields inherited from PageParam take
 * no part in equality or hashing.
 */
@Data
public class QueryFcArExpenseDTO extends PageParam implements Serializable {

    /**
     * 结算对象类型
     */
    @NotBlank(message = "结算对象类型不能为空")
    private String settlementType;
    /**
     * 结算对象id
     */
    @NotNull(message = "结算对象id不能为空")
    private Long settlementId;
    /**
     * 账单类型
     */
    private Integer billType;
    /**
     * 客户id
     */
    @NotNull(message = "客户id不得为空")
    private Long customerId;
    /**
     * 所属公司id
     **/
    @NotNull(message = "所属公司主键id不能为空")
    private Long mdmBelongCompanyId;
    /**
     * 结算币别
     */
    @NotBlank(message = "结算币别不能为空")
    private String currency;
    /**
     * 结算方式
     */
    @NotBlank(message = "结算方式不能为空")
    private String settlementWay;
    /**
     * 是否只查询金额大于0的明细
     */
    private Integer isGreaterThanZero;
    /**
     * 收款方式
     */
    private String receiptsWay;
    /**
     * 源单
     */
    private String sourceBill;
    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据号
     */
    private String sourceBillNo;

    /**
     * Has no Javadoc and no validation constraint, so it may be null or empty; it sits beside the
     * single sourceBillNo and the separate sourceBillNoList.
     */
    private String[] sourceBillNos;

    /**
     * 单品明细id
     */
    private Long mdmExpenseId;

    /**
     * 商品名称
     */
    private String psSkuName;

    /**
     * 品牌id
     */
    private Long psBrandId;


    /**
     * 销售发货单号
     */
    private String sgOutResultNo;
    /**
     * 销售退货单号
     */
    private String sgInResultNo;

    /**
     * 单据日期 小
     */
    private Date billDateMin;
    /**
     * 单据日期 大
     */
    private Date billDateMax;

    /**
     * 发票状态
     */
    private String invoiceStatus;

    /**
     * 销售/售后退货类型
     */
    private String refundType;

    /**
     * 账单审核时间 小
     */
    private Date checkTimeMin;
    /**
     * 账单审核时间 大
     */
    private Date checkTimeMax;
    /**
     * 云仓开票单号
     */
    private String fcOutputInvoiceNo;
    /**
     * 云仓实际开票单号
     */
    private String nnOutputInvoiceNo;
    /**
     * 销售单号
     */
    private String ocOrderInfoCode;

    /**
     * 下游交易单号
     */
    private String customerOrderCode;


    /**
     *  源单编码
     */
    private String[] customerOrderCodes;

    /**
     * 下游交易单号列表
     */
    private List<String> customerOrderCodeList;

    /**
     * customerOrderCodes 与 customerOrderCodeList 是否以UNION方式合并查询
     */
    private Integer customerOrderCodeIsUnion;

    /**
     * 来源单据号列表
     */
    private List<String> sourceBillNoList;

    /**
     * sourceBillNoList 是否以UNION方式合并查询
     */
    private Integer sourceBillNoIsUnion;

    /**
     * 销售账单id
     */
    private Long fcSalesBillId;

    /**
     * 费用编码列表
     */
    private List<String> mdmExpenseCodeList;

    /**
     * 仓库id
     */
    private Long psStoreId;
}
