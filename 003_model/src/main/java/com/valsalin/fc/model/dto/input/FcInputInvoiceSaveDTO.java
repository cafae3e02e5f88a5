package com.valsalin.fc.model.dto.input;

import com.valsalin.fc.model.dto.FcInputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 进项发票保存
 */
@Data
public class FcInputInvoiceSaveDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 是否是内部供应商 0:否 1:是
     */
    private Integer isInternal;

    /**
     * 编码
     */
    private String code;

    /**
     * 公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 往来方类型；1=客户；2=供应商；3=仓库
     */
    private String settlementType;

    /**
     * 往来方id;
     */
    private Long settlementId;

    /**
     * 往来方编码
     */
    private String settlementNo;

    /**
     * 往来方名称
     */
    private String settlement;

    /**
     * 造成的往来方账套类型
     */
    private String invoiceLine;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 已核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 备注
     */
    private String remark;

    /**
     * 发票核销状态；0=未核销；1=发票核销中；2=发票已核销
     */
    private String verificationStatus;

    /**
     * 核算币种：直接取采购单或其他收货单的核算币种
     */
    private String settlementCurrency;

    /**
     * 开票日期
     */
    private Date invoiceDate;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 蓝字发票代码
     */
    private String blueInvoiceCode;

    /**
     * 蓝字发票号码
     */
    private String blueInvoiceNo;

    /**
     * 含税金额
     */
    private BigDecimal taxMoney;

    /**
     * 不含税金额
     */
    private BigDecimal exTaxMoney;

    /**
     * 费用明细
     */
    private List<FcInputInvoiceExpenseDetailSaveDTO> detailList;

    /**
     * 费用发票明细
     */
    private List<FcInputInvoiceDetailDTO> invoiceInfoList;

    /**
     * 附件
     */
    private List<FcRegisterFileDTO> fileList;
}
