package com.valsalin.fc.model.dto.account;

import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 资金账户查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcAccountManageQueryDTO extends PageParam {

    /**
     * 账户来源
     */
    private String accountSource;

    /**
     * 账户来源id
     */
    private Long accountSourceId;

    /**
     * 账户名称
     */
    private String accountName;

    /**
     * 关键字（账户编码或名称）
     */
    private String keyWord;

    /**
     * 账户编码，换行分隔为精确查询，空格分隔为模糊查询
     */
    private String accountNo;

    /**
     * 账户编码集合
     */
    private List<String> accountNoList;

    /**
     * 账户编码是否模糊查询：1-是，0-否
     */
    private Integer accountNoIsFuzzy;

    /**
     * 子账户，换行分隔为精确查询，空格分隔为模糊查询
     */
    private String subAccount;

    /**
     * 子账户集合
     */
    private List<String> subAccountList;

    /**
     * 子账户是否模糊查询：1-是，0-否
     */
    private Integer subAccountIsFuzzy;

    /**
     * 子账户id集合
     */
    private List<Long> subAccountIdList;

    /**
     * 资金账户id集合
     */
    private List<Long> fcAccountManageIdList;

    /**
     * 平台账户类型集合
     */
    private List<String> fcPlatformAccountNameList;

    /**
     * 账户状态集合
     */
    private List<String> accountStatusList;

    /**
     * 币别集合
     */
    private List<String> currencyList;

    /**
     * 排序字段
     */
    private String orderByColumnName;

    /**
     * 是否倒序
     */
    private String isOrderByDesc;

    /**
     * 是否排序
     */
    private Integer isOrder;

    /**
     * 是否只查询授信额度账户
     */
    private boolean creditAmount;
}
