/*
 * Holds one detail row of an input invoice as a serializable Lombok data object, linked to its
 * parent invoice by id, with money amounts kept as BigDecimal and a list of attached file records.
 */
package com.valsalin.fc.api.model.vo.input;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.api.model.vo.fr.FcRegisterFileVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates the accessors, equals, hashCode and toString here; invoiceDate is bound by
 * Spring and written by fastjson as yyyy-MM-dd, so any time part is dropped.
 */
@Data
public class FcInputInvoiceDetailVO implements Serializable {

    /****主键*****/
    private Long id;
    /***发票表主键***/
    private Long fcInputInvoiceId;
    /***开票日期***/
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date invoiceDate;
    /***发票代码****/
    private String invoiceCode;
    /***发票号码*****/
    private String invoiceNo;
    /***税额***/
    private BigDecimal taxMoney;
    /***不含税金额****/
    private BigDecimal exTaxMoney;
    /***价税合计***/
    private BigDecimal invoiceMoney;
    /****附件文件****/
    private List<FcRegisterFileVO> fileList;

}
