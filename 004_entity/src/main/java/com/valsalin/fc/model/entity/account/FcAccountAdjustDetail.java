/*
 * Holds one detail line of an account adjustment (account, platform account, sub-account,
 * currency, amount and reason) and is marked for business logging into the fc_log table.
 */
package com.valsalin.fc.model.entity.account;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 调账明细表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "fc_log")
public class FcAccountAdjustDetail extends BaseDo implements Serializable {

    private static final long serialVersionUID = -3492686687863127700L;

    private Long id;
    /**
     * The annotation marks this field as the id of the master table fc_account_adjust, which owns
     * this detail row.
     */
    @BizLogField(isMasterTableIdField = true,masterTablleName = "fc_account_adjust")
    private Long fcAccountAdjustId;
    private String billNo;
    private String accountNo;
    private String accountName;
    private Long fcPlatformAccountId;
    private String fcPlatformAccountCode;
    private String fcPlatformAccountName;
    private Long fcAccountManageDetailId;
    private String subAccount;
    private String currency;
    /**
     * Of the fields, only this one, adjustReason and remark carry a log field description.
     */
    @BizLogField(fieldDesc = "调账金额")
    private BigDecimal adjustAmount;
    @BizLogField(fieldDesc = "调账原因")
    private String adjustReason;
    @BizLogField(fieldDesc = "备注")
    private String remark;
    private String accountSource;
    private Long accountSourceId;

}
