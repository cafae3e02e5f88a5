package com.valsalin.fc.model.dto.apply;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 应收登记表
 * </p>
 *
 */

@Data
public class FcFrRegisterU8cDTO extends BaseDo {

    /**
     * id
     */
    private Long billId;

    /**
     * 应收登记单号
     */
    private String billNo;

    /**
     * 收款时间
     */
    private Date receiptsTime;

    /**
     * 收款类型
     */
    private String receiptsType;

    /**
     * 货币
     */
    private String currency;

    /**
     * 收款金额
     */
    private BigDecimal receiptsMoney;

    /**
     * 账户
     */
    private String account;

    /**
     * 业务归属公司
     */
    private String mdmBelongCompanyName;

    /**
     * 业务承担部门编码
     */
    private String mdmBusinessDeptCode;

    /**
     * 业务承担部门
     */
    private String mdmBusinessDeptName;

    /**
     * 结算方式
     */
    private String settlement;

    /**
     * 结算单号
     */
    private String settlementNo;

    /**
     * 备注/用途
     */
    private String remark;

    /**
     * 业务流水号
     */
    private String paySerialNo;

    /**
     * 付款人
     */
    private String payer;

    /**
     * 源单单号
     */
    private String sourceBillNo;

}
