/*
 * Carries one accounting-entry record between layers as a plain Lombok @Data bean, which generates
 * getters, setters, equals, hashCode and toString over every field. It holds identifiers, bill and
 * register references, payment classification codes, brand data and three BigDecimal amounts. It
 * has no logic, and nothing here checks how the amounts relate or validates the codes.
 */
package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 会计分录temp表
 * </p>
 */

@Data
public class FcAccountFtpDTO  {

    /**
     * 表单ID
     */

    private Long id;

    /**
     * Boxed Long with no default, so an unset value stays null, and the generated equals and
     * hashCode treat two otherwise equal instances with different customer IDs as different.
     */
    private Long customerId;

    /**
     * Also a boxed Long that stays null until set, with no link to customerId enforced here.
     */
    private Long companyId;

    /**
     * 分类法规编号 BILL + DATE + 6位序号
     */

    private String entryRegulationNo;

    /**
     * 原始单据号
     */

    private String billNo;

    /**
     * 账户编号
     */

    private String accountNo;

    /**
     * 账户名称
     */

    private String accountName;

    /**
     * 子账户ID
     */

    private Long subAccountId;

    /**
     * 子明细
     */

    private String subAccount;

    /**
     * 平台账号ID
     */

    private Long fcPlatformAccountId;

    /**
     * 平台账号编码
     */

    private String fcPlatformAccountCode;

    /**
     * 平台账号名称
     */

    private String fcPlatformAccountName;

    /**
     * 单据ID
     */

    private Long sourceBillId;

    /**
     * 单据编号
     */

    private String sourceBillNo;

    /**
     * 单据分类
     */

    private String sourceBill;

    /**
     * 单据类型
     */

    private String sourceBillType;

    /**
     * 会计流水号
     */

    private String entryTradeNo;

    /**
     * 会计时间
     */

    private Date entryTime;

    /**
     * 摘要
     */

    private String oppositeMessage;

    /**
     * 支付类型： STORE_BUY渠道付，BUYER_BUY门店付
     */

    private String payType;

    /**
     * 付款方式：AMOUNT：余额， CREDIT：授信，INTEGRAL：积分
     */

    private String payWay;

    /**
     * 支付方式：ALIPAY支付宝               WECHAT微信
     */

    private String paymentWay;

    /**
     * 支付总额
     */

    private BigDecimal paymentsAmount;

    /**
     * 冻结金额
     */

    private BigDecimal freezeAmount;

    /**
     * 可用金额
     */

    private BigDecimal amount;

    /**
     * 币种
     */

    private String currency;

    /**
     * 来源单据Id
     */

    private Long fcFrRegisterId;

    /**
     * 来源单据No
     */

    private String fcFrRegisterNo;

    /**
     * 序列号
     */

    private String serialNo;

    /**
     * 备注
     */

    private String remark;

    /**
     * fc_credit_bill 主表ID
     */

    private Long fcCreditBillId;

    /**
     * 商品品牌id
     */

    private Long psBrandId;

    /**
     * 商品品牌名称
     */

    private String psBrandName;

    /**
     * Plain String with no format checked here; callers set and read it through the generated
     * accessors, and it also takes part in equals and hashCode.
     */
    private String integralExpireLockKey;

    //账单单号
    private String expenseNo;

    //cb账号
    private String itemId;

}
