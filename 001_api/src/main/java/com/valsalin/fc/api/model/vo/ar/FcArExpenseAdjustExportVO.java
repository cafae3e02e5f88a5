/*
 * Flat row shape for exporting expense adjustment bills to a spreadsheet, where each @Excel field
 * becomes one column titled by its name; unlike the full VO it carries no id, amounts, remark or
 * detail lines.
 */
package com.valsalin.fc.api.model.vo.ar;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 费用调整单ExportVO
 * </p>
 *
 */
@Data
public class FcArExpenseAdjustExportVO implements Serializable {

    @Excel(name = "调整单编号" )
    private String billNo;

    @JSONField(format = "yyyy-MM-dd")
    @Excel(name = "调整日期" )
    private Date adjustDate;

    @Excel(name = "客户名称" )
    private String cusCustomerName;

    @Excel(name = "客户编码" )
    private String cusCustomerCode;

    @Excel(name = "币别" )
    private String currency;

    @Excel(name = "所属公司" )
    private String mdmBelongCompanyName;

    /**
     * The status is a plain string, so the sheet shows whatever value was copied in, with no
     * code-to-label mapping here.
     */
    @Excel(name = "审核状态" )
    private String checkStatus;

    @Excel(name = "创建人" )
    private String createUserName;

    @Excel(name = "创建时间" )
    private Date createTime;

}
