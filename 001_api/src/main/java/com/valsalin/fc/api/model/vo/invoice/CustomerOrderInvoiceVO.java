/*
 * Describes one issued invoice for display. It carries the invoice medium and how the invoice was
 * produced as coded strings, along with its code, number, date, title, tax-inclusive amount and
 * links to its PDF, PNG and OFD files. The orders it covers are listed as
 * CustomerOrderInfoInvoiceVO entries. fastjson writes the invoice date as year-month-day only, so
 * any time of day is dropped from the JSON output.
 */
package com.valsalin.fc.api.model.vo.invoice;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class CustomerOrderInvoiceVO  {
    /**
     * id:发票id
     */
    private Long id;
    /**
     * 0：纸质发票
     * 1：电子发票
     * 2：数电票
     */
    private String invoiceLine;

    /**
     * 0：手工开票
     * 1：批量开票
     * 2：金蝶拉取
     * 3:魔书
     */
    private String invoicingMethod;

    /**
     * nnInvoiceTime：'开票日期',
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date nnInvoiceTime;

    /**
     * invoiceCode: '发票代码'
     */
    private String invoiceCode;

    /**
     * invoiceNo:'发票号码'
     */
    private String invoiceNo;

    /**
     * 发票抬头类型
     * 00：企业单位
     * 01：个人
     * 02: 其他
     */
    private String invoiceTitleType;
    /**
     * invoiceTitle :单位名称
     */
    private String invoiceTitle;

    /**
     * 含税金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 关联订单
     */
    private List<CustomerOrderInfoInvoiceVO> orderNoList;
    /**
     * nnPdfUrl：电子发票单个PDF
     */
    private String nnPdfUrl;
    /**
     * nnPictureUrl：电子发票PNG图片
     */
    private String nnPictureUrl;
    /**
     * nnOfdUrl：ofd文件
     */
    private String nnOfdUrl;

    /**
     * isManual: 是否人工上传的发票，0:否，1：是
     */
    private String isManual;
    /**
     * email：电子邮箱
     */
    private String email;
    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;
    /**
     * 所属主体
     */
    private String mdmBelongCompanyName;

}
