/*
 * Holds the filter criteria for a paged query, with paging inherited from PageParam. It has no
 * logic of its own. Many criteria come as a single value, a list of values, and an Integer IsUnion
 * flag. Per the existing comments, that flag selects OR across the selected values when it is 1,
 * and IN when it is 0 or unset.
 */
package com.valsalin.fc.model.dto.ar;

import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, toString, equals and hashCode for the fields declared in this
 * class.
 */
@Data
public class ArExpenseForAdjustQueryDTO extends PageParam {
    /**
     * 结算客户/内部公司/渠道
     **/
    private String settlementType;
    /**
     * 结算Id
     **/
    private Long settlementId;
    /**
     * 币种
     **/
    private String currency;
    private List<String> sourceBill;
    private List<String> sourceBillType;
    private String sourceBillNo;
    /**
     * This is the multi-value form of sourceBillNo, and sourceBillNoIsUnion sets how its entries
     * are combined.
     */
    private List<String> sourceBillNoList;
    /**
     * 1：多选的情况下是or，  0或不传：是 in
     **/
    private Integer sourceBillNoIsUnion;
    private String ocOrderInfoCode;
    private List<String> ocOrderInfoCodeList;
    /**
     * 1：多选的情况下是or，  0或不传：是 in
     **/
    private Integer ocOrderInfoCodeIsUnion;
    private Long mdmBelongCompanyId;
    private String customerOrderCode;
    private List<String> customerOrderCodeList;
    /**
     * 1：多选的情况下是or，  0或不传：是 in
     **/
    private Integer customerOrderCodeIsUnion;

    private String mdmExpenseName;

    /**
     * 账单编码
     **/
    private String billNo;
    private List<String> billNoList;
    /**
     * 1：多选的情况下是or，  0或不传：是 in
     **/
    private Integer billNoIsUnion;

    private String salesBillNo;
    private List<String> salesBillNoList;
    /**
     * 1：多选的情况下是or，  0或不传：是 in
     **/
    private Integer salesBillNoIsUnion;

    /**
     * 账单日期
     **/
    private String billDateStart;
    /**
     * The date and time bounds are plain Strings, so nothing in this class parses or checks their
     * format.
     */
    private String billDateEnd;
    /**
     * 核销时间
     **/
    private String checkTimeStart;
    private String checkTimeEnd;
    /**
     * 业务员姓名
     **/
    private String orgSalesmanName;
    private String sgInResultNo;
    /**
     * 入库单编码
     **/
    private List<String> sgInResultNoList;
    /**
     * 1：多选的情况下是or，  0或不传：是 in
     **/
    private Integer sgInResultNoIsUnion;
    /**
     * 出库单编码
     **/
    private String sgOutResultNo;
    private List<String> sgOutResultNoList;
    /**
     * 0：否，1：是  多选是in
     **/
    private Integer sgOutResultNoIsUnion;

    /**
     * 未开票0,已开票1,部分开票-1
     */
    private List<String> invoiceStatus;

    /**
     * 退款类型(1：货款,2：数量差,3：外部折扣,4：税点,5：订单中途改价(直接)6：订单中途改价(间接))
     */
    private List<String> refundType;

    /**
     * 是否售后费用  0：否，1：是  多选是in
     */
    private String isAfterSale;

    /**
     * 调整单号
     */
    private String adjustBillNo;

    /**
     * The SKU name follows the same single, list and flag pattern.
     */
    private String psSkuName;
    /**
     * 商品名称
     **/
    private List<String> psSkuNameList;
    /**
     * 0：否，1：是  多选是in
     **/
    private Integer psSkuNameIsUnion;

    /**
     * Unlike the SKU name, the code, external code and barcode filters below have no IsUnion flag.
     */
    private String psSkuCode;
    /**
     * 商品编码
     **/
    private List<String> psSkuCodeList;

    private String psSkuWmsThirdPlatformCode;
    /**
     * 外部编码
     **/
    private List<String> psSkuWmsThirdPlatformCodeList;

    private String psBarCode;
    /**
     * 外部条码
     **/
    private List<String> psBarCodeList;

    /**
     * 品牌
     **/
    private List<String> psSpuClassify;

    /**
     * 业务员ID
     **/
    private List<Long> orgSalesmanId;

    /**
     * Expense IDs are Long values, like orgSalesmanId, while the code filters above hold Strings.
     */
    private List<Long> mdmExpenseId;

}
