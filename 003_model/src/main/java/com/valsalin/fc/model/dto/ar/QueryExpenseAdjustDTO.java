/*
 * Carries the filters, sorting and paging for a search over expense adjustment bills, inheriting
 * the paging fields from PageParam. Most text filters come in three parts: a single value, a list
 * of values, and an IsUnion integer whose field comments give 1 for "and" and 2 for "or". Date and
 * time ranges are held as start and end (or min and max) strings with no format enforced here.
 * Sorting is set by a column name plus an isOrderByDesc flag marked Y or N. The class holds no
 * logic, so how blank fields, empty lists or unset union flags affect the query is decided by
 * whatever code reads it.
 */
package com.valsalin.fc.model.dto.ar;

import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;

import java.util.List;

@Data
public class QueryExpenseAdjustDTO extends PageParam {

    /**
     * 费用调整单明细表id
     */
    private Long id;
    /**
     * 费用调整单明细表id
     */
    private List<Long> adjustIdList;
    /**
     * 调整日期开始
     */
    private String adjustDateStart;
    /**
     * 调整日期结束
     */
    private String adjustDateEnd;

    /**
     * 费用调整单号
     */
    private String billNo;

    /**
     * 费用调整单号
     */
    private List<String> billNoList;

    /**
     * 1：且 2：或
     */
    private Integer billNoIsUnion;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 客户名称
     */
    private List<String> cusCustomerNameList;
    /**
     * 1：且 2：或
     */
    private Integer cusCustomerNameIsUnion;

    /**
     * 客户编码
     */
    private String cusCustomerCode;
    /**
     * 客户编码
     */
    private List<String> cusCustomerCodeList;

    /**
     * 1：且 2：或
     */
    private Integer cusCustomerCodeIsUnion;
    /**
     * 原始订单号
     */
    private String customerOrderCode;
    /**
     * 原始订单号
     */
    private List<String> customerOrderCodeList;
    /**
     * 1：且 2：或
     */
    private Integer customerOrderCodeIsUnion;
    /**
     * psSkuCode带*表示：根据skucode，筛选出所有的订单，然后查出订单中包含其skucode的费用
     */
    private String psSkuCode;
    /**
     * psSkuCodeList带*表示：根据skucode，筛选出所有的订单，然后查出订单中包含其skucode的费用
     */
    private List<String> psSkuCodeList;
    /**
     * 1：且 2：或
     */
    private Integer psSkuCodeIsUnion;
    /**
     * psSkuName带*表示：根据skuname，筛选出所有的skucode，然后根据订单，查出订单中包含其skucode的费用
     */
    private String psSkuName;
    /**
     * 业务员
     */
    private String orgSalesmanName;

    /**
     * 费用核销单号/报销单code
     */
    private String expenseBillNo;

    /**
     * 费用核销单号/报销单code
     */
    private List<String> expenseBillNoList;

    /**
     * 1：且 2：或
     */
    private Integer expenseBillNoIsUnion;

    /**
     * 源单据编号
     */
    private String sourceBillNo;



    /**
     * 源单据编号
     */
    private List<String> sourceBillNoList;

    /**
     * 1：且 2：或
     */
    private Integer sourceBillNoIsUnion;

    /**
     * 归属公司id
     */
    private List<Long> mdmBelongCompanyIdList;
    /**
     * 审核状态
     */
    private List<String> checkStatusList;
    /**
     * 制单人
     */
    private String createUserName;
    /**
     * 审核日期范围开始
     */
    private String checkTimeStart;
    /**
     * 审核日期范围结束
     */
    private String checkTimeEnd;
    /**
     * 创建日期范围开始
     */
    private String createTimeStart;
    /**
     * 创建日期范围结束
     */
    private String createTimeEnd;

    /**
     * 币别
     */
    private List<String> currencyList;

    /**
     * 排序字段
     */
    private String orderByColumnName;
    /**
     * 是否降序 Y是 N否
     */
    private String isOrderByDesc;


    /**
     * 业务员 公司角色-部门id
     */
    private List<Long> orgSalesmanId;

    /**
     * 费用方案Id
     */
    private List<Long> mdmExpenseId;

    /**
     * oa提交日期-开始
     */
    private String oaSubmitTimeMin;
    /**
     * oa提交日期-结束
     */
    private String oaSubmitTimeMax;
    /**
     * oa提交人
     */
    private String submitUserName;
    /**
     * oa提交人
     */
    private List<String> submitUserNameList;
    /**
     * 1：且 2：或
     */
    private Integer submitUserNameIsUnion;

    /**
     * 钉钉业务员所在部门ID
     */
    private Long dingDingDeptId;

}
