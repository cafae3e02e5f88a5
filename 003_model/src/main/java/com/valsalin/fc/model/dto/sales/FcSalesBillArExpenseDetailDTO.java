/*
 * Carries one receivable-expense line of a sales bill, linking it to its bill, its expense record
 * and its settlement party, with audit fields alongside. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString. The Bean Validation annotations take effect only when a
 * caller runs validation on the object. Under that validation, settlementMoney must be non-null,
 * and checkStatus, officialReceiptStatus, settlementType and currency must each hold at least one
 * non-whitespace character. When fastjson serializes the object, createTime and updateTime are
 * written as yyyy-MM-dd, so the time of day is dropped. For example, a time of 14:30 on the 5th of
 * a month comes out as only that date.
 */
package com.valsalin.fc.model.dto.sales;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 销售清单应收费用明细 表DTO
 * </p>
 *
 */
@Data
public class FcSalesBillArExpenseDetailDTO {

    /**
     * Has no validation constraint, so validation accepts a null id. It is a separate field from
     * fcSalesBillArExpenseDetailId, which holds its own linked id.
     */
    private Long id;

    /**
     * 销售清单主表id
     */
    private Long fcSalesBillId;

    /**
     * 销售清单横向费用 fc_ar_expense 表id
     */
    private Long fcArExpenseId;

    /**
     * 单据编号
     */
    private String fcArExpenseBillNo;

    /**
     * 订单号
     */
    private String billNo;

    /**
     * 销售单号code
     */
    private String salesBillCode;

    /**
     * 结算金额
     */
    @NotNull(message ="结算金额不能为空")
    private BigDecimal settlementMoney;

     /**
     * 审核状态
     */
     @NotBlank(message ="审核状态不能为空")
    private String checkStatus;

    /**
     * 实收状态
     */
    @NotBlank(message ="实收状态不能为空")
    private String officialReceiptStatus;

    /**
     * 结算方式 与客户档案上的结算方式对应
     */
    private String settlementWay;

    /**
     * 结算对象
     */
    @NotBlank(message ="结算对象不能为空")
    private String settlementType;

    /**
     * 结算对象 id
     */
    private Long settlementId;

    /**
     * 归属公司 active_company_id 对应公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 结算币别
     */
    @NotBlank(message ="结算币别不能为空")
    private String currency;

    /**
     * 公司ID
     */
    private Long sysCompanyId;

    /**
     * 部门ID
     */
    private Long sysDepartId;

    /**
     * 创建人
     */
    private Long createUserId;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 负责人
     */
    private Long ownerUserId;

    /**
     * 负责人
     */
    private String ownerUserName;

    /**
     * 创建时间
     */
    @JSONField(format="yyyy-MM-dd")
    private Date createTime;

    /**
     * 更新人
     */
    private Long updateUserId;

    /**
     * 更新人
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    @JSONField(format="yyyy-MM-dd")
    private Date updateTime;

    /**
     * 是否删除
     */
    private Integer isDelete;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 客户订单号
     */
    private String customerOrderCode;

    /**
     * 发货应收冻结关联id
     */
    private Long fcSalesBillArExpenseDetailId;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 物流单id
     */
    private Long SgOutResultId;

    /**
     * 物流单号
     */
    private String SgOutResultNo;
}
