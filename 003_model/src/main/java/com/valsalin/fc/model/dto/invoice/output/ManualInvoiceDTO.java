/*
 * Holds a manually entered invoice; every field except pdfUrl carries a Bean Validation
 * constraint, which only takes effect when a validator runs.
 */
package com.valsalin.fc.model.dto.invoice.output;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates accessors, equals, hashCode and toString; fastjson formats nnInvoiceTime as
 * yyyy-MM-dd, so JSON does not carry the time of day.
 */
@Data
public class ManualInvoiceDTO {

    /**
     * NotNull rejects only a missing id; zero or negative values still pass.
     */
    @NotNull(message = "发票id不能为空")
    private Long id;

    /**
     * 发票代码
     */
    @NotBlank(message = "发票代码不能为空")
    private String invoiceCode;

    /**
     * 发票号码
     */
    @NotBlank(message = "发票号码不能为空")
    private String invoiceNo;

    /**
     * 开票时间
     */
    @JSONField(format = "yyyy-MM-dd")
    @NotNull(message = "开票时间不能为空")
    private Date nnInvoiceTime;

    /**
     * 不含税金额
     */
    @NotNull(message = "不含税金额不能为空")
    private BigDecimal exTaxMoney;

    /**
     * 税额
     */
    @NotNull(message = "税额不能为空")
    private BigDecimal taxMoney;

    /**
     * pdf url
     */
    private String pdfUrl;

}
