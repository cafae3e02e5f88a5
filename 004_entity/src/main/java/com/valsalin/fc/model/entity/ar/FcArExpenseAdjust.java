/*
 * Holds one receivable adjustment header as a Lombok @Data entity built on BaseDo: bill number,
 * adjustment date, customer and its department, currency, owning company, review status and time,
 * adjustment type with price and amount, reason, and OA submission details. @BizLogTable writes
 * change records to the fc_log table and logs inserts as well. Each @BizLogField turns a stored
 * code into a label through the selector parser, so currency 2 is logged as US dollars and
 * checkStatus 4 as rejected. Fastjson writes adjustDate as yyyy-MM-dd, which drops the time of
 * day. dingDingDeptId has no table column and exists only on the object in memory.
 */
package com.valsalin.fc.model.entity.ar;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.TableField;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 应收调整
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收调整", isInsertEnabled = true)
public class FcArExpenseAdjust extends BaseDo implements Serializable {

    /**
     * The fixed value keeps serialized instances readable while fields change compatibly; changing
     * it makes Java reject older serialized objects with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据编号【单据编号】
     */
    private String billNo;

    /**
     * 调整时间【调整日期】
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date adjustDate;

    /**
     * 客户Id
     */
    private Long cusCustomerId;

    /**
     * 客户代码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 客户归属部门Id【客户归属部门】
     */
    private Long cusCustomerCauseDeptId;

    /**
     * 客户归属部门名称【客户归属部门】
     */
    private String cusCustomerCauseDeptName;

    /**
     * 币别【币别】1-人民币,2-美元,3-港元
     */
    @BizLogField(fieldDesc = "币别", logValueParser = "SelectorLogValueParser", parserParams = "{1:'人民币',2:'美元',3:'港元'}")
    private String currency;

    /**
     * 归属公司id【归属公司】
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司名称【归属公司】
     */
    private String mdmBelongCompanyName;

    /**
     * 审核状态
     */
    @BizLogField(fieldDesc = "审核状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未审核',2:'审核中',3:'已审核',4:'审核驳回'}")
    private String checkStatus;

    /**
     * 备注【备注】
     */
    private String remark;

    /**
     * 审核通过时间
     */
    private Date checkTime;

    /**
     * 调整方式【明细中的调整方式】1-单价,2-金额
     */
    @BizLogField(fieldDesc = "调整方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'调整单价',2:'调整金额'}")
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
     * 原因
     */
    private String adjustReason;

    /**
     * OA审批单号
     */
    private String oaId;

    /**
     * OA提交时间
     */
    private Date oaSubmitTime;

    /**
     * OA提交人名称
     */
    private String submitUserName;

    /**
     * 钉钉部门ID
     */
    @TableField(exist = false)
    private Long dingDingDeptId;
}
