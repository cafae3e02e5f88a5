package com.valsalin.fc.model.dto.invoice.output;

import com.valsalin.fc.model.dto.PageParam;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;
import java.util.List;

/**
 * 集团-开票单分页查询
 */
@Setter
@Getter
@EqualsAndHashCode(callSuper = false)
@ToString
public class QueryInvoiceDTO extends PageParam {
    /**
     * 单据状态
     */
    private List<String> statusList;

    /**
     * 源单单据编号
     */
    private String sourceBillNo;

    /**
     * 开票开始时间
     */
    private Date startNnInvoiceTime;

    /**
     * 开票结束时间
     */
    private Date endNnInvoiceTime;

    /**
     * 申请开始时间
     */
    private Date startCreateTime;

    /**
     * 申请结束时间
     */
    private Date endCreateTime;

    /**
     * 源单单据编号列表
     */
    private List<String> sourceBillNoList;

    /**
     * 精确查询
     */
    private Boolean sourceBillNoUnion;

    /**
     * 源单单据编号列表
     */
    private List<String> sourceBillNoArrayList;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票代码列表
     */
    private List<String> invoiceCodeList;

    /**
     * 精确查询
     */
    private Boolean invoiceCodeUnion;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票号码列表
     */
    private List<String> invoiceNoList;

    /**
     * 精确查询
     */
    private Boolean invoiceNoUnion;

    /**
     * 口径主体
     */
    private Long settlementId;

    /**
     * 申请人
     */
    private String createUserName;

    /**
     * 品牌
     */
    private String brandName;

    /**
     * 品牌列表
     */
    private List<String> brandNameList;

    /**
     * 精确查询
     */
    private Boolean brandNameUnion;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票抬头列表
     */
    private List<String> invoiceTitleList;

    /**
     * 精确查询
     */
    private Boolean invoiceTitleUnion;


    /**
     * 源单开始时间
     */
    private Date startSourceBillCreateTime;

    /**
     * 源单结束时间
     */
    private Date endSourceBillCreateTime;

    /**
     * 商家（开票单位)
     */
    private String payer;

    /**
     *商家（开票单位)
     */
    private List<String> payerList;

    /**
     * 精确查询
     */
    private Boolean payerUnion;

    /**
     * 实际单号
     */
    private String actualSingle;

    /**
     * 实际单号列表
     */
    private List<String> actualSingleList;

    /**
     * 精确查询
     */
    private Boolean actualSingleUnion;

    /**
     * barcode
     */
    private String barCode;

    /**
     * barcode列表
     */
    private List<String> barCodeList;

    /**
     * 精确查询
     */
    private Boolean barCodeUnion;

    /**
     * 商品名称
     */
    private String skuName;

    /**
     * 商品名称列表
     */
    private List<String> skuNameList;

    /**
     * 精确查询
     */
    private Boolean skuNameUnion;

    /**
     * 订单来源
     */
    private List<String> orderSourceList;
}
