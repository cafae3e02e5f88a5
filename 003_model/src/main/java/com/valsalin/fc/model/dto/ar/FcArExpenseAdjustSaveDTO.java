/*
 * Holds the input for saving a customer expense adjustment and its detail lines; Bean Validation
 * rejects it when the date, customer, currency, company or adjust type is missing.
 */
package com.valsalin.fc.model.dto.ar;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class FcArExpenseAdjustSaveDTO {

    private Long id;

    @NotBlank(message = "调整日期不能为空")
    private String adjustDate;

    @NotNull(message = "客户不能为空")
    private Long cusCustomerId;

    private String cusCustomerCode;

    private String cusCustomerName;

    @NotBlank(message = "币别不能为空")
    private String currency;

    @NotNull(message = "所属公司不能为空")
    private Long mdmBelongCompanyId;

    private String mdmBelongCompanyName;

    private String remark;

    @NotBlank(message = "调整方式不能为空")
    private String adjustType;

    private BigDecimal adjustPrice;

    private BigDecimal adjustMoney;

    private String adjustReason;

    private Long cusCustomerCauseDeptId;

    private String cusCustomerCauseDeptName;

    @Valid
    private List<FcArExpenseAdjustDetailsDTO> adjustDetailsDTOList;
}
