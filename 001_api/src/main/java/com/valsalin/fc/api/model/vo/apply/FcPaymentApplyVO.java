package com.valsalin.fc.api.model.vo.apply;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.constant.BigDecimalToStringTwoPointSerializer;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 付款申请单VO(FcPaymentApplyVO)
 */
@Data
public class FcPaymentApplyVO extends BaseDo {

    /**
     * ID
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 流程来源(101.ERP-物料异常赔付;102.ERP-采购入库;103.ERP-采购退货;104.电商采购退货,105.ERP-运费审核;106.ERP-门店费用报销)
     */
    private Integer sourceType;


    /**
     * 付款公司Id
     */
    private Long mdmCompanyId;

    /**
     * 付款公司
     */
    private String mdmCompanyName;

    /**
     * 支付类型(1.预付款;2.应付款;3.运费)
     */
    private Integer paymentType;

    /**
     * 预付应付类型(1.预付货款;2.到货款)
     */
    private Integer prepaidPayableType;

    /**
     * 是否货品(0.非货品;1.是货品)
     */
    private Integer isGoodsDept;
    /**
     * 商品部门id
     */
    private Long materialPaymentDeptId;

    /**
     * 商品部门编码
     */
    private String materialPaymentDeptCode;
    /**
     * 商品部门名称
     */
    private String materialPaymentDeptName;
    /**
     * 审核状态(1.未订正;2.已订正)
     */
    private Integer auditStatus;

    /**
     * 申请描述
     */
    private String paymentDesc;

    /**
     * 是否作废(0.否 1.是)
     */
    private Integer isCancel;

    /**
     * 收款人类型(1.供应商;2.自定义)
     */
    private Integer payeeType;
    /**
     * 供应商Id
     */
    private Long supplierId;

    /**
     * 供应商编码
     */
    private String supplierCode;

    /**
     * 供应商名称
     */
    private String supplierName;

    /**
     * 收款方式(1.银行账户;2.账期;3.现金)
     */
    private Integer collectionWay;
    /**
     * 收款账号Id
     */
    private Long collectionAccountId;
    /**
     * 收款账户名称
     */
    private String collectionAccountName;

    /**
     * 收款银行
     */
    private String collectionBank;

    /**
     * 收款帐号
     */
    private String collectionAccount;
    /**
     * 银行代码
     */
    private String collectionBankCode;

    /**
     * 公私对公标志(1.对公;2.对私)
     */
    private Integer collectionPublicAndPrivateType;

    /**
     * 付款金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal paymentMoney;

    /**
     * 折扣金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal discountMoney;

    /**
     * 实际付款金额
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal realPaymentMoney;
    /**
     * 实际付款金额折合人民币
     */
    @JSONField(serializeUsing = BigDecimalToStringTwoPointSerializer.class)
    private BigDecimal realPaymentMoneyRmb;

    /**
     * 折扣类型(1.抹零金额;2.币种折损;3.赔款;4.抵扣预付款;5.债务转让;6.欠款)
     */
    private String discountType;

    /**
     * 付款币种
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

    /**
     * 收款用途
     */
    private String collectionPurpose;

    /**
     * 付款通知状态(0.未通知 1.未确认 2.支付成功)
     */
    private Integer paymentNoticeStatus;

    /**
     * 支付状态(1.未支付;2.已支付)
     */
    private Integer paymentStatus;

    /**
     * 支付方式(1.银行帐户Id;2.承兑)
     */
    private Integer paymentWay;
    /**
     * 付款账户Id
     */
    private Long paymentAccountId;
    /**
     * 付款帐号
     */
    private String paymentAccount;

    /**
     * 付款银行
     */
    private String paymentBank;

    /**
     * 支付结果
     */
    private String tradeResult;

    /**
     * 交易结果通知
     */
    private String tradeNoticeResult;

    /**
     * 支付时间
     */
    private Date paymentTime;

    /**
     * 交易单号
     */
    private String tradeNo;

    /**
     * 是否来自第三方交易(0:否 1:是)
     */
    private Integer thirdTradeNo;

    /**
     * 审批单号
     */
    private String processInstanceId;

    /**
     * 申请操作驳回原因(内容为手工录入)
     */
    private String refuseReason;

    /**
     * 财务登记单ids(多个用逗号连接)
     */
    private String fpRegisterBillNos;

    /**
     * 来源单据编号(多个用逗号连接)
     */
    private String sourceBillNos;

    /**
     * 备注信息
     */
    private String remark;

    /**
     * 品牌id(多个用逗号连接)
     */
    private String psBrandIds;

    /**
     * 品牌code(多个用逗号连接)
     */
    private String psBrandCodes;

    /**
     * 品牌(多个用逗号连接)
     */
    private String psBrandNames;

    /**
     * 财务确认状态(0.未确认;1.已确认)
     */
    private Integer financeConfirmStatus;

    /**
     * 财务确认时间
     */
    private Date financeConfirmTime;

    /**
     * 确认人id
     */
    private Long financeConfirmUserId;
    /**
     * 确认人名称
     */
    private String financeConfirmUserName;

}
