/*
 * Holds the configuration for one payment method. It maps a pay type to an account type and
 * records whether that method is enabled. It also says whether a sales receivable is generated and
 * under which master-data expense, and where the method falls in the payment apportionment order
 * (sort). Lombok @Data generates the accessors, and its equals and hashCode compare only the
 * fields declared here, not those inherited from BaseDo. The coded string fields carry
 * code-to-label maps for SelectorLogValueParser. mdmExpenseId has no log annotation, unlike its
 * name field.
 */
package com.valsalin.fc.model.entity.account;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 支付账户配置
 * </p>
 */
@BizLogTable(logTableName = "fc_log")
@Data
public class FcPaymentAccount extends BaseDo implements Serializable {

    /**
     * 支付方式
     */
    @BizLogField(fieldDesc = "支付方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'现金支付', 2:'挂账抵扣', 3:'信用抵扣', 4:'积分抵扣', 5:'年返抵扣'}")
    private String payType;

    /**
     * 对应账户类型
     */
    @BizLogField(fieldDesc = "对应账户类型")
    private String accountType;

    /**
     * 启用状态
     */
    @BizLogField(fieldDesc = "启用状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用', 2:'启用'}")
    private String enableStatus;

    /**
     * 是否生成销售应收
     */
    @BizLogField(fieldDesc = "是否生成销售应收", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否', 1:'是'}")
    private String isCreateArExpense;

    /**
     * 销售应收对应费用名称
     */
    @BizLogField(fieldDesc = "销售应收对应费用名称")
    private String mdmExpenseName;

    /**
     * 主数据费用项id
     */
    private Long mdmExpenseId;

    /**
     * 支付分摊优先次序
     */
    @BizLogField(fieldDesc = "支付分摊优先次序")
    private Integer sort;

    /**
     * Kept at 1L because Java serialization compares this value when reading an instance back, and
     * a different value would reject previously serialized data.
     */
    private static final long serialVersionUID = 1L;
}
