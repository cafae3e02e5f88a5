/*
 * Carries salesman, department and orgSalesmanCauseDept details (id, third code, name) together
 * with a source bill number and an id list; only the source bill number and salesman id carry
 * validation rules.
 */
package com.valsalin.fc.model.dto.ar;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.List;

@Data
public class UpdateFcArExpenseSalesmanDTO {


    /**
     * 来源单据编码
     */
    @NotBlank(message = "来源单据编号不能为空")
    private String sourceBillNo;

    /**
     * 业务员id
     */
    @NotNull(message = "业务员id不能为空")
    private Long orgSalesmanId;

    /**
     * 业务员编码
     */
    private String orgSalesmanThirdCode;

    /**
     * 业务员
     */
    private String orgSalesmanName;

    /**
     * 部门id
     */
    private Long orgSalesmanDeptId;

    /**
     * 部门编码
     */
    private String orgSalesmanDeptThirdCode;

    /**
     * 部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 事业部id
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 事业部编码
     */
    private String orgSalesmanCauseDeptThirdCode;

    /**
     * 事业部名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * This field has no validation annotation, so a null or empty list passes validation.
     */
    private List<Long> ids;

}
