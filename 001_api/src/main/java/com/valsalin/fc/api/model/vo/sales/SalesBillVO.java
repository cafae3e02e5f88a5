/*
 * A data carrier for one sales bill, with no logic of its own. It holds the bill header (customer,
 * company, store, currency), the audit workflow fields, the deduction and receivable amounts, the
 * repayment and reconciliation statuses, the row audit columns, and nested lists of detail lines,
 * expenses, registers, account records and files. Lombok @Data generates the getters, setters,
 * equals, hashCode and toString, so no state is shared and no call order is needed.
 */
package com.valsalin.fc.api.model.vo.sales;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.api.model.vo.fr.FcRegisterFileVO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 销售账单表
 * </p>
 *
 */
@Data
@Accessors
public class SalesBillVO {

    private String salesBillCode;

    /**
     * DateTimeFormat controls how Spring binds a yyyy-MM-dd request parameter, and JSONField makes
     * fastjson read and write the same pattern, so the time of day is not kept in JSON output.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date salesBillTime;

    private Long cusCustomerId;

    private String cusCustomerCode;

    private String cusCustomerName;

    /**
     * 结算方式
     */
    private String settleType;

    private Integer billType;

    private String currencyType;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompanyName;

    private Long psStoreId;

    private String psStoreCode;

    private String psStoreName;

    /**
     * 审核 brm_audit_status 未提交，待审核，已通过，驳回。状态目前只有已通过才是有效的账单
     */
    private String auditStatus;

    private Long submitUserId;

    private String submitUserName;

    /**
     * No format annotation is present here or on the other timestamp fields, so the serializer's
     * default Date handling applies and the time of day is kept.
     */
    private Date submitTime;

    private Long auditUserId;

    private String auditUserName;

    private Date auditTime;

    private String rejectRemark;

    /**
     * 备注
     */
    private String remark;

    /**
     * 财务发票寄送状态 brm_fr_register_status 未寄送，寄送部分，已寄送
     */
    private String frRegisterStatus;

    /**
     * Lombok's generated equals compares BigDecimal fields with BigDecimal.equals, which also
     * checks scale, so bills holding 1.0 and 1.00 are not equal.
     */
    private BigDecimal billTotalMoney;

    /**
     * 退补类型 brm_refund_type 已发出商品、未发出商品、中途定金
     */
    private String refundType;

    /**
     * 暂扣抵扣
     */
    private BigDecimal suspendDeduction;

    /**
     * 年返抵扣
     */
    private BigDecimal annualRebate;

    /**
     * 积分抵扣金额
     */
    private BigDecimal integralDeductionMoney;

    /**
     * 积分
     */
    private BigDecimal integralDeduction;

    /**
     * 授信抵扣金额
     */
    private BigDecimal creditDeductionMoney;

    /**
     * 应收款项
     */
    private BigDecimal receivableMoney;

    /**
     * 以收款核销金额
     */
    private BigDecimal writtenReceivableMoney;

    /**
     * 收款确认人ID
     */
    private Long paymentConfirmUserId;

    /**
     * 收款确认人
     */
    private String paymentConfirmUserName;

    private Date paymentConfirmTime;

    /**
     * 收款确认状态：yes/no
     */
    private String paymentConfirmStatus;


    private Long id;

    /**
     * 所属分公司ID
     */
    private Long sysCompanyId;

    /**
     * 所属部门ID
     */
    private Long sysDepartId;

    /**
     * 创建人ID
     */
    private Long createUserId;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 拥有人ID
     */
    private Long ownerUserId;

    /**
     * 拥有人
     */
    private String ownerUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新人ID
     */
    private Long updateUserId;

    /**
     * 更新人
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 是否删除：1-否，2-是
     */
    private Integer isDelete;

    /**
     * No codes are documented for this status. Like the other Integer status fields it is a
     * wrapper, so it may be null when unset, and unboxing it in a comparison would throw a
     * NullPointerException.
     */
    private Integer cusBillStatus;

    /**
     * 款项开票状态：1未开票、2部分开票、3已开票
     */
    private Integer billInvoiceStatus;

    /**
     * 还款状态：1未到期、2部分还款、3已全部还款、4已逾期
     */
    private Integer repaymentStatus;

    /**
     * 是否逾期：1-否，2-是
     */
    private Integer overdueStatus;

    /**
     * 客户对账状态：1未对账、2已对账
     */
    private Integer isCusReconciliation;

    /**
     * 客户反馈
     */
    private String cusFeedback;

    /**
     * 应收款项
     */
    private BigDecimal creditDue;

    /**
     * 可用授信金额
     */
    private BigDecimal availableAmount;

    /**
     * 其他金额
     */
    private BigDecimal otherAmount;

    /**
     * 应还款日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date repaymentDate;

    /**
     * 还款确认时间
     */
    private Date repaymentAffirmTime;

    /**
     * 还款确认人ID
     */
    private Long affirmUserId;

    /**
     * 还款确认人
     */
    private String affirmUserName;

    /**
     * The generated getter returns the field as stored, so this list stays null unless a caller
     * sets it. Callers should check for null before iterating.
     */
    private List<SalesBillDetailVO> salesBillDetailVOList;

    /**
     * The elements are FcArExpenseVO, but the getter and the JSON key follow the field name
     * fcApExpenseVOList, and clients must use that key.
     */
    private List<FcArExpenseVO> fcApExpenseVOList;

    private List<FcFrRegisterVO> fcFrRegisterVOList;

    private List<FcAccountFtpVO> fcAccountFtpVOList;

    private List<FcRegisterFileVO> fileVOList;
}
