/*
 * Holds one sales bill row that MyBatis-Plus maps to the fc_sales_bill table, with Lombok
 * generating the accessors. Fields marked @TableField(exist = false), namely settlementType and
 * fcArExpenseId, travel with the object in memory but are left out of generated SQL, so values set
 * on them are not stored or loaded. The other declared fields map to columns, and BaseDo
 * contributes whatever it declares. Amounts use BigDecimal, so comparisons should use compareTo
 * rather than equals, which also checks scale. The status fields are plain Integer or String
 * codes, and this class does not check their allowed values.
 */
package com.valsalin.fc.model.entity.sales;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("fc_sales_bill")
public class FcSalesBill extends BaseDo implements Serializable {
    /**
     * Pinning this value keeps Java serialization compatible across field changes; changing it
     * makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2908427418058479638L;

    /**
     * 结算类型
     */
    @TableField(exist = false)
    private String settlementType;
    /**
     * 单据类型
     */
    private Integer billType;
    /**
     * 业务单号
     */
    private String salesBillCode;

    /**
     * 业务日期
     */
    private Date salesBillTime;
    /**
     * 客户ID
     */
    private Long cusCustomerId;
    /**
     * 客户代码
     */
    private String cusCustomerCode;
    /**
     * 客户名称
     */
    private String cusCustomerName;
    /**
     * 结算方式
     */
    private String settleType;
    /**
     * 币别
     */
    private String currencyType;
    /**
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;
    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 拆分仓库ID
     */
    private Long psStoreId;

    /**
     * 拆分仓库代码
     */
    private String psStoreCode;

    /**
     * 拆分仓库名称
     */
    private String psStoreName;

    /**
     * 审核状态
     */
    private String auditStatus;

    /**
     * 提交人ID
     */
    private Long submitUserId;

    /**
     * 提交人姓名
     */
    private String submitUserName;

    /**
     * 提交日期
     */
    private Date submitTime;

    /**
     * 审核人ID
     */
    private Long auditUserId;

    /**
     * 审核人姓名
     */
    private String auditUserName;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 驳回理由
     */
    private String rejectRemark;

    /**
     * 备注
     */
    private String remark;
    /**
     * 注册状态
     */
    private String frRegisterStatus;

    /**
     * 帐单总金额
     */
    private BigDecimal billTotalMoney;

    /**
     * 退款类型
     */
    private String refundType;

    /**
     * 应收账款
     */
    private BigDecimal receivableMoney;

    /**
     * 已核销金额
     */
    private BigDecimal writtenReceivableMoney;

    /**
     * 确认收款人ID
     */
    private Long paymentConfirmUserId;

    /**
     * 确认收款人姓名
     */
    private String paymentConfirmUserName;

    /**
     * 确认收款时间
     */
    private Date paymentConfirmTime;

    /**
     * 确认收款状态
     */
    private String paymentConfirmStatus;

    /**
     * 关联的应收账款id
     */
    @TableField(exist = false)
    private Long fcArExpenseId;
    /**
     * 账单状态
     */
    private Integer cusBillStatus;
    /**
     * 开票状态
     */
    private Integer billInvoiceStatus;
    /**
     * 回款状态
     */
    private Integer repaymentStatus;
    /**
     * 逾期状态
     */
    private Integer overdueStatus;
    /**
     * 是否已确认客户对账
     */
    private Integer isCusReconciliation;
    /**
     * 客户反馈
     */
    private String cusFeedback;
    /**
     * 授信可用度
     */
    private BigDecimal creditDue;
    /**
     * 可用额度
     */
    private BigDecimal availableAmount;
    /**
     * 其他
     */
    private BigDecimal otherAmount;
    /**
     * 还款日期
     */
    private Date repaymentDate;
    /**
     * 还款确认时间
     */
    private Date repaymentAffirmTime;
    /**
     * 回款确认人id
     */
    private Long affirmUserId;
    /**
     * 回款确认人姓名
     */
    private String affirmUserName;

}
