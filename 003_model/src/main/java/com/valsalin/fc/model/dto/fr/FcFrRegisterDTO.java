/*
 * Holds the data for registering received money, serving either as input to be checked or as a
 * query filter. Lombok @Data generates accessors, equals, hashCode and toString from its fields.
 * The @NotBlank and @NotNull constraints cover settlement type and object, company, receipt type
 * and way, currency, receipt time and customer account, and they apply only when a Jakarta
 * validator runs on the object. Single values sit beside list forms for matching many ids, bill
 * numbers, serial numbers or receipt ways. Nested file, detail and expense lists, paging, sorting
 * and dynamic search and join conditions travel with it.
 */
package com.valsalin.fc.model.dto.fr;

import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.framework.model.search.JoinCondition;
import com.valsalin.framework.model.search.SearchCondition;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * @Description 到账登记
 */
@Data
public class FcFrRegisterDTO {
    /**
     * 主键id
     */
    private Long id;
    /**
     * not_id
     */
    private Long notId;

    /**
     * 主键id
     */
    private List<Long> ids;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据编号集合
     */
    private List<String> billNoList;

    /**
     * 来源单据类型,source_bill_type字典的value，600=零售调整单,330=发货单，320=销售订单，330=发货单，313=商城发货单,311=商城订单
     */
    private String sourceBillType;

    /**
     * source_type字典的value，600=零售调整单,330=发货单，320=销售订单，330=发货单，313=商城发货单,311=商城订单
     */
    private String sourceType;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据编号集合
     */
    private List<String> sourceBillNoList;

    /**
     * 客户单号
     */
    private String frSourceBillNo;

    /**
     * 结算对象类型，客户或者供应商
     */
    @NotBlank(message = "结算对象类型不能为空")
    private String settlementType;

    /**
     * 结算对象id
     */
    private Long settlementId;

    /**
     * 结算对象
     */
    @NotBlank(message = "结算对象不能为空")
    private String settlement;

    /**
     * 结算对象编号
     */
    private String settlementNo;


    /**结算单据类型*/
    private String settleType;

    /**
     * 所属公司Id
     */
    @NotNull(message = "所属公司不能为空")
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 付款方
     */
    private String payer;

    /**
     * 账户-流水付款方
     */
    private String flowPayer;

    /**
     * 收款类型
     */
    @NotBlank(message = "收款类型不能为空")
    private String receiptsType;

    /**
     * 收款方式
     */
    @NotBlank(message = "收款方式不能为空")
    private String receiptsWay;

    /**
     * 收款方式集合
     */
    private List<String> receiptsWayList;


    /**
     * 收款金额
     */
    private BigDecimal receiptsMoney;

    /**
     * 核销金额
     */
    private BigDecimal deductionMoney;


    /**
     * 币别
     */
    @NotBlank(message = "币别不能为空")
    private String currency;

    /**
     * 实收时间
     */
    @NotNull(message = "实收时间不能为空")
    private Date receiptsTime;

    /**
     * 支付流水id
     */
    private Long ocOrderInfoPaymentInfoId;

    /**
     * 付款流水id
     */
    private Long preOrderInfoPaymentInfoId;

    /**
     * 支付流水id
     */
    private List<Long> ocOrderInfoPaymentInfoIdList;

    /**
     * 交易流水号
     */
    private String paySerialNo;

    /**
     * 交易流水号集合
     */
    private List<String> paySerialNoList;

    /**
     * 到账账号
     */
    private String account;

    /**
     * 到账银行
     */
    private String bank;

    /**
     * 应冲未核销
     */
    private BigDecimal shouldUnVerificationMoney;

    /**
     * 账签未核销
     */
    private BigDecimal tallyUnVerificationMoney;

    /**
     * 核销状态:未核销，部分核销，完全核销
     */
    private String chargeOffStatus;

    /**
     * 来源收款单编号
     */
    private String sourceReceiptsNo;

    /**
     * 确认状态 未确认、已确认、驳回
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
     * 创建人姓名
     */
    private String createUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 更新人id
     */
    private Long updateUserId;

