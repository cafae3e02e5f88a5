/*
 * Describes a platform account type by its code, type, category, status and currency. It also
 * holds flags for recharge, adjustment and system accounts, a usable ratio and a remark. Every
 * business field is a string code except useRatio, which is a BigDecimal. Each field carries a
 * change-log description for fc_log. The status, currency and yes/no fields also carry a
 * code-to-label map, so a stored accountStatus of "3" is logged as 停用 and currency "2" as 美元.
 * FcPlatformAccountDetails rows point back to this type through fcPlatformAccountId and hold
 * per-customer useRatio values.
 */
package com.valsalin.fc.model.entity.account;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 平台账户
 * </p>
 */
@Data
@BizLogTable(logTableName = "fc_log")
public class FcPlatformAccount extends BaseDo implements Serializable {

    /**
     * Fixed at 1L because Java serialization checks it on deserialization, so changing it breaks
     * reading instances written with this value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 账户类型编码
     */
    @BizLogField(fieldDesc = "账户类型编码")
    private String code;

    /**
     * 账户类型
     */
    @BizLogField(fieldDesc = "账户类型")
    private String type;
    /**
     * 账户类别
     */
    @BizLogField(fieldDesc = "账户类别")
    private String accountStyle;
    /**
     * 账户状态
     */
    @BizLogField(fieldDesc = "账户状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用', 2:'启用', 3:'停用'}")
    private String accountStatus;

    /**
     * 币别
     */
    @BizLogField(fieldDesc = "币别", logValueParser = "SelectorLogValueParser", parserParams = "{1:'人民币', 2:'美元', 3:'港元'}")
    private String currency;

    /**
     * 是否允许充值
     */
    @BizLogField(fieldDesc = "是否允许充值", logValueParser = "SelectorLogValueParser", parserParams = "{0:'不允许', 1:'允许'}")
    private String isRecharge;

    /**
     * 是否允许调账
     */
    @BizLogField(fieldDesc = "是否允许调账", logValueParser = "SelectorLogValueParser", parserParams = "{0:'不允许', 1:'允许'}")
    private String isAdjustment;

    /**
     * 是否系统账户
     */
    @BizLogField(fieldDesc = "是否系统账户", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private String isSystem;

    /**
     * 可使用比例
     */
    @BizLogField(fieldDesc = "可使用比例")
    private BigDecimal useRatio;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

}
