/*
 * Carries a sale company's id and name plus its collecting company ids joined into one
 * comma-separated string.
 */
package com.valsalin.fc.model.dto.basic;

import lombok.Data;

@Data
public class SaleCompanyParems {
    /**
     * 销售公司id
     */
    private Long saleCompanyId;

    /**
     * 销售公司名称
     */
    private String saleCompanyName;

    /**
     * 收款公司ID的拼接（"逗号分割"）
     */
    private String collectCompanyIds;
}