    /**
     * 更新人姓名
     */
    private String updateUserName;

    /**
     * 退款类型
     */
    private String refundType;

    /**
     * 客户付款账号
     */
    @NotBlank(message = "客户付款账号不能为空")
    private String cusAccount;

    /**
     * 冻结金额
     */
    private BigDecimal frozenAmount;

    /**
     * 可用金额
     */
    private BigDecimal availableAmount;

    /**
     * 划转备注
     */
    private String transferRemark;

    /** 客户id */
    private Long cusCustomerId;

    /** 客户code */
    private String cusCustomerCode;

    /** 客户name */
    private String cusCustomerName;

    /** 附件 */
    private List<FcRegisterFileDTO> frRegisterFileDTOList;


    /** 到账登记详情 */
    private List<FcFrRegisterDetailDTO> frRegisterDetailDTOList;

    /** 货款应收 */
    private List<FcArExpenseQueryDTO> fcArExpenseQueryDTOList;

    /** 账单金额 */
    private BigDecimal billAmount;


    /** 详情id */
    private Long detailId;

    /**
     * 核销金额
     */
    private BigDecimal verificationMoney;

    /** 未冲销的金额 */
    private BigDecimal notWrittenOffAmount;

    /** 已冲销的金额 */
    private BigDecimal writtenOffAmount;

    /** 订单id */
    private Long orderInfoId;

    /** 订单编号 */
    private String orderInfoNo;

    /** 账单总金额 */
    private BigDecimal billTotalMoney;

    /** 删除所有已核销单据详情 */
    private Boolean removeAllChargeOffDetail;

    /** 当前详情是不是一条核销记录 1=是，2不是*/
    private Integer billNoIsUnion;

    /** 当前详情是不是一条核销记录 1=是，2不是*/
    private Integer paySerialNoIsUnion;

    /** 是否同步到账单 */
    private Boolean isOnAccount;

    /** 客户开户行 */
    private String cusBank;


    /** 是否需要校验可用金额 */
    private Boolean isCheckAvailableAmount;

    /** 是否商城oc单 */
    private Boolean isMallOc;

    /** 总退款金额  退款-应冲未核销*/
    private BigDecimal totalReturnMoney;

    /** 总核销金额  核销-应冲未核销*/
    private BigDecimal totalOnAccountMoney;

    /** SC订单状态 */
    private Integer isDelete;

    /** 客户角色 */
    private String customerRole;

    /**
     * 是否需要审核 1=是，0=否
     */
    private Integer mark;

    /**
     * 是否需要审核的具体单据
     */
    private String markSourceNo;

    /**
     * 是否需要审核的支付方式
     */
    private String payTradeType;

    private Long psStoreId;

    /**
     * 是否需要审核的客户
     */
    private String payCode;



    /**平台类型*/
    private String platformType;

    /**
     * 自提或配送
     */
    private Integer offlineType;

    /**所属中台事业部*/
    private Long mdmBusinessDeptId;

    /**所属中台事业部名称*/
    private String mdmBusinessDeptName;

    /**财务确认状态 : 0 未确认 1 已确认 */
    private Integer financeConfirmStatus;

    /**财务确认时间*/
    private Date financeConfirmTime;

    /**财务确认人*/
    private String financeConfirmUser;

    /**财务确认人id*/
    private Long financeConfirmUserId;

    /** 动态组装sql */
    private List<SearchCondition> searchCondition;

    /**关联查询*/
    private List<JoinCondition> joinCondition;
    
    /**第几页*/
    private Long pageIndex;
    
    /**每页条数*/
    private Long pageSize;
    /**排序字段名*/
    private String orderByColumnName;

    /**是否降序*/
    private Boolean isOrderByDesc;

    /** 销售单据ID（零售或商城售后单发起时） */
    private Long salesBillId;

    /** 销售单据类型（1-零售，2-商城） */
    private Integer salesBillType;

    /** 查询账户系统业务类型:true-是;false-否 */
    private Boolean isQueryFtp;
}
