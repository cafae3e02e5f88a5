package com.valsalin.fc.model.dto.account;

import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * @func 信用账期账单管理DTO
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FcCreditBillDTO {

    /**
     * 信用账期账单管理ID
     */
    private Long id;
    /**
     * 子账户
     */
    private String fcSubAccount;
    /**
     * 下单平台
     */
    private String fcPlatformAccountName;
    /**
     * 制单人
     */
    private String createUserName;

    /**
     * 制单时间
     */
    private Date createTime;

    /**
     * 修改人名称
     */
    private String updateUserName;
    /**
     * 修改时间
     */
    private Date updateTime;
    /**
     * 账单编号
     */
    private String code;
    /**
     * 账户管理ID
     */
    private Long fcAccountManageId;
    /**
     * 账户管理明细ID
     */
    private Long fcAccountManageDetailId;
    /**
     * 账户名称
     */
    private String fcAccountManageName;
    /**
     * 账户编码
     */
    private String fcAccountManageNo;
    /**
     * 币种
     */
    private String currency;
    /**
     * 审核人ID
     */
    private Long auditUserId;
    /**
     * 审核人名称
     */
    private String auditUserName;
    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 还款确认人ID
     */
    private Long repaymentConfirmUserId;
    /**
     * 还款确认人名称
     */
    private String repaymentConfirmUserName;
    /**
     * 还款确认时间
     */
    private Date repaymentConfirmTime;

    /**
     * 还款确认状态
     */
    private String repaymentConfirmStatus;
    /**
     * 还款状态
     */
    private String repaymentStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 抬头规则校验状态
     */
    private String checkStatus;

    /**
     * 账单总额
     */
    private BigDecimal billTotalAmount;

    /**
     * 还款总额
     */
    private BigDecimal repaymentAmount;

    // 关联查询
    /**
     * 账号 可多个
     */
    private List<FcCreditBillAccountFtpDTO> fcAccountFtpList;

    /**
     * 发票抬头
     */
    private List<FcFrRegisterDTO> fcFrRegisterList;
}
