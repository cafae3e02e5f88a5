/*
 * Holds the data sent to save an output invoice: the owning company, the settlement party, the
 * invoice type and currency, the issuing flags, the buyer's title and bank details, the receiver's
 * contact details and the line items. Jakarta Bean Validation annotations reject a request that
 * lacks required header fields. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valsalin.fc.model.dto.invoice.output;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.util.List;

@Data
public class FcOutputInvoiceSaveDTO {

    private Long id;

    @NotNull(message = "所属公司id不能为空")
    private Long mdmBelongCompanyId;

    @NotBlank(message = "所属公司名称不能为空")
    private String mdmBelongCompanyName;

    @NotBlank(message = "结算对象类型不能为空")
    private String settlementType;

    @NotNull(message = "结算对象id不能为空")
    private Long settlementId;

    @NotBlank(message = "发票类型不能为空")
    private String invoiceType;

    @NotNull(message = "结算对象发票id不能为空")
    private Long settlementInvoiceId;

    private Long blueInvoiceId;

    private String invoiceRemark;

    private String remark;

    @NotBlank(message = "币别不能为空")
    private String currencyType;

    private String billInfoNo;

    private Integer isDeduction;

    @NotBlank(message = "是否手工开票不能为空")
    private String isManual;

    @NotBlank(message = "是否虚拟开票不能为空")
    private String isVirtual;

    @NotNull(message = "是否申请不能为空")
    private Integer isApply;

    @NotBlank(message = "复核人不能为空")
    private String checker;

    @NotBlank(message = "开票人不能为空")
    private String clerk;

    private String isBuyerApplyConfirmationForm;

    private String invoiceRule;

    private String apportionRule;

    private String invoiceLine;

    private String invoiceTitleType;

    private String invoiceTitle;

    private String invoicePhone;

    private String invoiceAddress;

    private String taxpayerIdentificationNo;

    private String bank;

    private String bankAccount;

    private String receiverName;

    private String receiverPhone;

    private String receiverHashPhone;

    private String receiverTominPhone;

    private String email;

    private String receiverAddress;

    @Valid
    @NotNull(message = "应收费用明细不能为空")
    @Size(min = 1,message = "应收费用明细不能为空")
    private List<FcOutputInvoiceDetailSaveDTO> outputInvoiceDetailList;

    /**
     * This list is optional: null passes, and any entries present are validated.
     */
    @Valid
    private List<FcOutputInvoiceNnDetailSaveDTO> outputInvoiceNnDetailList;

    @NotBlank(message = "开票方式不能为空")
    private String invoicingMethod;

    private String isInternal;
}
