package com.valsalin.fc.model.dto.fr;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 预收登记
 */
@Data
public class FcPreFrRegisterDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 预收单号
     */
    private String billNo;

    /**
     * 预收来源
     */
    private String advanceSource;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司
     */
    private String mdmBelongCompanyName;

    /**
     * 收款类型
     */
    private String receiptsType;

    /**
     * 收款方式
     */
    private String receiptsWay;

    /**
     * 客户账号
     */
    private String cusCustomerAccount;

    /**
     * 客户银行
     */
    private String cusBank;

    /**
     * 收款金额
     */
    private BigDecimal receiptsMoney;

    /**
     * 币种
     */
    private String currency;

    /**
     * 收款时间
     */
    private Date receiptsTime;

    /**
     * 缴费流水号
     */
    private String paySerialNo;

    /**
     * 我方账户
     */
    private String account;

    /**
     * 我方银行
     */
    private String bank;

    /**
     * 确认时间
     */
    private Date confirmTime;

    /**
     * 确认人id
     */
    private Long confirmUserId;

    /**
     * 确认人
     */
    private String confirmUserName;

    /**
     * 状态
     */
    private String status;

    /**
     * 结算方式
     */
    private String settlementType;

    /**
     * 结算id
     */
    private Long settlementId;

    /**
     * 结算编码
     */
    private String settlement;

    /**
     * 结算单号
     */
    private String settlementCode;

    /**
     * 付款人
     */
    private String payer;

    /**
     * 资金流汇款人
     */
    private String flowPayer;

    /**
     * 认领时间
     */
    private Date claimTime;

    /**
     * 认领人id
     */
    private Long claimUserId;

    /**
     * 认领人
     */
    private String claimUserName;

    /**
     * 转账备注
     */
    private String transferRemark;

    /**
     * 备注
     */
    private String remark;

    /**
     * 附件
     */
    private List<FcRegisterFileDTO> frRegisterFileDTOList;

    /**
     * 业务部门id
     */
    private Long mdmBusinessDeptId;

    /**
     * 业务部门名称
     */
    private String mdmBusinessDeptName;

    /**
     * id集合
     */
    private List<Long> ids;
}
