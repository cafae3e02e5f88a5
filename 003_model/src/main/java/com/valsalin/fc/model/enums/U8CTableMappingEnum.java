/*
 * Maps each kind of master data mirrored to U8C to the database view that holds its code
 * correspondence, plus a Chinese label. The enum has no lookup method, so callers pick a constant
 * and read the view name through getValue.
 */
package com.valsalin.fc.model.enums;

/**
 * <p>
 * 表映射枚举
 * </p>
 *
 */
public enum U8CTableMappingEnum {

    /**
     * 银行账户
     */
    BANK_ACCOUNT("v_mdm_contrast_u8c_company_account_view", "U8C银行账户对照关系"),

    /**
     * 供货公司
     */
    SUPPLIER_COMPANY("v_mdm_contrast_u8c_supplier_company_view", "U8C供货公司对照关系"),

    /**
     * 供应商
     */
    SUPPLIER("v_mdm_contrast_u8c_supplier_view", "U8C供应商对照关系"),

    /**
     * 客户
     */
    CUSTOMER("v_cus_contrast_u8c_customer_view", "U8C客户映射"),

    /**
     * 币别
     */
    CURRENCY("v_fc_contrast_u8c_currency_view", "U8C币别对照关系"),

    /**
     * 实体仓
     */
    WAREHOUSE("v_sg_contrast_u8c_warehouse_view", "U8C实体仓对照关系"),

    /**
     * 平台店铺
     */
    STORE("v_mdm_contrast_u8c_store_view", "U8C平台店铺对照关系"),

    /**
     * 事业部
     */
    BUSINESS_DEPT("v_mdm_contrast_u8c_business_dept_view", "U8C事业部对照关系");

    /**
     * View name. Its prefix differs between entries (v_mdm_, v_cus_, v_fc_, v_sg_), so it cannot
     * be built from the constant name and must be read from here.
     */
    private final String value;
    private final String description;

    U8CTableMappingEnum(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

}
