/*
 * Holds one imported accounts-receivable expense adjustment: its date, customer and the customer's
 * department, company, currency, type and reason, the adjusted price and money, the settlement
 * price and money after adjustment, the receivable bill number, and the worksheet and row it was
 * read from. Its detail lines travel in detailsDTOList. fastjson reads and writes adjustDate as a
 * plain yyyy-MM-dd date, with no time part.
 */
package com.valsalin.fc.model.dto.ar;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FcArExpenseAdjustImportDTO extends BaseDo implements Serializable {
    /**
     * 调整日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date adjustDate;

    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 客户归属部门id
     */
    private Long cusCustomerCauseDeptId;

    /**
     * 客户归属部门名称
     */
    private String cusCustomerCauseDeptName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 调整类型
     */
    private String adjustType;

    /**
     * 调整单价
     */
    private BigDecimal adjustPrice;

    /**
     * 调整金额
     */
    private BigDecimal adjustMoney;

    /**
     * 调整后结算金额
     */
    private BigDecimal afterAdjustSettlementMoney;

    /**
     * 调整后结算单价
     */
    private BigDecimal afterAdjustSettlementPrice;

    /**
     * 调整原因
     */
    private String adjustReason;

    /**
     * 应收单编号
     */
    private String billNo;

    /**
     * 工作表序号
     */
    private Integer sheetNo;

    /**
     * 行号
     */
    private Integer rowNo;


    /**
     * 调整明细
     */
    private List<FcArExpenseAdjustDetailsDTO> detailsDTOList;
}
