/*
 * Carries one register record between layers as a plain data holder: ids of the record and its
 * source bill, the settlement party and owning company, receipt amounts and dates, verification
 * balances, audit fields and finance confirmation, plus nested lists of attachments, detail rows
 * and expense records. It has no behaviour of its own, so every value, including each nested list,
 * is set and read by callers through the Lombok-generated accessors.
 */
package com.valsalin.fc.api.model.vo.fr;

import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FcFrRegisterVO {

    /**
     * id
     */
    private Long id;

    /**
     * 费用id
     */
    private Long arExpenseId;

    /**
     * 登记单ID
     */
    private Long fcFrRegisterId;


    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据类型 1 销售订单 2 售后申请 3 销售出库 4 零售单
     */
    private String sourceBillType;

    /**
     * 来源订单编号
     */
    private Long orderInfoId;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 结算方式类型 1 归属公司,2 店铺, 3 经销商
     */
    private String settlementType;

    /**
     * 结算方名称
     */
    private String settlement;

    /**
     * 结算方id
     */
    private Long settlementId;

    /**
     * 结算方编号
     */
    private String settlementNo;

    /**
     * 结算方类型编号--店铺类型 1=零售,2=分销,3=运营,N=线上
     */
    private String settleType;

    /**
     * 归属公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司-名称
     */
    private String mdmBelongCompanyName;


    /* 订单相关信息 */
    /**
     * 付款人名称
     */
    private String payer;

    /**
     * 流水付款人
     */
    private String flowPayer;

    /**
     * 收款类型 -> 1 预存款,2定金,3款项,4供货款,5保证金,6押金,7货款, 8货品款差异, 9售后款,10订金
     */
    private String receiptsType;

    /**
     * 收款方式
     */
    private String receiptsWay;

    /**
     * 收款金额
     */
    private BigDecimal receiptsMoney;

    /**
     * 抵扣金额 use_amount
     */
    private BigDecimal deductionMoney;

    /**
     * 币种
     */
    private String currency;

    /**
     * 收款日期
     */
    private Date receiptsTime;

    /**
     * 订单支付详情ID
     */
    private Long ocOrderInfoPaymentInfoId;

    /**
     * 支付流水号
     */
    private String paySerialNo;

    /**
     * 账号
     */
    private String account;

    /**
     * 银行
     */
    private String bank;

    /**
     * 应核销金额
     */
    private BigDecimal shouldUnVerificationMoney;

    /**
     * 本单未核销金额
     */
    private BigDecimal tallyUnVerificationMoney;

    /**
     * 核销状态
     */
    private String chargeOffStatus;

    /**
     * 来源收款单号
     */
    private String sourceReceiptsNo;

    /**
     * 确认状态 0 否 1是
     */
    private String confirmStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人id
     */
    private Long createUserId;

    /**
     * 创建人名称
     */
    private String createUserName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 修改人id
     */
    private Long updateUserId;

    /**
     * 修改人名称
     */
    private String updateUserName;


    /**
     * Holds FcRegisterFileVO entries although the name ends in DTOList; the generated accessors
     * are getFrRegisterFileDTOList and setFrRegisterFileDTOList, so any mapping keyed on property
     * names must use this spelling.
     */
    private List<FcRegisterFileVO> frRegisterFileDTOList;


    /**
     * 登记明细
     */
    private List<FcFrRegisterDetailVO> frRegisterDetailDTOList;

    /**
     * Nested FcArExpenseVO records sit beside the single arExpenseId above; nothing in this class
     * keeps the two consistent, so callers decide which one to fill.
     */
    private List<FcArExpenseVO> arExpenseVOList;

    /**
     * 冻结金额
     */
    private BigDecimal frozenAmount;

    /**
     * 可用金额
     */
    private BigDecimal availableAmount;

    /**
     * 开户行（销售出库）
     */
    private String cusBank;

    /**
     * fc_fr_register_detail表id
     */
    private Long detailId;

    /**
     * 核销金额(avaliablemoney)
     */
    private BigDecimal verificationMoney;

    /**
     * A second BigDecimal amount next to verificationMoney; like every amount here it stays null
     * until set, so arithmetic on it needs a null check.
     */
    private BigDecimal writeOffMoney;

    /**
     * 转账说明(transfrremarks)
     */
    private String transferRemark;

    /**
     * 账号(formcount)
     */
    private String cusAccount;

    /**
     * 获取来源单据-所属公司id
     */
    private Long sysCompanyId;

    /**
     * 所属部门id
     */
    private Long sysDepartId;

    /**
     * 归属人-ID
     */
    private Long ownerUserId;
    /**
     * 归属人-名称
     */
    private String ownerUserName;

    /**
     * 是否删除 0-否 1-是
     */
    private Integer isDelete;


    /**
     * String bill number kept apart from the Long fcFrRegisterId and from billNo; the class
     * derives neither from the other.
     */
    private String fcFrRegisterBillNo;

    /**
     * No default of zero is set for this total or the next, so callers summing them must handle
     * null.
     */
    private BigDecimal totalReturnMoney;

    private BigDecimal totalOnAccountMoney;

    /**
     * 角色
     */
    private String customerRole;

    /**
     * 健康医美标识
     */
    private Integer mark;
    /**
     * Paired with the Integer mark field above, but held as a String.
     */
    private String markSourceNo;

    /**
     * 业务部门
     */
    private Long mdmBusinessDeptId;
    /**
     * Name paired with mdmBusinessDeptId, following the same id-plus-name pattern used for the
     * belonging company and the owner user.
     */
    private String mdmBusinessDeptName;

    /**
     * 财务认可 0-待认可 1-已认可 2-不认可
     */
    private Integer financeConfirmStatus;

    /**
     * 财务认可时间
     */
    private Date financeConfirmTime;

    /**
     * 财务认可人
     */
    private String financeConfirmUser;
    /**
     * Id paired with the financeConfirmUser name; both are set independently of
     * financeConfirmStatus and financeConfirmTime.
     */
    private Long financeConfirmUserId;
}
