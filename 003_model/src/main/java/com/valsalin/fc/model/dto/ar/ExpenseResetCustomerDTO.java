package com.valsalin.fc.model.dto.ar;

import com.valsalin.framework.model.TaskAware;
import lombok.Data;

import java.util.List;

@Data
public class ExpenseResetCustomerDTO implements TaskAware {
    /** 单据id，多id搜索用 */
    private List<Long> ids;
    /**
     * 来源单据:销售单、销售换货、排单调货、咨询服务、预收款单、其他收支
     */
    private List<String> sourceBill;
    /** 账单号-精确 */
    private String billNo;
    /** 来源单据号，模糊多/精确 */
    private String sourceBillNo;
    /** 来源单据号，多 */
    private List<String> sourceBillNoList;
    /**是否是精确搜索 */
    private Integer sourceBillNoIsUnion;
    /** 账单日期时间范围搜索 */
    private String billDateRangeStart;
    /** 账单日期时间范围搜索 */
    private String billDateRangeEnd;
    /** 确认收款时间范围搜索，专门针对已完成状态账单 */
    private String checkTimeRangeStart;
    /** 确认收款时间范围搜索，专门针对已完成状态账单 */
    private String checkTimeRangeEnd;
    /** 来源单据类型, 销售单、销售退货、销售换货、排单调货、咨询服务、月结、其他收支、预收款单 */
    private List<String> sourceBillType;
    /** 经销商编号-精确 */
    private String settlementCode;
    /** 经销商编号-多 */
    private List<String> settlementCodeList;
    /** 经销商编号是否是精确搜索 */
    private Integer settlementCodeIsUnion;
    /** 经销商名称-模糊 */
    private String settlementName;
    /** 经销商名称-多 */
    private List<String> settlementNameList;
    /** 经销商名称是否是精确搜索 */
    private Integer settlementNameIsUnion;
    /** 单据包含的吊牌分类（多选）, 衬衫、针织、梭织、T恤、POLO...等 */
    private List<String> psSpuClassify;
    /** 商品编组编码-精确 */
    private String psSpuCode;
    /** 商品编组编码-多 */
    private List<String> psSpuCodeList;
    /** 商品编组编码是否精确搜索 */
    private Integer psSpuCodeIsUnion;
    /** 商品编组名称-模糊 */
    private String psSpuName;
    /** 商品编组名称-多 */
    private List<String> psSpuNameList;
    /** 商品编组名称是否精确搜索 */
    private Integer psSpuNameIsUnion;
    /** 商品编码-精确 */
    private String psSkuCode;
    /** 商品编码-多 */
    private List<String> psSkuCodeList;
    /** 商品编码是否精确搜索 */
    private Integer psSkuCodeIsUnion;
    /** 商品名称-模糊 */
    private String psSkuName;
    /** 商品名称-多 */
    private List<String> psSkuNameList;
    /** 商品名称是否精确搜索 */
    private Integer psSkuNameIsUnion;
    /**应收/退单账单类型 5应收 6退单 */
    private List<Long> mdmExpenseId;
    /** 品牌id */
    private List<Long> psBrandId;
    /**币种 */
    private List<String> currency;
    /** BE 结算方式 取基础数据 */
    private List<String> settlementWay;
    /** 退款类型，基础数据 */
    private List<String> refundType;
    /** BE 对账状态 */
    private List<String> checkStatus;
    /** BE 业务员模糊 */
    private String orgSalesmanName;
    /** 生成时间-范围搜索 */
    private String createTimeRangeStart;
    /** 生成时间-范围搜索 */
    private String createTimeRangeEnd;
    /** 商品条码-精确 */
    private String psBarCode;
    /** 商品条码-多 */
    private List<String> psBarCodeList;
    /** 商品条码是否精确搜索 */
    private Integer psBarCodeIsUnion;
    /** 订单编号-精确 */
    private String ocOrderInfoCode;
    /** 订单编号-多 */
    private List<String> ocOrderInfoCodeList;
    /** 订单编号是否是精确搜索 */
    private Integer ocOrderInfoCodeIsUnion;
    /** 入库结果单编号-精确 */
    private String sgInResultNo;
    /** 入库结果单编号-多 */
    private List<String> sgInResultNoList;
    /** 入库结果单编号-是否是精确搜索 */
    private Integer sgInResultNoIsUnion;
    /** 出库结果单编号-精确 */
    private String sgOutResultNo;
    /** 出库结果单编号-多 */
    private List<String> sgOutResultNoList;
    /** 出库结果单编号-是否是精确搜索 */
    private Integer sgOutResultNoIsUnion;
    /** 商品是否支持品牌折扣 1支持 */
    private List<String> isBrandSupport;
    /** 供应商-多id */
    private List<Long> mdmSupplierId;
    /** 发票状态 0未开票 1部分开票 2全部开票 4不开票 */
    private List<String> invoiceStatus;
    /** 发票号-精确 */
    private String fcOutputInvoiceNo;
    /** 发票号-多 */
    private List<String> fcOutputInvoiceNoList;
    /** 发票号-是否是精确搜索 */
    private Integer fcOutputInvoiceNoIsUnion;
    /** 正式回执 0未回 1部分回 2全回 */
    private List<String> officialReceiptStatus;
    /** 业务员部门id */
    private List<Long> orgSalesmanDeptId;
    /** 责任部门id */
    private List<Long> orgSalesmanCauseDeptId;
    /** 所属公司id */
    private List<Long> mdmBelongCompanyId;
    /** 订单类型(1:分销订单，2:礼赠  4:经销, 5:代销订单) */
    private List<String> ocOrderInfoType;
    /** 出入库仓库-多id */
    private List<Long> sgWarehouseId;
    /** 是否历史单据 */
    private List<String> isHistoryOrder;
    /** 客户备注 */
    private String customerRemark;
    /** 客户分类-多 */
    private List<String> cusCustomerCategory;
    /** 客户订单编号 */
    private String customerOrderCode;
    /** 是否调整 */
    private List<String> isAdjust;
    /** 已调整其他款金额-金额范围开始 */
    private String alreadyAdjustMoneyRangeStart;
    /** 已调整其他款金额-金额范围截止 */
    private String alreadyAdjustMoneyRangeEnd;
    /** 调整源单号-精确 */
    private String adjustSourceExpenseBillNo;
    /** 调整源单号-多 */
    private List<String> adjustSourceExpenseBillNoList;
    /** 调整源单号是否是精确搜索 */
    private Integer adjustSourceExpenseBillNoIsUnion;
    /** 销售开票单编号-精确 */
    private String fcSalesBillCode;
    /** 销售开票单编号-多 */
    private List<String> fcSalesBillCodeList;
    /** 销售开票单编号-是否是精确搜索 */
    private Integer fcSalesBillCodeIsUnion;
    /** 是否生成应收账单: 1已生成 2未生成 */
    private List<String> isGenerateSalesBill;
    /** 在执行重算前是否需要重算经销商名（1为需要，其他均为否） */
    private String isResetSettlementName;
    /** 在执行重算前是否需要重算客户分类（1为需要，其他均为否） */
    private String isResetCusCustomerCategory;
    /** 任务id */
    private Long taskId;
    /** 任务触发时查询出的待执行记录总数（可用于页面显示任务总进度），不需要传 */
    private Long taskTotalCount;

    /**
     * Implements the TaskAware contract, but this DTO supplies no task name of its own.
     */
    @Override
    public String getTaskName() {
        // Always returns null, so any caller that uses the task name for display or lookup must
        // accept a null value here.
        return null;
    }
}
