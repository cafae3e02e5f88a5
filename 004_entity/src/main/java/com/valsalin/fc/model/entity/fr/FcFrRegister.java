/*
 * Holds one receipt registration record: the source bill, the counterparty and its owning entity,
 * the amount received and deducted, the remaining unwritten-off amounts, bank and payment details,
 * and the finance confirmation state. Lombok generates every getter, setter and toString, so the
 * class has no logic of its own. The generated equals and hashCode use only the fields declared
 * here, not BaseDo's, because callSuper is false. BizLogTable points business logging at fc_log,
 * and financeConfirmStatus is the only field tagged with BizLogField; its values 1 and 2 are shown
 * as 未确认 and 已确认.
 */
package com.valsalin.fc.model.entity.fr;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 登记表
 * </p>
 *
 */
@Getter
@Setter
@BizLogTable(logTableName = "fc_log", operateTableDesc = "实收登记")
@ToString
@EqualsAndHashCode(callSuper = false)
public class FcFrRegister extends BaseDo implements Serializable {

    /**
     * The fixed version 1L lets serialized records still deserialize after compatible edits to the
     * fields; changing it makes existing serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 往来单位类型
     */
    private String settlementType;

    /**
     * 客户名称或供应商名称
     */
    private String settlement;

    /**
     * 客户档案id或供应商档案id
     */
    private Long settlementId;

    /**
     * 客户代码或供应商代码
     */
    private String settlementNo;

    /**
     * This field is separate from settlementType despite the similar name and has no description
     * of its own. Lombok still gives it getSettleType and setSettleType, and equals and hashCode
     * compare it like every other field declared here.
     */
    private String settleType;

    /**
     * 往来单位所属主体id
     */
    private Long mdmBelongCompanyId;

    /**
     * 往来单位所属主体名称
     */
    private String mdmBelongCompanyName;

    /**
     * 付款方
     */
    private String payer;

    /**
     * 流水上传单位
     */
    private String flowPayer;

    /**
     * 实收类型
     */
    private String receiptsType;

    /**
     * 收款方式
     */
    private String receiptsWay;

    /**
     * 本次实收金额
     */
    private BigDecimal receiptsMoney;

    /**
     * 本次抵扣金额
     */
    private BigDecimal deductionMoney;

    /**
     * 收款币种
     */
    private String currency;

    /**
     * 实收时间
     */
    private Date receiptsTime;

    /**
     * 付款单ID
     */
    private Long ocOrderInfoPaymentInfoId;

    /**
     * 付款流水号&入账单号
     */
    private String paySerialNo;

    /**
     * 账户
     */
    private String account;

    /**
     * 银行
     */
    private String bank;

    /**
     * 剩余未核销实收金额
     */
    private BigDecimal shouldUnVerificationMoney;

    /**
     * 剩余未核销金额
     */
    private BigDecimal tallyUnVerificationMoney;

    /**
     * 核销状态
     */
    private String chargeOffStatus;

    /**
     * 溯源单号
     */
    private String sourceReceiptsNo;

    /**
     * 确认状态
     */
    private String confirmStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 我方账户
     */
    private String cusAccount;

    /**
     * 我方银行
     */
    private String cusBank;

    /**
     * 附言/摘要/对方开户行/凭证号
     */
    private String transferRemark;

    /**
     * 厘米 单据状态 0:正数登记 1串货单退款-生成负数
     */
    private Integer mark;

    /**
     * 串货单来源单号
     */
    private String markSourceNo;
    /**
     * 支付类型： ALI_QR,WX_QR,BD
     * */
    private String payTradeType;
    /**
     * 零售渠道门店id
     */
    private Long psStoreId;

    /**
     * 收款账号
     */
    private String payCode;

    /**
     * 所属平台 字典项：fc_platform_type
     */
    private String platformType;

    /**
     * offline_type: 是否线下收款单
     */
    private Integer offlineType;

    /**
     * 经营单位id
     */
    private Long mdmBusinessDeptId;

    /**
     * 经营单位名称
     */
    private String mdmBusinessDeptName;

    /**
     * 财务确认状态
     */
    @BizLogField(fieldDesc = "财务确认状态", logValueParser = "SelectorLogValueParser", parserParams = "{'1':'未确认','2':'已确认'}")
    private Integer financeConfirmStatus;

    /**
     * 财务确认时间
     */
    private Date financeConfirmTime;

    /**
     * 财务确认人名称
     */
    private String financeConfirmUser;

    /**
     * 财务确认人工号
     */
    private Long financeConfirmUserId;
}
