/*
 * Holds one pre-registered actual-receipt record: the payment details, the confirm and claim steps
 * with their user and time, the settlement party, and the owning company and business department.
 * Lombok's equals/hashCode compares only the fields declared here, not those inherited from
 * BaseDo. BizLogTable and BizLogField drive change logging into fc_log. SelectorLogValueParser
 * maps coded values such as status 1/2/3 to labels, DateTimeLogValueParser formats dates, and
 * isExclude fields, mostly ids, are left out. Fields marked updateStrategy IGNORED are written on
 * update even when null, so nulling the confirm, claim, settlement or department fields clears
 * their columns; the other fields follow the global update strategy.
 */
package com.valsalin.fc.model.entity.fr;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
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
 * 实收预登记
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "fc_log", operateTableDesc = "实收预登记")
public class FcPreFrRegister extends BaseDo implements Serializable {

    /**
     * Fixing the version at 1L stops Java serialization from computing one from the class shape.
     * Added or removed fields then still deserialize from older streams, and any field missing
     * from the stream gets its default value. Change this number only when an older serialized
     * form must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 预收编号
     */
    @BizLogField(fieldDesc = "预收编号")
    private String billNo;

    /**
     * 预收来源 1手工创建 2:模板导入 3:支付宝对接
     */
    @BizLogField(fieldDesc = "预收来源", logValueParser = "SelectorLogValueParser",parserParams = "{1:'手工创建',2:'模板导入',3:'支付宝对接'}")
    private String advanceSource;

    /**
     * 所属公司id
     */
    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    @BizLogField(fieldDesc = "所属公司名称")
    private String mdmBelongCompanyName;

    /**
     * 收款类型 1. 线上支付 2.线下支付
     */
    @BizLogField(fieldDesc = "收款类型", logValueParser = "SelectorLogValueParser",parserParams = "{1:'线上支付',2:'线下支付'}")
    private String receiptsType;

    /**
     * 收款方式 1. 微信支付  2. 支付宝支付 3 银行卡
     */
    @BizLogField(fieldDesc = "收款方式", logValueParser = "SelectorLogValueParser",parserParams = "{1:'微信支付',2:'支付宝支付',3:'银行卡'}")
    private String receiptsWay;

    /**
     * 客户付款账号
     */
    @BizLogField(fieldDesc = "客户付款账号")
    private String cusCustomerAccount;

    /**
     * 客户付（收）款银行
     */
    @BizLogField(fieldDesc = "客户付（收）款银行")
    private String cusBank;

    /**
     * 实收金额
     */
    @BizLogField(fieldDesc = "实收金额")
    private BigDecimal receiptsMoney;

    /**
     * 币别 1人民币 2美元 3港元
     */
    @BizLogField(fieldDesc = "币别", logValueParser = "SelectorLogValueParser",parserParams = "{1:'人民币',2:'美元',3:'港元'}")
    private String currency;

    /**
     * 实收时间
     */
    @BizLogField(fieldDesc = "实收时间", logValueParser = "DateTimeLogValueParser")
    private Date receiptsTime;

    /**
     * 支付宝账务流水号
     */
    @BizLogField(fieldDesc = "支付宝账务流水号")
    private String paySerialNo;

    /**
     * 支付宝账务流水ID
     */
    @BizLogField(fieldDesc = "支付宝账务流水号")
    private String accountLogId;

    /**
     * 收(付)款账号
     */
    @BizLogField(fieldDesc = "收(付)款账号")
    private String account;

    /**
     * 收(付)款银行
     */
    @BizLogField(fieldDesc = "收(付)款银行")
    private String bank;

    /**
     * 确认时间
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "确认时间", logValueParser = "DateTimeLogValueParser")
    private Date confirmTime;

    /**
     * 确认人ID
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(isExclude = true)
    private Long confirmUserId;

    /**
     * 确认人
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "确认人")
    private String confirmUserName;

    /**
     * 认领状态 1.未确认 2.待认领 3.已认领
     */
    @BizLogField(fieldDesc = "认领状态", logValueParser = "SelectorLogValueParser",parserParams = "{1:'未确认',2:'待认领',3:'已认领'}")
    private String status;

    /**
     * 结算对象类型 1. 供应商 2.客户
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "结算对象类型", logValueParser = "SelectorLogValueParser",parserParams = "{1:'供应商',2:'客户'}")
    private String settlementType;

    /**
     * 结算对象ID
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(isExclude = true)
    private Long settlementId;

    /**
     * 结算对象
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "结算对象")
    private String settlement;

    /**
     * 结算对象编码
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "结算对象编码")
    private String settlementCode;

    /**
     * 付款人
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "付款人")
    private String payer;

    /**
     * 流水付款人
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "流水付款人")
    private String flowPayer;

    /**
     * 认领时间
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "认领时间", logValueParser = "DateTimeLogValueParser")
    private Date claimTime;

    /**
     * 认领人ID
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(isExclude = true)
    private Long claimUserId;

    /**
     * 认领人
     */
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    @BizLogField(fieldDesc = "认领人")
    private String claimUserName;

    /**
     * 转账备注
     */
    @BizLogField(fieldDesc = "转账备注")
    private String transferRemark;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * 记账银行对账单ID
     */
    @BizLogField(isExclude = true)
    private String jzBankStatementId;

    /**
     * 银行
     */
    @BizLogField(isExclude = true)
    private String jzCatalogName;

    /**
     * 付（收）款银行
     */
    @BizLogField(isExclude = true)
    private String jzBank;

    /**
     * 所属事业部ID
     */
    @BizLogField(isExclude = true)
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private Long mdmBusinessDeptId;

    /**
     * 所属事业部名称
     */
    @BizLogField(fieldDesc = "所属事业部名称")
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private String mdmBusinessDeptName;

}
