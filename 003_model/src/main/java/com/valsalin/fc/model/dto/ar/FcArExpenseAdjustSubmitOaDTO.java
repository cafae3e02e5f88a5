/*
 * Holds the fields sent when an accounts-receivable expense adjustment is submitted for approval:
 * customer, currency, company, remark, the adjustment detail rows, contact numbers, an Excel path,
 * column headers and a DingTalk department id. It has no logic of its own.
 */
package com.valsalin.fc.model.dto.ar;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString. Amounts such as
 * adjustMoneyTotal and the over-500 flag are plain Strings, so this class neither parses them nor
 * derives one from the other.
 */
@Data
public class FcArExpenseAdjustSubmitOaDTO {

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 客户code
     */
    private String cusCustomerCode;

    /**
     * 业务员所属部门
     */
    private String cusCustomerCausedeptName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 主体公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 调整明细表
     */
    private List<ArExpenseAdjustDetailListDTO> expenseAdjustDetailList;

    /**
     * 业务员申请人手机号
     */
    private String userMobile;

    /**
     * Excel文件路径
     */
    private String excelPath;

    /**
     * 调整金额合计
     */
    private String adjustMoneyTotal;

    /**
     * 手机号
     */
    private String phoneNumber;

    /**
     * 调整金额合计是否大于500
     */
    private String isGreaterThanFiveHundred;

    /**
     * 表头字段名json串
     */
    private ExpenseAdjustColumnDTO tableKeyJson;

    /**
     * 钉钉部门id
     */
    private Long dingDingDeptId;
}
