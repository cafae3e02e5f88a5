/*
 * Holds one payment application bill as a mutable bean passed between layers. Lombok @Data
 * generates getters, setters, equals, hashCode and toString over every field. Jakarta Bean
 * Validation annotations mark the fields a request must supply: @NotNull rejects null, and
 * @NotBlank also rejects empty or whitespace-only strings. @Min(0) on the four money amounts
 * rejects any value below zero, so 0 passes but -0.01 fails with the field's message. These checks
 * run only when a validator is invoked on the object, and @Valid on purchaseOrderList cascades
 * them into each purchase record, though a null list passes since it has no @NotNull.
 */
package com.valsalin.fc.model.dto.apply;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 付款申请单
 * </p>
 */
@Data
public class FcPaymentApplyDTO {

    /**
     * No constraint applies here, so validation accepts a null id. The same holds for every field
     * without an annotation, such as the status flags, the payment account details, the trade
     * results and deletePurchaseOrderIdList, which is kept apart from purchaseOrderList.
     * exchangeRate is checked only for presence, so any non-null rate, including zero or a
     * negative value, passes validation. No annotation links realPaymentMoney, realPaymentMoneyRmb
     * and exchangeRate to one another.
     */
    private Long id;

    /**
     * 付款申请编号
     */
    private String billNo;

    /**
     * 来源单据类型
     */
    @NotNull(message = "来源单据不能为空")
    private Integer sourceType;

    /**
     * 付款公司ID
     */
    @NotNull(message = "付款公司不能为空")
    private Long mdmCompanyId;

    /**
     * 付款公司名称
     */
    @NotBlank(message = "付款公司不能为空")
    private String mdmCompanyName;

    /**
     * 付款类型
     */
    @NotNull(message = "付款类型不能为空")
    private Integer paymentType;

    /**
     * 预付应付类型
     */
    @NotNull(message = "预付应付类型不能为空")
    private Integer prepaidPayableType;

    /**
     * 是否商品部
     */
    private Integer isGoodsDept;

    /**
     * 押货部门ID
     */
    private Long materialPaymentDeptId;

    /**
     * 押货部门CODE
     */
    private String materialPaymentDeptCode;

    /**
     * 押货部门名称
     */
    private String materialPaymentDeptName;

    /**
     * 审核状态
     */
    private Integer auditStatus;

    /**
     * 付款摘要
     */
    private String paymentDesc;

    /**
     * 是否作废
     */
    private Integer isCancel;

    /**
     * 收款对象类型
     */
    @NotNull(message = "收款对象类型不能为空")
    private Integer payeeType;

    /**
     * 供应商id
     */
    @NotNull(message = "收款对象不能为空")
    private Long supplierId;

    /**
     * 供应商code
     */
    @NotBlank(message = "收款对象编码不能为空")
    private String supplierCode;

    /**
     * 供应商名称
     */
    @NotBlank(message = "收款对象名称不能为空")
    private String supplierName;

    /**
     * 收款方式
     */
    @NotNull(message = "收款方式不能为空")
    private Integer collectionWay;

    /**
     * 供应商收款账号ID
     */
    @NotNull(message = "供应商收款账号ID不能为空")
    private Long collectionAccountId;

    /**
     * 收款户名
     */
    @NotBlank(message = "收款账户名不能为空")
    private String collectionAccountName;

    /**
     * 收款银行
     */
    private String collectionBank;

    /**
     * 收款账号
     */
    @NotBlank(message = "收款账号不能为空")
    private String collectionAccount;

    /**
     * 收款银行code
     */
    private String collectionBankCode;

    /**
     * 对公/对私
     */
    private Integer collectionPublicAndPrivateType;

    /**
     * 应付金额(元)
     */
    @NotNull(message = "应付金额不能为空")
    @Min(value = 0, message = "应付金额不能小于0")
    private BigDecimal paymentMoney;

    /**
     * 抵扣金额
     */
    @NotNull(message = "抵扣金额不能为空")
    @Min(value = 0, message = "抵扣金额不能小于0")
    private BigDecimal discountMoney;

    /**
     * 实付金额(币别)
     */
    @NotNull(message = "实付金额不能为空")
    @Min(value = 0, message = "实付金额不能小于0")
    private BigDecimal realPaymentMoney;

    /**
     * 实付金额(人民币)
     */
    @NotNull(message = "实付金额（人民币）不能为空")
    @Min(value = 0, message = "实付金额（人民币）不能小于0")
    private BigDecimal realPaymentMoneyRmb;

    /**
     * 抵扣类型
     */
    private String discountType;

    /**
     * 结算币别
     */
    @NotBlank(message = "结算币别不能为空")
    private String currency;

    /**
     * 汇率
     */
    @NotNull(message = "汇率不能为空")
    private BigDecimal exchangeRate;

    /**
     * 收款用途
     */
    @NotBlank(message = "收款用途不能为空")
    private String collectionPurpose;

    /**
     * 付款通知状态
     */
    @NotNull(message = "付款通知状态不能为空")
    private Integer paymentNoticeStatus;

    /**
     *  付款状态
     */
    private Integer paymentStatus;

    /**
     * 付款方式
     */
    private Integer paymentWay;

    /**
     * 付款账号ID
     */
    private Long paymentAccountId;

    /**
     * 付款账号
     */
    private String paymentAccount;

    /**
     * 付款开户行
     */
    private String paymentBank;

    /**
     * 交易结果
     */
    private String tradeResult;

    /**
     * 交易通知状态
     */
    private String tradeNoticeResult;

    /**
     * 付款时间
     */
    private Date paymentTime;

    /**
     * 交易单号
     */
    private String tradeNo;

    /**
     * 第三方支付单号
     */
    private Integer thirdTradeNo;

    /**
     * 审核实例id
     */
    private String processInstanceId;

    /**
     * 拒绝原因
     */
    private String refuseReason;

    /**
     * 收款信息单据
     */
    private String fpRegisterBillNos;

    /**
     * 源单单据编号
     */
    private String sourceBillNos;

    /**
     * 备注
     */
    private String remark;

    /**
     * 是否提交审核
     */
    private Boolean submit;

    /**
     * 是否生成付款申请
     */
    private Boolean isPaymentApply;

    //采购单记录
    @Valid
    private List<FcPaymentApplyPurchaseRecordDTO> purchaseOrderList;

    //需要删除的采购单记录id
    private List<Long> deletePurchaseOrderIdList;

    //钉钉用户所属组织id
    private String dingDingDeptId;

}
