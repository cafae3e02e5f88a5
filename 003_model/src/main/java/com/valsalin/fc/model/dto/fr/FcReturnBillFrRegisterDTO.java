package com.valsalin.fc.model.dto.fr;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 退款单关联的预收登记
 */
@Data
public class FcReturnBillFrRegisterDTO {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 预收登记id
     */
    private Long preId;

    /**
     * 预收核销单号
     */
    private String preBillNo;

    /**
     * 付款方
     */
    private String prePayer;

    /**
     * 收款方式
     */
    private String preReceiptsType;

    /**
     * 收款方式
     */
    private String preReceiptsWay;

    /**
     * 收款金额
     */
    private BigDecimal preReceiptsMoney;

    /**
     * 收款时间
     */
    private Date preReceiptsTime;

    /**
     * 付款流水号
     */
    private String prePaySerialNo;

    /**
     * 付款账号
     */
    private String preAccount;

    /**
     * 付款开户行
     */
    private String preBank;

    /**
     * 客商账号
     */
    private String preCusAccount;

    /**
     * 客商开户行
     */
    private String preCusBank;

    /**
     * 预收金额
     */
    private BigDecimal availableAmount;

    /**
     * 预收核销id
     */
    private Long reId;

    /**
     * 预收核销单号
     */
    private String reBillNo;

    /**
     * 付款方
     */
    private String rePayer;

    /**
     * 收款方式
     */
    private String reReceiptsType;

    /**
     * 收款方式
     */
    private String reReceiptsWay;

    /**
     * 收款金额
     */
    private BigDecimal reReceiptsMoney;

    /**
     * 收款时间
     */
    private Date reReceiptsTime;

    /**
     * 付款流水号
     */
    private String rePaySerialNo;

    /**
     * 付款账号
     */
    private String reAccount;

    /**
     * 付款开户行
     */
    private String reBank;

    /**
     * 收款开户行
     */
    private String reAccountsBank;

    /**
     * 客商账号
     */
    private String reCusAccount;

    /**
     * 单据登记id
     */
    private Long reFrRegisterId;

    /**
     * 单据登记单号
     */
    private String reFrRegisterNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 异常
     */
    private String exce;

    /**
     * 新的预收核销检查标识
     */
    private Integer mark;

    /**
     * 预收单据登记文件
     */
    private List<FcRegisterFileDTO> frRegisterFileDTOList;
}
