package com.valsalin.fc.model.dto.invoice.output;

import com.valsalin.fc.model.dto.PageParam;

/**
 * Request and row DTO for output-invoice expense details, extending PageParam. Only hashCode is
 * defined here, so equals comes from the superclass or elsewhere. Any field that takes part in
 * equality must also be folded in below, or equal objects could hash differently and break HashMap
 * and HashSet lookups.
 */
public class FcOutputInvoiceExpenseDetailDTO extends PageParam {

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // The hash starts from the superclass hash, so the PageParam state counts first. Two
        // instances with the same fields here but different paging state will usually hash apart.
        int result = super.hashCode();
        // The page index is read through its getter and hashed again here, even though
        // super.hashCode() may already include it. This is harmless for correctness, but removing
        // one of the two only keeps hashes stable if equals stays consistent with the change.
        Object $pageIndex = getPageIndex();
        // Each step folds a field in as result * 59 + fieldHash, with 43 used for null. For
        // example, a result of 1 and a null page index give 1 * 59 + 43 = 102. Overflow wraps
        // silently under int arithmetic, which is expected for a hash.
        result = result * PRIME + ($pageIndex == null ? 43 : $pageIndex.hashCode());
        Object $id = getId();
        // The order of fields matters. Swapping two lines changes every hash value, though equal
        // objects still hash equally as long as the set of fields stays the same.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        // The "Union" fields are hashed separately from the plain fields of the same base name,
        // such as billNo, which is hashed further down. Both must match for two objects to land on
        // the same hash.
        Object $billNoUnion = getBillNoUnion();
        result = result * PRIME + ($billNoUnion == null ? 43 : $billNoUnion.hashCode());
        Object $sourceBillId = getSourceBillId();
        result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
        Object $sourceBillNoUnion = getSourceBillNoUnion();
        result = result * PRIME + ($sourceBillNoUnion == null ? 43 : $sourceBillNoUnion.hashCode());
        Object $invoiceHeadNameUnion = getInvoiceHeadNameUnion();
        result = result * PRIME + ($invoiceHeadNameUnion == null ? 43 : $invoiceHeadNameUnion.hashCode());
        Object $invoiceNoUnion = getInvoiceNoUnion();
        result = result * PRIME + ($invoiceNoUnion == null ? 43 : $invoiceNoUnion.hashCode());
        Object $invoiceCodeUnion = getInvoiceCodeUnion();
        result = result * PRIME + ($invoiceCodeUnion == null ? 43 : $invoiceCodeUnion.hashCode());
        Object $settlementCodeUnion = getSettlementCodeUnion();
        result = result * PRIME + ($settlementCodeUnion == null ? 43 : $settlementCodeUnion.hashCode());
        Object $settlementNameUnion = getSettlementNameUnion();
        result = result * PRIME + ($settlementNameUnion == null ? 43 : $settlementNameUnion.hashCode());
        Object $settlementId = getSettlementId();
        result = result * PRIME + ($settlementId == null ? 43 : $settlementId.hashCode());
        Object $mdmExpenseId = getMdmExpenseId();
        result = result * PRIME + ($mdmExpenseId == null ? 43 : $mdmExpenseId.hashCode());
        Object $psBrandId = getPsBrandId();
        result = result * PRIME + ($psBrandId == null ? 43 : $psBrandId.hashCode());
        Object $psSkuCodeUnion = getPsSkuCodeUnion();
        result = result * PRIME + ($psSkuCodeUnion == null ? 43 : $psSkuCodeUnion.hashCode());
        Object $psSpuId = getPsSpuId();
        result = result * PRIME + ($psSpuId == null ? 43 : $psSpuId.hashCode());
        Object $psSpuCodeUnion = getPsSpuCodeUnion();
        result = result * PRIME + ($psSpuCodeUnion == null ? 43 : $psSpuCodeUnion.hashCode());
        Object $psSpuNameUnion = getPsSpuNameUnion();
        result = result * PRIME + ($psSpuNameUnion == null ? 43 : $psSpuNameUnion.hashCode());
        Object $psSkuId = getPsSkuId();
        result = result * PRIME + ($psSkuId == null ? 43 : $psSkuId.hashCode());
        Object $psSkuNameUnion = getPsSkuNameUnion();
        result = result * PRIME + ($psSkuNameUnion == null ? 43 : $psSkuNameUnion.hashCode());
        Object $psBarCodeUnion = getPsBarCodeUnion();
        result = result * PRIME + ($psBarCodeUnion == null ? 43 : $psBarCodeUnion.hashCode());
        Object $orderQty = getOrderQty();
        // Numeric values such as quantities and money are hashed through their own hashCode. If
        // these are BigDecimal, 1.0 and 1.00 hash differently, so values that are numerically
        // equal but differ in scale may not collide.
        result = result * PRIME + ($orderQty == null ? 43 : $orderQty.hashCode());
        Object $ocOrderInfoId = getOcOrderInfoId();
        result = result * PRIME + ($ocOrderInfoId == null ? 43 : $ocOrderInfoId.hashCode());
        Object $ocOrderInfoCodeUnion = getOcOrderInfoCodeUnion();
        result = result * PRIME + ($ocOrderInfoCodeUnion == null ? 43 : $ocOrderInfoCodeUnion.hashCode());
        Object $orgSalesmanId = getOrgSalesmanId();
        result = result * PRIME + ($orgSalesmanId == null ? 43 : $orgSalesmanId.hashCode());
        Object $orgSalesmanDeptId = getOrgSalesmanDeptId();
        result = result * PRIME + ($orgSalesmanDeptId == null ? 43 : $orgSalesmanDeptId.hashCode());
        Object $orgSalesmanCauseDeptId = getOrgSalesmanCauseDeptId();
        result = result * PRIME + ($orgSalesmanCauseDeptId == null ? 43 : $orgSalesmanCauseDeptId.hashCode());
        Object $mdmBelongCompanyId = getMdmBelongCompanyId();
        result = result * PRIME + ($mdmBelongCompanyId == null ? 43 : $mdmBelongCompanyId.hashCode());
        Object $fcOutputInvoiceId = getFcOutputInvoiceId();
        result = result * PRIME + ($fcOutputInvoiceId == null ? 43 : $fcOutputInvoiceId.hashCode());
        Object $fcArRegisterId = getFcArRegisterId();
        result = result * PRIME + ($fcArRegisterId == null ? 43 : $fcArRegisterId.hashCode());
        Object $fcArExpenseId = getFcArExpenseId();
        result = result * PRIME + ($fcArExpenseId == null ? 43 : $fcArExpenseId.hashCode());
        // The flag fields are hashed as objects, so null, false and true give three distinct
        // contributions.
        Object $isAllArExpense = getIsAllArExpense();
        result = result * PRIME + ($isAllArExpense == null ? 43 : $isAllArExpense.hashCode());
        Object $taxpayerIdentificationNoUnion = getTaxpayerIdentificationNoUnion();
        result = result * PRIME + ($taxpayerIdentificationNoUnion == null ? 43 : $taxpayerIdentificationNoUnion.hashCode());
        Object $blueInvoiceCodeUnion = getBlueInvoiceCodeUnion();
        result = result * PRIME + ($blueInvoiceCodeUnion == null ? 43 : $blueInvoiceCodeUnion.hashCode());
        Object $blueInvoiceNoUnion = getBlueInvoiceNoUnion();
        result = result * PRIME + ($blueInvoiceNoUnion == null ? 43 : $blueInvoiceNoUnion.hashCode());
        Object $codeUnion = getCodeUnion();
        result = result * PRIME + ($codeUnion == null ? 43 : $codeUnion.hashCode());
        Object $psSkuWmsThirdPlatformCodeUnion = getPsSkuWmsThirdPlatformCodeUnion();
        // This statement is wrapped over two lines only because of its length. It follows the same
        // multiply-then-add rule as the others.
        result = result * PRIME
                + ($psSkuWmsThirdPlatformCodeUnion == null ? 43 : $psSkuWmsThirdPlatformCodeUnion.hashCode());
        Object $salesBillCodeUnion = getSalesBillCodeUnion();
        result = result * PRIME + ($salesBillCodeUnion == null ? 43 : $salesBillCodeUnion.hashCode());
        Object $orgSalesmanNameUnion = getOrgSalesmanNameUnion();
        result = result * PRIME + ($orgSalesmanNameUnion == null ? 43 : $orgSalesmanNameUnion.hashCode());
        Object $actualSingleId = getActualSingleId();
        result = result * PRIME + ($actualSingleId == null ? 43 : $actualSingleId.hashCode());
        Object $isInternal = getIsInternal();
        result = result * PRIME + ($isInternal == null ? 43 : $isInternal.hashCode());
        Object $saleCompanyId = getSaleCompanyId();
        result = result * PRIME + ($saleCompanyId == null ? 43 : $saleCompanyId.hashCode());
        Object $supplyCompanyId = getSupplyCompanyId();
        result = result * PRIME + ($supplyCompanyId == null ? 43 : $supplyCompanyId.hashCode());
        // The collection-valued filters such as ids and billNoList are hashed by content, through
        // the collection's own hashCode. Mutating a list after the object is placed in a hashed
        // collection changes its hash and makes it unreachable there.
        Object $ids = getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        Object $billNo = getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        Object $billNoList = getBillNoList();
        result = result * PRIME + ($billNoList == null ? 43 : $billNoList.hashCode());
        Object $sourceBillNo = getSourceBillNo();
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        Object $sourceBillNoList = getSourceBillNoList();
        result = result * PRIME + ($sourceBillNoList == null ? 43 : $sourceBillNoList.hashCode());
        Object $orderType = getOrderType();
        result = result * PRIME + ($orderType == null ? 43 : $orderType.hashCode());
        Object $sourceBill = getSourceBill();
        result = result * PRIME + ($sourceBill == null ? 43 : $sourceBill.hashCode());
        Object $sourceBillStr = getSourceBillStr();
        result = result * PRIME + ($sourceBillStr == null ? 43 : $sourceBillStr.hashCode());
        Object $sourceBillType = getSourceBillType();
        result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
        Object $sourceBillTypeStr = getSourceBillTypeStr();
        result = result * PRIME + ($sourceBillTypeStr == null ? 43 : $sourceBillTypeStr.hashCode());
        Object $invoiceHeadName = getInvoiceHeadName();
        result = result * PRIME + ($invoiceHeadName == null ? 43 : $invoiceHeadName.hashCode());
        Object $invoiceHeadNameList = getInvoiceHeadNameList();
        result = result * PRIME + ($invoiceHeadNameList == null ? 43 : $invoiceHeadNameList.hashCode());
        Object $invoiceType = getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        Object $invoiceHead = getInvoiceHead();
        result = result * PRIME + ($invoiceHead == null ? 43 : $invoiceHead.hashCode());
        Object $invoiceTitle = getInvoiceTitle();
        result = result * PRIME + ($invoiceTitle == null ? 43 : $invoiceTitle.hashCode());
        Object $invoiceLine = getInvoiceLine();
        result = result * PRIME + ($invoiceLine == null ? 43 : $invoiceLine.hashCode());
        Object $invoiceLineStr = getInvoiceLineStr();
        result = result * PRIME + ($invoiceLineStr == null ? 43 : $invoiceLineStr.hashCode());
        Object $invoiceTitleType = getInvoiceTitleType();
        result = result * PRIME + ($invoiceTitleType == null ? 43 : $invoiceTitleType.hashCode());
        Object $invoiceNo = getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        Object $invoiceNoList = getInvoiceNoList();
        result = result * PRIME + ($invoiceNoList == null ? 43 : $invoiceNoList.hashCode());
        Object $invoiceCode = getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        Object $invoiceCodeList = getInvoiceCodeList();
        result = result * PRIME + ($invoiceCodeList == null ? 43 : $invoiceCodeList.hashCode());
        // Date and time fields are hashed by value. Mutating a stored date object in place has the
        // same effect as mutating a list.
        Object $billDate = getBillDate();
        result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
        Object $checkTime = getCheckTime();
        result = result * PRIME + ($checkTime == null ? 43 : $checkTime.hashCode());
        Object $settlementType = getSettlementType();
        result = result * PRIME + ($settlementType == null ? 43 : $settlementType.hashCode());
        Object $settlementTypeStr = getSettlementTypeStr();
        result = result * PRIME + ($settlementTypeStr == null ? 43 : $settlementTypeStr.hashCode());
        Object $settlementWay = getSettlementWay();
        result = result * PRIME + ($settlementWay == null ? 43 : $settlementWay.hashCode());
        Object $settlementCode = getSettlementCode();
        result = result * PRIME + ($settlementCode == null ? 43 : $settlementCode.hashCode());
        Object $settlementCodeList = getSettlementCodeList();
        result = result * PRIME + ($settlementCodeList == null ? 43 : $settlementCodeList.hashCode());
        Object $settlementName = getSettlementName();
        result = result * PRIME + ($settlementName == null ? 43 : $settlementName.hashCode());
        Object $settlementNameList = getSettlementNameList();
        result = result * PRIME + ($settlementNameList == null ? 43 : $settlementNameList.hashCode());
        Object $mdmExpenseTaxRate = getMdmExpenseTaxRate();
        result = result * PRIME + ($mdmExpenseTaxRate == null ? 43 : $mdmExpenseTaxRate.hashCode());
        Object $mdmExpenseName = getMdmExpenseName();
        result = result * PRIME + ($mdmExpenseName == null ? 43 : $mdmExpenseName.hashCode());
        Object $mdmExpenseCode = getMdmExpenseCode();
        result = result * PRIME + ($mdmExpenseCode == null ? 43 : $mdmExpenseCode.hashCode());
        Object $psBrandIds = getPsBrandIds();
        result = result * PRIME + ($psBrandIds == null ? 43 : $psBrandIds.hashCode());
        Object $psBrandCode = getPsBrandCode();
        result = result * PRIME + ($psBrandCode == null ? 43 : $psBrandCode.hashCode());
        Object $invoiceDate = getInvoiceDate();
        result = result * PRIME + ($invoiceDate == null ? 43 : $invoiceDate.hashCode());
        Object $psBrandName = getPsBrandName();
        result = result * PRIME + ($psBrandName == null ? 43 : $psBrandName.hashCode());
        Object $psBrandLogo = getPsBrandLogo();
        result = result * PRIME + ($psBrandLogo == null ? 43 : $psBrandLogo.hashCode());
        Object $psSkuCode = getPsSkuCode();
        result = result * PRIME + ($psSkuCode == null ? 43 : $psSkuCode.hashCode());
        Object $psSkuCodeList = getPsSkuCodeList();
        result = result * PRIME + ($psSkuCodeList == null ? 43 : $psSkuCodeList.hashCode());
        Object $psSpuType = getPsSpuType();
        result = result * PRIME + ($psSpuType == null ? 43 : $psSpuType.hashCode());
        Object $psSpuClassify = getPsSpuClassify();
        result = result * PRIME + ($psSpuClassify == null ? 43 : $psSpuClassify.hashCode());
        Object $psSpuClassifyList = getPsSpuClassifyList();
        result = result * PRIME + ($psSpuClassifyList == null ? 43 : $psSpuClassifyList.hashCode());
        Object $psSpuCode = getPsSpuCode();
        result = result * PRIME + ($psSpuCode == null ? 43 : $psSpuCode.hashCode());
        Object $psSpuCodeList = getPsSpuCodeList();
        result = result * PRIME + ($psSpuCodeList == null ? 43 : $psSpuCodeList.hashCode());
        Object $psSpuName = getPsSpuName();
        result = result * PRIME + ($psSpuName == null ? 43 : $psSpuName.hashCode());
        Object $psSpuNameList = getPsSpuNameList();
        result = result * PRIME + ($psSpuNameList == null ? 43 : $psSpuNameList.hashCode());
        Object $psSkuName = getPsSkuName();
        result = result * PRIME + ($psSkuName == null ? 43 : $psSkuName.hashCode());
        Object $psSkuNameList = getPsSkuNameList();
        result = result * PRIME + ($psSkuNameList == null ? 43 : $psSkuNameList.hashCode());
        Object $psBarCode = getPsBarCode();
        result = result * PRIME + ($psBarCode == null ? 43 : $psBarCode.hashCode());
        Object $psBarCodeList = getPsBarCodeList();
        result = result * PRIME + ($psBarCodeList == null ? 43 : $psBarCodeList.hashCode());
        Object $psSpuInvoiceName = getPsSpuInvoiceName();
        result = result * PRIME + ($psSpuInvoiceName == null ? 43 : $psSpuInvoiceName.hashCode());
        Object $isGift = getIsGift();
        result = result * PRIME + ($isGift == null ? 43 : $isGift.hashCode());
        Object $mcType = getMcType();
        result = result * PRIME + ($mcType == null ? 43 : $mcType.hashCode());
        Object $settlementQty = getSettlementQty();
        result = result * PRIME + ($settlementQty == null ? 43 : $settlementQty.hashCode());
        Object $psUnit = getPsUnit();
        result = result * PRIME + ($psUnit == null ? 43 : $psUnit.hashCode());
        Object $psCounterPrice = getPsCounterPrice();
        result = result * PRIME + ($psCounterPrice == null ? 43 : $psCounterPrice.hashCode());
        Object $psSupplyPrice = getPsSupplyPrice();
        result = result * PRIME + ($psSupplyPrice == null ? 43 : $psSupplyPrice.hashCode());
        Object $discount = getDiscount();
        result = result * PRIME + ($discount == null ? 43 : $discount.hashCode());
        Object $ocOrderInfoCode = getOcOrderInfoCode();
        result = result * PRIME + ($ocOrderInfoCode == null ? 43 : $ocOrderInfoCode.hashCode());
        Object $ocOrderInfoCodeList = getOcOrderInfoCodeList();
        result = result * PRIME + ($ocOrderInfoCodeList == null ? 43 : $ocOrderInfoCodeList.hashCode());
        Object $settlementPrice = getSettlementPrice();
        result = result * PRIME + ($settlementPrice == null ? 43 : $settlementPrice.hashCode());
        Object $orderMoney = getOrderMoney();
        result = result * PRIME + ($orderMoney == null ? 43 : $orderMoney.hashCode());
        Object $settlementMoney = getSettlementMoney();
        result = result * PRIME + ($settlementMoney == null ? 43 : $settlementMoney.hashCode());
        Object $beforeDiscountMoney = getBeforeDiscountMoney();
        result = result * PRIME + ($beforeDiscountMoney == null ? 43 : $beforeDiscountMoney.hashCode());
        Object $discountMoney = getDiscountMoney();
        result = result * PRIME + ($discountMoney == null ? 43 : $discountMoney.hashCode());
        Object $redDeductibleMoney = getRedDeductibleMoney();
        result = result * PRIME + ($redDeductibleMoney == null ? 43 : $redDeductibleMoney.hashCode());
        Object $notRedDeductibleMoney = getNotRedDeductibleMoney();
        result = result * PRIME + ($notRedDeductibleMoney == null ? 43 : $notRedDeductibleMoney.hashCode());
        Object $currency = getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        Object $currencyStr = getCurrencyStr();
        result = result * PRIME + ($currencyStr == null ? 43 : $currencyStr.hashCode());
        Object $refundType = getRefundType();
        result = result * PRIME + ($refundType == null ? 43 : $refundType.hashCode());
        Object $checkStatus = getCheckStatus();
        result = result * PRIME + ($checkStatus == null ? 43 : $checkStatus.hashCode());
        Object $orgSalesmanThirdCode = getOrgSalesmanThirdCode();
        result = result * PRIME + ($orgSalesmanThirdCode == null ? 43 : $orgSalesmanThirdCode.hashCode());
        Object $orgSalesmanName = getOrgSalesmanName();
        result = result * PRIME + ($orgSalesmanName == null ? 43 : $orgSalesmanName.hashCode());
        Object $orgSalesmanDeptIdStr = getOrgSalesmanDeptIdStr();
        result = result * PRIME + ($orgSalesmanDeptIdStr == null ? 43 : $orgSalesmanDeptIdStr.hashCode());
        Object $orgSalesmanDeptThirdCode = getOrgSalesmanDeptThirdCode();
        result = result * PRIME + ($orgSalesmanDeptThirdCode == null ? 43 : $orgSalesmanDeptThirdCode.hashCode());
        Object $orgSalesmanDeptName = getOrgSalesmanDeptName();
        result = result * PRIME + ($orgSalesmanDeptName == null ? 43 : $orgSalesmanDeptName.hashCode());
        Object $orgSalesmanCauseDeptIdStr = getOrgSalesmanCauseDeptIdStr();
        result = result * PRIME + ($orgSalesmanCauseDeptIdStr == null ? 43 : $orgSalesmanCauseDeptIdStr.hashCode());
        Object $orgSalesmanCauseDeptThirdCode = getOrgSalesmanCauseDeptThirdCode();
        result = result * PRIME + ($orgSalesmanCauseDeptThirdCode == null ? 43 : $orgSalesmanCauseDeptThirdCode.hashCode());
        Object $orgSalesmanCauseDeptName = getOrgSalesmanCauseDeptName();
        result = result * PRIME + ($orgSalesmanCauseDeptName == null ? 43 : $orgSalesmanCauseDeptName.hashCode());
        Object $mdmBelongCompanyIdStr = getMdmBelongCompanyIdStr();
        result = result * PRIME + ($mdmBelongCompanyIdStr == null ? 43 : $mdmBelongCompanyIdStr.hashCode());
        Object $mdmBelongCompanyName = getMdmBelongCompanyName();
        result = result * PRIME + ($mdmBelongCompanyName == null ? 43 : $mdmBelongCompanyName.hashCode());
        Object $isAfterSale = getIsAfterSale();
        result = result * PRIME + ($isAfterSale == null ? 43 : $isAfterSale.hashCode());
        Object $psCostPrice = getPsCostPrice();
        result = result * PRIME + ($psCostPrice == null ? 43 : $psCostPrice.hashCode());
        Object $psCostMoney = getPsCostMoney();
        result = result * PRIME + ($psCostMoney == null ? 43 : $psCostMoney.hashCode());
        Object $costCurrency = getCostCurrency();
        result = result * PRIME + ($costCurrency == null ? 43 : $costCurrency.hashCode());
        Object $yetInvoiceMoney = getYetInvoiceMoney();
        result = result * PRIME + ($yetInvoiceMoney == null ? 43 : $yetInvoiceMoney.hashCode());
        Object $notInvoiceMoney = getNotInvoiceMoney();
        result = result * PRIME + ($notInvoiceMoney == null ? 43 : $notInvoiceMoney.hashCode());
        Object $invoiceStatus = getInvoiceStatus();
        result = result * PRIME + ($invoiceStatus == null ? 43 : $invoiceStatus.hashCode());
        Object $invoiceStatusStr = getInvoiceStatusStr();
        result = result * PRIME + ($invoiceStatusStr == null ? 43 : $invoiceStatusStr.hashCode());
        Object $yetReceiveMoney = getYetReceiveMoney();
        result = result * PRIME + ($yetReceiveMoney == null ? 43 : $yetReceiveMoney.hashCode());
        Object $notReceiveMoney = getNotReceiveMoney();
        result = result * PRIME + ($notReceiveMoney == null ? 43 : $notReceiveMoney.hashCode());
        Object $officialReceiptStatus = getOfficialReceiptStatus();
        result = result * PRIME + ($officialReceiptStatus == null ? 43 : $officialReceiptStatus.hashCode());
        Object $fcOutputInvoiceNo = getFcOutputInvoiceNo();
        result = result * PRIME + ($fcOutputInvoiceNo == null ? 43 : $fcOutputInvoiceNo.hashCode());
        Object $fcArExpenseIdList = getFcArExpenseIdList();
        result = result * PRIME + ($fcArExpenseIdList == null ? 43 : $fcArExpenseIdList.hashCode());
        Object $fcArExpenseInternalIdList = getFcArExpenseInternalIdList();
        result = result * PRIME + ($fcArExpenseInternalIdList == null ? 43 : $fcArExpenseInternalIdList.hashCode());
        Object $createUserName = getCreateUserName();
        result = result * PRIME + ($createUserName == null ? 43 : $createUserName.hashCode());
        Object $createTime = getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        // Range bounds such as createTimeStart and createTimeEnd are separate fields. Swapping the
        // start and end values produces a different hash.
        Object $createTimeStart = getCreateTimeStart();
        result = result * PRIME + ($createTimeStart == null ? 43 : $createTimeStart.hashCode());
        Object $createTimeEnd = getCreateTimeEnd();
        result = result * PRIME + ($createTimeEnd == null ? 43 : $createTimeEnd.hashCode());
        Object $updateUserName = getUpdateUserName();
        result = result * PRIME + ($updateUserName == null ? 43 : $updateUserName.hashCode());
        Object $updateTime = getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        Object $updateTimeStart = getUpdateTimeStart();
        result = result * PRIME + ($updateTimeStart == null ? 43 : $updateTimeStart.hashCode());
        Object $updateTimeEnd = getUpdateTimeEnd();
        result = result * PRIME + ($updateTimeEnd == null ? 43 : $updateTimeEnd.hashCode());
        Object $invoiceUnitPrice = getInvoiceUnitPrice();
        result = result * PRIME + ($invoiceUnitPrice == null ? 43 : $invoiceUnitPrice.hashCode());
        Object $invoiceNum = getInvoiceNum();
        result = result * PRIME + ($invoiceNum == null ? 43 : $invoiceNum.hashCode());
        Object $invoiceItemName = getInvoiceItemName();
        result = result * PRIME + ($invoiceItemName == null ? 43 : $invoiceItemName.hashCode());
        Object $taxRate = getTaxRate();
        result = result * PRIME + ($taxRate == null ? 43 : $taxRate.hashCode());
        Object $taxCode = getTaxCode();
        result = result * PRIME + ($taxCode == null ? 43 : $taxCode.hashCode());
        Object $invoiceMoney = getInvoiceMoney();
        result = result * PRIME + ($invoiceMoney == null ? 43 : $invoiceMoney.hashCode());
        Object $taxpayerIdentificationNo = getTaxpayerIdentificationNo();
        result = result * PRIME + ($taxpayerIdentificationNo == null ? 43 : $taxpayerIdentificationNo.hashCode());
        Object $taxpayerIdentificationNoList = getTaxpayerIdentificationNoList();
        result = result * PRIME + ($taxpayerIdentificationNoList == null ? 43 : $taxpayerIdentificationNoList.hashCode());
        Object $invoiceDateStart = getInvoiceDateStart();
        result = result * PRIME + ($invoiceDateStart == null ? 43 : $invoiceDateStart.hashCode());
        Object $invoiceDateEnd = getInvoiceDateEnd();
        result = result * PRIME + ($invoiceDateEnd == null ? 43 : $invoiceDateEnd.hashCode());
        // The money range bounds are hashed independently, so an empty range and a missing bound
        // are both just nulls that contribute 43 each.
        Object $invoiceMoneyMin = getInvoiceMoneyMin();
        result = result * PRIME + ($invoiceMoneyMin == null ? 43 : $invoiceMoneyMin.hashCode());
        Object $invoiceMoneyMax = getInvoiceMoneyMax();
        result = result * PRIME + ($invoiceMoneyMax == null ? 43 : $invoiceMoneyMax.hashCode());
        Object $blueInvoiceCode = getBlueInvoiceCode();
        result = result * PRIME + ($blueInvoiceCode == null ? 43 : $blueInvoiceCode.hashCode());
        Object $blueInvoiceCodeList = getBlueInvoiceCodeList();
        result = result * PRIME + ($blueInvoiceCodeList == null ? 43 : $blueInvoiceCodeList.hashCode());
        Object $blueInvoiceNo = getBlueInvoiceNo();
        result = result * PRIME + ($blueInvoiceNo == null ? 43 : $blueInvoiceNo.hashCode());
        Object $blueInvoiceNoList = getBlueInvoiceNoList();
        result = result * PRIME + ($blueInvoiceNoList == null ? 43 : $blueInvoiceNoList.hashCode());
        Object $code = getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        Object $codeList = getCodeList();
        result = result * PRIME + ($codeList == null ? 43 : $codeList.hashCode());
        Object $invoiceAddress = getInvoiceAddress();
        result = result * PRIME + ($invoiceAddress == null ? 43 : $invoiceAddress.hashCode());
        Object $invoicePhone = getInvoicePhone();
        result = result * PRIME + ($invoicePhone == null ? 43 : $invoicePhone.hashCode());
        Object $bank = getBank();
        result = result * PRIME + ($bank == null ? 43 : $bank.hashCode());
        Object $bankAccount = getBankAccount();
        result = result * PRIME + ($bankAccount == null ? 43 : $bankAccount.hashCode());
        Object $email = getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        Object $receiverName = getReceiverName();
        result = result * PRIME + ($receiverName == null ? 43 : $receiverName.hashCode());
        Object $receiverPhone = getReceiverPhone();
        result = result * PRIME + ($receiverPhone == null ? 43 : $receiverPhone.hashCode());
        Object $receiverAddress = getReceiverAddress();
        result = result * PRIME + ($receiverAddress == null ? 43 : $receiverAddress.hashCode());
        Object $remark = getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        Object $nnMsg = getNnMsg();
        result = result * PRIME + ($nnMsg == null ? 43 : $nnMsg.hashCode());
        Object $psSkuSpecValue = getPsSkuSpecValue();
        result = result * PRIME + ($psSkuSpecValue == null ? 43 : $psSkuSpecValue.hashCode());
        Object $mdmTaxCode = getMdmTaxCode();
        result = result * PRIME + ($mdmTaxCode == null ? 43 : $mdmTaxCode.hashCode());
        Object $nowInvoiceMoney = getNowInvoiceMoney();
        result = result * PRIME + ($nowInvoiceMoney == null ? 43 : $nowInvoiceMoney.hashCode());
        Object $payer = getPayer();
        result = result * PRIME + ($payer == null ? 43 : $payer.hashCode());
        Object $payerType = getPayerType();
        result = result * PRIME + ($payerType == null ? 43 : $payerType.hashCode());
        Object $psSkuWmsThirdPlatformCode = getPsSkuWmsThirdPlatformCode();
        result = result * PRIME + ($psSkuWmsThirdPlatformCode == null ? 43 : $psSkuWmsThirdPlatformCode.hashCode());
        Object $psSkuWmsThirdPlatformCodeList = getPsSkuWmsThirdPlatformCodeList();
        result = result * PRIME + ($psSkuWmsThirdPlatformCodeList == null ? 43 : $psSkuWmsThirdPlatformCodeList.hashCode());
        // The aggregate sums are part of the hash as well. Recomputing a sum on an object that is
        // already stored in a hashed collection changes its hash.
        Object $invoiceMoneySum = getInvoiceMoneySum();
        result = result * PRIME + ($invoiceMoneySum == null ? 43 : $invoiceMoneySum.hashCode());
        Object $nowInvoiceMoneySum = getNowInvoiceMoneySum();
        result = result * PRIME + ($nowInvoiceMoneySum == null ? 43 : $nowInvoiceMoneySum.hashCode());
        Object $settlementMoneySum = getSettlementMoneySum();
        result = result * PRIME + ($settlementMoneySum == null ? 43 : $settlementMoneySum.hashCode());
        Object $settlementQtySum = getSettlementQtySum();
        result = result * PRIME + ($settlementQtySum == null ? 43 : $settlementQtySum.hashCode());
        Object $invoiceNumSum = getInvoiceNumSum();
        result = result * PRIME + ($invoiceNumSum == null ? 43 : $invoiceNumSum.hashCode());
        Object $salesBillCode = getSalesBillCode();
        result = result * PRIME + ($salesBillCode == null ? 43 : $salesBillCode.hashCode());
        Object $salesBillCodeList = getSalesBillCodeList();
        result = result * PRIME + ($salesBillCodeList == null ? 43 : $salesBillCodeList.hashCode());
        Object $redInvoiceType = getRedInvoiceType();
        result = result * PRIME + ($redInvoiceType == null ? 43 : $redInvoiceType.hashCode());
        Object $redInvoiceTypeStr = getRedInvoiceTypeStr();
        result = result * PRIME + ($redInvoiceTypeStr == null ? 43 : $redInvoiceTypeStr.hashCode());
        Object $redInvoiceTypeList = getRedInvoiceTypeList();
        result = result * PRIME + ($redInvoiceTypeList == null ? 43 : $redInvoiceTypeList.hashCode());
        Object $mdmExpenseIds = getMdmExpenseIds();
        result = result * PRIME + ($mdmExpenseIds == null ? 43 : $mdmExpenseIds.hashCode());
        Object $orgSalesmanNameList = getOrgSalesmanNameList();
        result = result * PRIME + ($orgSalesmanNameList == null ? 43 : $orgSalesmanNameList.hashCode());
        Object $startBillDate = getStartBillDate();
        result = result * PRIME + ($startBillDate == null ? 43 : $startBillDate.hashCode());
        Object $endBillDate = getEndBillDate();
        result = result * PRIME + ($endBillDate == null ? 43 : $endBillDate.hashCode());
        Object $actualSingle = getActualSingle();
        result = result * PRIME + ($actualSingle == null ? 43 : $actualSingle.hashCode());
        Object $actualSingleType = getActualSingleType();
        result = result * PRIME + ($actualSingleType == null ? 43 : $actualSingleType.hashCode());
        Object $orderSource = getOrderSource();
        result = result * PRIME + ($orderSource == null ? 43 : $orderSource.hashCode());
        Object $isInternalList = getIsInternalList();
        result = result * PRIME + ($isInternalList == null ? 43 : $isInternalList.hashCode());
        Object $isInternalStr = getIsInternalStr();
        result = result * PRIME + ($isInternalStr == null ? 43 : $isInternalStr.hashCode());
        Object $saleCompanyName = getSaleCompanyName();
        result = result * PRIME + ($saleCompanyName == null ? 43 : $saleCompanyName.hashCode());
        Object $supplyCompanyName = getSupplyCompanyName();
        result = result * PRIME + ($supplyCompanyName == null ? 43 : $supplyCompanyName.hashCode());
        // The final field is counterAmount. A new field added to the class is only reflected in
        // the hash if a matching line is added here before the return.
        Object $counterAmount = getCounterAmount();
        result = result * PRIME + ($counterAmount == null ? 43 : $counterAmount.hashCode());
        // The returned value may be negative because of wraparound. Callers must not assume a
        // non-negative hash.
        return result;
    }
}
