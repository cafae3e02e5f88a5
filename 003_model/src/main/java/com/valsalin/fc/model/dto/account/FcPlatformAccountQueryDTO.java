/*
 * Paged query criteria for platform accounts, with paging fields inherited from PageParam.
 * Customer code and customer name each come in three forms: a single value, a list for exact
 * matches, and a 1/0 flag saying whether matching is fuzzy.
 */
package com.valsalin.fc.model.dto.account;

import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Because callSuper is false, equals and hashCode ignore the PageParam fields, so two queries that
 * differ only in paging compare equal. The type field starts as "1" (platform account), so a
 * request that never sets it still carries that value.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class FcPlatformAccountQueryDTO extends PageParam {

    /**
     * 是否充值账户(Y是 N否)
     */
    private String isRecharge;

    /**
     * 是否可调账
     */
    private String isAdjustment;

    /**
     * 账户分类（1平台账户 2成长基金）
     */
    private String type = "1";

    /**
     * 账户类型（FC_ACCOUNT_TYPE）
     */
    private List<String> accountTypeList;

    /**
     * 账户状态（开启、关闭）
     */
    private List<String> accountStatusList;

    /**
     * 分配客户编码
     */
    private String cusCustomerCode;

    /**
     * 分配客户编码列表 精确查询
     */
    private List<String> cusCustomerCodeList;

    /**
     * 分配客户编码是否模糊查询（1 是、0 否）
     */
    private Integer cusCustomerCodeIsFuzzy;

    /**
     * 分配客户名称
     */
    private String cusCustomerName;

    /**
     * 分配客户名称列表 精确查询
     */
    private List<String> cusCustomerNameList;

    /**
     * 分配客户名称是否模糊查询 （1 是 、0 否）
     */
    private Integer cusCustomerNameIsFuzzy;
}
