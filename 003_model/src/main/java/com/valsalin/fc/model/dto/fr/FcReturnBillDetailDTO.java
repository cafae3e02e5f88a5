/*
 * Carries one sales return bill detail between layers as a serializable bean, linking it to its
 * sales bill detail, its return bills, the source receipt being refunded and the refund receipt,
 * and holding that receipt's own fields plus attached files.
 */
package com.valsalin.fc.model.dto.fr;

import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * file list.
 */
@Data
public class FcReturnBillDetailDTO implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    @Serial
    private static final long serialVersionUID = 1L;
    /**
     * ID
     */
    private Long id;

    /**
     * 所属销售账单明细ID
     */
    private Long notId;


    /**
     * 所属销售退货账单ID
     */
    private Long fcReturnBillId;
    /**
     * 所属未参与开票销售退货账单ID
     */
    private Long notInFcReturnBillId;

    /**
     * 来源收款单ID
     */
    private Long fcSourceFrRegisterId;
    /**
     * 来源收款单编号
     */
    private String fcSourceFrRegisterNo;
    /**
     * 来源收款单付款人名称（通常是客户和渠道）
     */
    private String fcSourceFrRegisterPayer;

    /**
     * 来源收款单收款时间
     */
    private Date fcSourceFrRegisterReceiptsTime;
    /**
     * 退款收款单ID
     */
    private Long fcFrRegisterId;
    /**
     * 退款收款单编号
     */
    private String fcFrRegisterNo;


    private String receiptsType;

    private String receiptsWay;

    private String payer;

    private String account;

    private String accountsBank;

    private BigDecimal receiptsMoney;

    private Date receiptsTime;

    private String paySerialNo;

    private String cusAccount;

    private String bank;

    private String remark;

    private String exce;

    private List<FcRegisterFileDTO> fileDTOList;
}
