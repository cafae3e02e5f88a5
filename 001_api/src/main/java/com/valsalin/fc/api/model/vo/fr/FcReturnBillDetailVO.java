/*
 * Holds one refund bill detail line as a serializable value object, with Lombok's @Data generating
 * its getters, setters, equals, hashCode and toString from every field. It references its parent
 * refund bill and two receipt register records, and carries the receipt's type, method, payer,
 * accounts, amount, time, serial number and remark.
 */
package com.valsalin.fc.api.model.vo.fr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 退款单明细
 */
@Data
public class FcReturnBillDetailVO implements Serializable {

    /**
     * A fixed value keeps the serialized form stable, so changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 退款主单ID
     */
    private Long fcReturnBillId;

    /**
     * fc_source_fr_register.ID
     */
    private Long fcSourceFrRegisterId;

    private String fcSourceFrRegisterNo;

    private String fcSourceFrRegisterPayer;

    private Date fcSourceFrRegisterReceiptsTime;

    /**
     * fc_fr_register.id
     */
    private Long fcFrRegisterId;

    private String fcFrRegisterNo;

    /**
     * 收款类型:收款/退款[字典：receipts_type]
     */
    private String receiptsType;

    /**
     * 收款方式[字典：receipts_way]
     */
    private String receiptsWay;

    /**
     * 付款人
     */
    private String payer;

    /**
     * 平台公司收款账号
     */
    private String account;

    /**
     * 平台公司开户行
     */
    private String accountsBank;

    /**
     * 收款金额
     */
    private BigDecimal receiptsMoney;

    /**
     * 收款时间
     */
    private Date receiptsTime;

    /**
     * 支付流水号
     */
    private String paySerialNo;

    /**
     * 客户收款账号
     */
    private String cusAccount;

    /**
     * 客户开户行
     */
    private String bank;

    /**
     * 收款备注
     */
    private String remark;

    private String exce;
}
