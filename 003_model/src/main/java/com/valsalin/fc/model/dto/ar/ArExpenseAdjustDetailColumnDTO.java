/*
 * Holds one row of expense adjustment detail as flat text fields; Lombok generates all of its
 * behaviour.
 */
package com.valsalin.fc.model.dto.ar;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ArExpenseAdjustDetailColumnDTO implements Serializable {

    private String fcArExpenseId;
    /**
     * Amounts, prices and quantities are Strings, so no parsing, scale or rounding happens here;
     * callers convert them.
     */
    private String thisTimeAdjustMoney;
    private String afterAdjustSettlementMoney;
    private String afterAdjustSettlementPrice;
    private String adjustReason;
    private String sourceBill;
    private String sourceBillNo;
    private String expenseBillNo;
    private String customerOrderCode;
    private String psSkuName;
    private String psSkuCode;
    private String orgSalesmanName;
    private String settlementQty;
    private String settlementPrice;
    private String settlementMoney;
    private String alreadyAdjustMoney;
    private String compositionSkuName;
    private String compositionSkuCode;
    /**
     * Date and time values are plain text in whatever format the producer writes.
     */
    private String billDate;
    private String checkTime;
    private String settlementType;
    private String sourceBillType;
    private String settlementCode;
    private String settlementName;
    private String mdmExpenseName;
    private String psBrandName;
    private String psSpuClassify;
    private String psSpuCode;
    private String psSpuName;
    /**
     * Flag-like fields are text too, so any value, including null, is accepted.
     */
    private String isGift;
    private String mcType;
    private String orderDifferenceQty;
    private String orderQty;
    private String psUnit;
    private String psCounterPrice;
    private String psSupplyPrice;
    private String discount;
    private String orderMoney;
    private String beforeDiscountMoney;
    private String discountMoney;
    private String currency;
    private String settlementWay;
    private String refundType;
    private String checkStatus;
    private String psBarCode;
    private String sourcePlatformName;
    private String expenseCreateTime;
    private String expenseCreateUserName;
    private String orgSalesmanCauseDeptName;
    private String orgSalesmanDeptName;
    private String mdmBelongCompanyName;
    private String isAfterSale;
    private String invoiceStatus;
    private String ocOrderInfoCode;
    /**
     * Result numbers are kept as given and are not checked against each other.
     */
    private String sgInResultNo;
    private String sgOutResultNo;
}
