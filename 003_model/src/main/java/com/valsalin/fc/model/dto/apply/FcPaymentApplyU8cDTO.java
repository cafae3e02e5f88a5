/*
 * Holds the result of a paid payment application in u8c payment-document terms: the bill's source
 * id and number, the actual paid time and amount, and the company and supplier it concerns.
 */
package com.valsalin.fc.model.dto.apply;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FcPaymentApplyU8cDTO extends BaseDo {

    /**
     * 付款申请id  u8c付款单的源id
     * */
    private Long billId;

    /**
     * 付款申请单号  u8c付款单的内部编号
     */
    private String billNo;


    /**
     * 实际付款日期(付款成功日期)
     */
    private java.util.Date paymentTime;

    /**
     * 币种 CNY 人民币
     */
    private String currency;

    /**
     * 实际付款金额(付款成功的金额)
     */
    private BigDecimal realPaymentMoney;

    /**
     * 付款账号
     */
    private String paymentAccount;


    /**
     * 业务主体名称
     */
    private String mdmCompanyName;

    /**
     * 业务主体编码
     */
    private String mdmCompanyCode;


    /**
     * 供应商编码
     */
    private String supplierCode;

    /**
     * 供应商名称
     */
    private String supplierName;


    /**
     * 付款明细信息
     */
    private String paymentDesc;


    /**
     * 收款用途
     */
    private String collectionPurpose;
}
