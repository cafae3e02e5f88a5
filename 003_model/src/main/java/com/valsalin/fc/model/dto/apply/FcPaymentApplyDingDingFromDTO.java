/*
 * Carries one payment application as a flat record. It holds header fields, amounts kept as
 * display strings, an exchange rate as a BigDecimal, and three lists of nested rows for receiving
 * accounts, paying accounts and purchase orders. Nothing here computes or checks a value. The
 * totals and the single receiving-account fields are set independently of the lists by whatever
 * code fills the object.
 */
package com.valsalin.fc.model.dto.apply;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class FcPaymentApplyDingDingFromDTO {

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源类型
     */
    private String sourceType;

    /**
     * 公司主体
     */
    private String mdmCompanyName;

    /**
     * 付款类型
     */
    private String paymentType;

    /**
     * 预付/应付子类型
     */
    private String prepaidPayableType;

    /**
     * 是否商品部门
     */
    private String isGoodsDept;

    /**
     * 付款部门
     */
    private String materialPaymentDeptName;

    /**
     * 付款摘要
     */
    private String paymentDesc;

    /**
     * --------------------------------------------------------收款账户--------------------------------------------------------
     * 供应商编码
     */
    private String supplierCode;

    /**
     * 收款方式
     */
    private String collectionWay;

    /**
     * 收款账户
     */
    private String collectionAccountName;

    /**
     * 实付金额
     */
    private String realPaymentMoney;

    /**
     * 实付金额 大写
     */
    private String realPaymentMoneyRmbBigStr;

    /**
     * 实付金额(RMB)
     */
    private String realPaymentMoneyRmb;

    /**
     * 支付明细
     */
    private String payDetail;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

    /**
     * 收款账户信息
     */
    private List<CollectAccountInfo> collectionAccountList;

    /**
     * --------------------------------------------------------付款账户--------------------------------------------------------
     * 付款方式
     */
    private String paymentWay;
    /**
     * 付款账户
     */
    private String paymentAccount;
    /**
     * 付款账户信息
     */
    private List<PaymentAccountInfo> paymentAccountList;

    /**
     * -------------------------------------------------采购订单信息----------------------------------------------------
     * 申请人联系方式
     */
    private String phoneNumber;
    /**
     * 采购订单信息
     */
    private List<FcPaymentApplyPurchaseDingDingFromDTO> purchaseOrderList;

    /**
     * -------------------------------------------------其他-----------------------------------------------------------
     * 申请人部门id
     */
    private String dingDingDeptId;
    /**
     * 订单金额
     */
    private String orderMoneySum;
    /**
     * 已入库金额
     */
    private String inStorageMoneySum;
    /**
     * 申请金额
     */
    private String applyMoneySum;
    /**
     * 折扣金额
     */
    private String discountMoneySum;
    /**
     * 已收款（付款）金额
     */
    private String payMoneySum;
    /**
     * excel 展示文档
     */
    private String excelPath;

    /**
     * One receiving-account row whose fields share names with the top-level receiving fields,
     * though no code here copies values between them. Because the amounts are strings, any
     * arithmetic needs a parse first: for example, new BigDecimal("100.50") works, while a blank
     * value throws NumberFormatException.
     */
    @Data
    public static class CollectAccountInfo {

        /**
         * 供应商编码
         */
        private String supplierCode;

        /**
         * 收款方式
         */
        private String collectionWay;

        /**
         * 收款账户
         */
        private String collectionAccountName;

        /**
         * 实付金额
         */
        private String realPaymentMoney;

        /**
         * 实付金额(RMB)
         */
        private String realPaymentMoneyRmb;

        /**
         * 支付明细
         */
        private String payDetail;

        /**
         * 汇率
         */
        private BigDecimal exchangeRate;

    }

    /**
     * One paying-account row with only a method and an account, the same pair held once more as
     * paymentWay and paymentAccount on the outer class.
     */
    @Data
    public static class PaymentAccountInfo {
        /**
         * 付款方式
         */
        private String paymentWay;
        /**
         * 付款账户
         */
        private String paymentAccount;
    }

    /**
     * One purchase-order row. Its per-row amounts, such as applyMoney, are separate from the outer
     * sums like applyMoneySum, which are not derived here from the rows and can disagree with
     * them.
     */
    @Data
    public static class FcPaymentApplyPurchaseDingDingFromDTO {

        /**
         * 原始单据
         */
        private String sourceBill;

        /**
         * 来源类型
         */
        private String sourceBillType;

        /**
         * 原始单据编号
         */
        private String sourceBillNo;

        /**
         * 订单金额
         */
        private String orderMoney;

        /**
         * 已入库金额
         */
        private String inStorageMoney;

        /**
         * 申请金额
         */
        private String applyMoney;

        /**
         * 折扣金额
         */
        private String discountMoney;

        /**
         * 已付金额
         */
        private String payMoney;

        /**
         * 品牌名称
         */
        private String psBrandNames;
    }
}
