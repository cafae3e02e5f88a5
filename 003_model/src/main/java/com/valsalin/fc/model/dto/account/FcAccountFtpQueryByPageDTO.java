/*
 * Carries the filter criteria for a paged search over account flow records, with paging inherited
 * from PageParam. Lombok generates the accessors, and equality includes the inherited fields. Most
 * filters are lists of values or min/max and start/end bounds. Several list filters come with an
 * Integer flag named like the list. One derived check tells whether any credit-bill criterion was
 * supplied.
 */
package com.valsalin.fc.model.dto.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.dto.PageParam;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * callSuper = true makes equals and hashCode compare the inherited paging fields as well, so two
 * objects with the same filters but different pages are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcAccountFtpQueryByPageDTO extends PageParam {

    /**
     * id集合
     */
    private List<Long> idList;
    /**
     * 流水编号
     */
    private List<String> billNoList;
    /**
     * An Integer flag kept beside billNoList. Its values are not read anywhere in this class.
     */
    private Integer billNoIsFuzzy;
    /**
     * 账户编号
     */
    private List<String> accountNoList;
    private Integer accountNoIsFuzzy;
    /**
     * 账户名称
     */
    private List<String> accountNameList;
    private Integer accountNameIsFuzzy;
    /**
     * 对方信息
     */
    private String oppositeMessage;
    /**
     * 收支金额
     */
    private BigDecimal paymentsAmountMin;
    /**
     * The lower and upper bounds are separate fields, so either one may be left null.
     */
    private BigDecimal paymentsAmountMax;
    /**
     * 冻结金额
     */
    private BigDecimal freezeAmountMin;
    private BigDecimal freezeAmountMax;
    /**
     * 流水号
     */
    private String serialNo;
    /**
     * 备注
     */
    private String remark;
    /**
     * 金融机构编号  银行编号
     */
    private String fcFrRegisterNo;
    /**
     * The single value and the list are independent fields, and this class never merges them.
     */
    private List<String> fcFrRegisterNoList;
    private Integer fcFrRegisterNoIsFuzzy;
    /**
     * 信用账单编号
     */
    private String fcCreditBillNo;
    private List<String> fcCreditBillNoList;
    private Integer fcCreditBillNoIsFuzzy;
    /**
     * This list is set apart from the checks in isConnCreditBill: filling it alone does not count
     * as a credit-bill criterion.
     */
    private List<String> repaymentStatusList;
    private List<String> repaymentConfirmStatusList;
    private List<String> checkStatusList;
    /**
     * 平台账户id集合
     */
    private List<Long> fcPlatformAccountIdList;
    /**
     * 支付类型集合
     */
    private List<String> payTypeList;
    /**
     * 支付方式
     */
    private List<String> payWayList;
    /**
     * 子账户
     */
    private String subAccount;
    private List<String> subAccountList;
    private Integer subAccountIsFuzzy;
    /**
     * 收支类型
     */
    private List<String> paymentsTypeList;
    /**
     * 币种
     */
    private List<String> currencyList;
    /**
     * 财务类型
     */
    private List<String> financeTypeList;
    /**
     * 入账交易号
     */
    private String entryTradeNo;
    private List<String> entryTradeNoList;
    private Integer entryTradeNoIsFuzzy;
    /**
     * 来源服务节点
     */
    private String serviceNode;
    /**
     * 来源单据
     */
    private List<String> sourceBillList;
    /**
     * 来源单据类型
     */
    private List<String> sourceBillTypeList;
    private String sourceBillNo;
    private List<String> sourceBillNoList;
    private Integer sourceBillNoIsFuzzy;
    /**
     * 费用单号
     */
    private String expenseNo;
    private List<String> expenseNoList;
    private Integer expenseNoIsFuzzy;

    /**
     * 入账时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date entryTimeStart;
    /**
     * The end bound uses the same second-precision pattern for both form binding (Spring) and JSON
     * (fastjson), so both input paths parse it the same way.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date entryTimeEnd;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 创建时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeStart;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeEnd;

    /**
     * 是否排除生成的
     */
    private Integer isPreclude;
    /**
     * 银行开户id
     */
    private List<Long> fcFrRegisterIdList;
    /**
     * 平台账户名称
     */
    private String fcPlatformAccountName;
    /**
     * 是否添加信用账单标签
     */
    private Integer isAddCreditBill;
    /**
     * 是否已关联信用账单
     */
    private String isRelationCreditBill;

    /**
     * 品牌
     */
    private List<Long> psBrandIdList;
    /**
     * 来源
     */
    private Integer source;

    /**
     * Returns true when any one of three credit-bill criteria is present. For example, with only
     * repaymentStatusList or fcCreditBillNoList filled, it returns false.
     */
    public boolean isConnCreditBill() {
        // StringUtils.isNotEmpty treats null and an empty string as absent, but a single space
        // counts as present.
        return StringUtils.isNotEmpty(fcCreditBillNo) || CollectionUtils.isNotEmpty(checkStatusList) || CollectionUtils.isNotEmpty(repaymentConfirmStatusList);
    }
}
