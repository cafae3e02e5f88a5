/*
 * Carries one line item of an invoice save request, with Bean Validation constraints on the
 * required fields; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valsalin.fc.model.dto.invoice.output;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class FcOutputInvoiceNnDetailSaveDTO {

    /**
     * 单据明细ID
     */
    private Long id;

    /**
     * 发票开票项目名称
     */
    @NotBlank(message = "货物或应税劳务不能为空")
    private String goodsName;

    /**
     * 税收分类编码
     */
    @NotBlank(message = "税收分类编码不能为空")
    private String goodsCode;

    /**
     * 发票开票项目单价
     */
    @NotNull(message = "发票单价不能为空")
    private BigDecimal price;

    /**
     * 单位
     */
    private String unit;

    /**
     * 发票开票项目数量
     */
    @NotNull(message = "发票数量不能为空")
    private BigDecimal num;

    /**
     * 开票金额（含税）
     */
    @NotNull(message = "开票金额（含税）不能为空")
    private BigDecimal taxIncludedAmount;

    /**
     * 折扣金额（含税）
     */
    private BigDecimal disTaxIncludedAmount;


    /**
     * 开票项目对应的税率
     */
    @NotNull(message = "税率不能为空")
    private String taxRate;

    /**
     * 规格型号
     */
    private String specType;

    /**
     * 蓝字发票对应的那条明细的序号（红字发票的明细必填，其他时候不用填）
     */
    private Integer blueOrderNumber;
}
