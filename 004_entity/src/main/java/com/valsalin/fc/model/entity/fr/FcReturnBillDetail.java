/*
 * Maps one row of fc_return_bill_detail, a line of the refund bill given by fcReturnBillId. It
 * records a source receipt register with its payer and receipt time, and a second register by
 * fcFrRegisterId and number. It also holds receipt type, way, account, bank, money and time, plus
 * an error message in exce.
 */
package com.valsalin.fc.model.entity.fr;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 退款单明细表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_return_bill_detail")
public class FcReturnBillDetail extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long fcReturnBillId;

    private Long fcSourceFrRegisterId;

    private String fcSourceFrRegisterNo;

    private String fcSourceFrRegisterPayer;

    private Date fcSourceFrRegisterReceiptsTime;

    private Long fcFrRegisterId;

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

    /**
     * 异常信息
     */
    private String exce;

}
