/*
 * Bundles a sales-bill request: the bill, its received-payment and on-account detail lists, ids,
 * and the extra fields used when rejecting or changing a bill; Lombok's @Data generates the
 * accessors.
 */
package com.valsalin.fc.model.dto.sales;

import jakarta.validation.Valid;
import lombok.Data;

import java.util.List;

@Data
public class FcSalesBillRequestDTO {

    /**
     * 结算单信息
     */
    @Valid
    private FcSalesBillDTO fcSalesBillDTO;

    /**
     * 实收明细
     */
    @Valid
    private List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList;

    /**
     * 挂账明细
     */
    @Valid
    private List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList;

    private List<FcSalesBillDetailDTO> salesBillDetailVOList;

    private List<Long> ids;

    //驳回时使用的字段
    private Long id;
    private String rejectRemark;
    private Long fcArExpenseId;

    //变更的额外参数
    private List<String> fileList;
    private Integer type;
    private Boolean saveLog = true;
}
