package com.valsalin.fc.model.entity;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;

/**
 * <p>
 * 应收费用表
 * </p>
 *
 */
@TableName("fc_ar_expense")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收费用", isInsertEnabled = true)
public class FcArExpense extends BaseDo implements Serializable {

    /**
     * Two instances are equal only when every field listed below matches, checked one by one in
     * this order. The first mismatch returns false, so the fields compared earlier decide most
     * unequal pairs.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal to itself at once, so none of the field checks run for it.
        if (o == this) return true;
        // A null argument fails this instanceof test and returns false, so no getter is ever
        // called on null.
        if (!(o instanceof FcArExpense)) return false;
        final FcArExpense other = (FcArExpense) o;
        // This asks the other object whether it accepts this one as a peer. A subclass that
        // overrides canEqual to require its own type then stays unequal to a plain FcArExpense in
        // both directions. Without this step, a.equals(b) and b.equals(a) could disagree.
        if (!other.canEqual((Object) this)) return false;
        // Equality is read from the current getter values each time it is called. Changing any
        // listed field on an instance changes which other instances it equals.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each field uses the same null-safe rule. Two nulls match, null against a value does not,
        // and two values must satisfy the equals of their own runtime type. Example: id null and
        // null match, but null and 5 do not.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$sourceBillId = this.getSourceBillId();
        final Object other$sourceBillId = other.getSourceBillId();
        if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
            return false;
        final Object this$settlementId = this.getSettlementId();
        final Object other$settlementId = other.getSettlementId();
        if (this$settlementId == null ? other$settlementId != null : !this$settlementId.equals(other$settlementId))
            return false;
        final Object this$mdmExpenseId = this.getMdmExpenseId();
        final Object other$mdmExpenseId = other.getMdmExpenseId();
        if (this$mdmExpenseId == null ? other$mdmExpenseId != null : !this$mdmExpenseId.equals(other$mdmExpenseId))
            return false;
        final Object this$psBrandId = this.getPsBrandId();
        final Object other$psBrandId = other.getPsBrandId();
        if (this$psBrandId == null ? other$psBrandId != null : !this$psBrandId.equals(other$psBrandId)) return false;
        final Object this$psSpuId = this.getPsSpuId();
        final Object other$psSpuId = other.getPsSpuId();
        if (this$psSpuId == null ? other$psSpuId != null : !this$psSpuId.equals(other$psSpuId)) return false;
        final Object this$psSkuId = this.getPsSkuId();
        final Object other$psSkuId = other.getPsSkuId();
        if (this$psSkuId == null ? other$psSkuId != null : !this$psSkuId.equals(other$psSkuId)) return false;
        final Object this$checkUserId = this.getCheckUserId();
        final Object other$checkUserId = other.getCheckUserId();
        if (this$checkUserId == null ? other$checkUserId != null : !this$checkUserId.equals(other$checkUserId))
            return false;
        final Object this$orgSalesmanId = this.getOrgSalesmanId();
        final Object other$orgSalesmanId = other.getOrgSalesmanId();
        if (this$orgSalesmanId == null ? other$orgSalesmanId != null : !this$orgSalesmanId.equals(other$orgSalesmanId))
            return false;
        final Object this$orgSalesmanDeptId = this.getOrgSalesmanDeptId();
        final Object other$orgSalesmanDeptId = other.getOrgSalesmanDeptId();
        if (this$orgSalesmanDeptId == null ? other$orgSalesmanDeptId != null : !this$orgSalesmanDeptId.equals(other$orgSalesmanDeptId))
            return false;
        final Object this$orgSalesmanCauseDeptId = this.getOrgSalesmanCauseDeptId();
        final Object other$orgSalesmanCauseDeptId = other.getOrgSalesmanCauseDeptId();
        if (this$orgSalesmanCauseDeptId == null ? other$orgSalesmanCauseDeptId != null : !this$orgSalesmanCauseDeptId.equals(other$orgSalesmanCauseDeptId))
            return false;
        final Object this$mdmBelongCompanyId = this.getMdmBelongCompanyId();
        final Object other$mdmBelongCompanyId = other.getMdmBelongCompanyId();
        if (this$mdmBelongCompanyId == null ? other$mdmBelongCompanyId != null : !this$mdmBelongCompanyId.equals(other$mdmBelongCompanyId))
            return false;
        final Object this$ocOrderInfoId = this.getOcOrderInfoId();
        final Object other$ocOrderInfoId = other.getOcOrderInfoId();
        if (this$ocOrderInfoId == null ? other$ocOrderInfoId != null : !this$ocOrderInfoId.equals(other$ocOrderInfoId))
            return false;
        final Object this$sgInResultId = this.getSgInResultId();
        final Object other$sgInResultId = other.getSgInResultId();
        if (this$sgInResultId == null ? other$sgInResultId != null : !this$sgInResultId.equals(other$sgInResultId))
            return false;
        final Object this$sgOutResultId = this.getSgOutResultId();
        final Object other$sgOutResultId = other.getSgOutResultId();
        if (this$sgOutResultId == null ? other$sgOutResultId != null : !this$sgOutResultId.equals(other$sgOutResultId))
            return false;
        final Object this$fcArRegisterId = this.getFcArRegisterId();
        final Object other$fcArRegisterId = other.getFcArRegisterId();
        if (this$fcArRegisterId == null ? other$fcArRegisterId != null : !this$fcArRegisterId.equals(other$fcArRegisterId))
            return false;
        final Object this$fcArExpenseId = this.getFcArExpenseId();
        final Object other$fcArExpenseId = other.getFcArExpenseId();
        if (this$fcArExpenseId == null ? other$fcArExpenseId != null : !this$fcArExpenseId.equals(other$fcArExpenseId))
            return false;
        final Object this$sgWarehouseId = this.getSgWarehouseId();
        final Object other$sgWarehouseId = other.getSgWarehouseId();
        if (this$sgWarehouseId == null ? other$sgWarehouseId != null : !this$sgWarehouseId.equals(other$sgWarehouseId))
            return false;
        // Quantities, prices and money amounts are matched with the equals of whatever type the
        // getter returns, not with a numeric comparison done here. Two values that the type treats
        // as different representations of one number count as different.
        final Object this$orderDifferenceQty = this.getOrderDifferenceQty();
        final Object other$orderDifferenceQty = other.getOrderDifferenceQty();
        if (this$orderDifferenceQty == null ? other$orderDifferenceQty != null : !this$orderDifferenceQty.equals(other$orderDifferenceQty))
            return false;
        final Object this$sourcePlatformId = this.getSourcePlatformId();
        final Object other$sourcePlatformId = other.getSourcePlatformId();
        if (this$sourcePlatformId == null ? other$sourcePlatformId != null : !this$sourcePlatformId.equals(other$sourcePlatformId))
            return false;
        final Object this$mdmSupplierId = this.getMdmSupplierId();
        final Object other$mdmSupplierId = other.getMdmSupplierId();
        if (this$mdmSupplierId == null ? other$mdmSupplierId != null : !this$mdmSupplierId.equals(other$mdmSupplierId))
            return false;
        final Object this$settlementInvoiceId = this.getSettlementInvoiceId();
        final Object other$settlementInvoiceId = other.getSettlementInvoiceId();
        if (this$settlementInvoiceId == null ? other$settlementInvoiceId != null : !this$settlementInvoiceId.equals(other$settlementInvoiceId))
            return false;
        final Object this$psStoreId = this.getPsStoreId();
        final Object other$psStoreId = other.getPsStoreId();
        if (this$psStoreId == null ? other$psStoreId != null : !this$psStoreId.equals(other$psStoreId)) return false;
        final Object this$fcSalesBillId = this.getFcSalesBillId();
        final Object other$fcSalesBillId = other.getFcSalesBillId();
        if (this$fcSalesBillId == null ? other$fcSalesBillId != null : !this$fcSalesBillId.equals(other$fcSalesBillId))
            return false;
        final Object this$actualSingleId = this.getActualSingleId();
        final Object other$actualSingleId = other.getActualSingleId();
        if (this$actualSingleId == null ? other$actualSingleId != null : !this$actualSingleId.equals(other$actualSingleId))
            return false;
        // Flag fields follow the same null rule. An unset flag is not equal to a set one, even if
        // a caller treats unset as a default.
        final Object this$isOpenable = this.getIsOpenable();
        final Object other$isOpenable = other.getIsOpenable();
        if (this$isOpenable == null ? other$isOpenable != null : !this$isOpenable.equals(other$isOpenable))
            return false;
        final Object this$saleCompanyId = this.getSaleCompanyId();
        final Object other$saleCompanyId = other.getSaleCompanyId();
        if (this$saleCompanyId == null ? other$saleCompanyId != null : !this$saleCompanyId.equals(other$saleCompanyId))
            return false;
        final Object this$supplyCompanyId = this.getSupplyCompanyId();
        final Object other$supplyCompanyId = other.getSupplyCompanyId();
        if (this$supplyCompanyId == null ? other$supplyCompanyId != null : !this$supplyCompanyId.equals(other$supplyCompanyId))
            return false;
        final Object this$isInternal = this.getIsInternal();
        final Object other$isInternal = other.getIsInternal();
        if (this$isInternal == null ? other$isInternal != null : !this$isInternal.equals(other$isInternal))
            return false;
        final Object this$internalStatus = this.getInternalStatus();
        final Object other$internalStatus = other.getInternalStatus();
        if (this$internalStatus == null ? other$internalStatus != null : !this$internalStatus.equals(other$internalStatus))
            return false;
        final Object this$failedCount = this.getFailedCount();
        final Object other$failedCount = other.getFailedCount();
        if (this$failedCount == null ? other$failedCount != null : !this$failedCount.equals(other$failedCount))
            return false;
        final Object this$benchmarkPriceType = this.getBenchmarkPriceType();
        final Object other$benchmarkPriceType = other.getBenchmarkPriceType();
        if (this$benchmarkPriceType == null ? other$benchmarkPriceType != null : !this$benchmarkPriceType.equals(other$benchmarkPriceType))
            return false;
        final Object this$strategyId = this.getStrategyId();
        final Object other$strategyId = other.getStrategyId();
        if (this$strategyId == null ? other$strategyId != null : !this$strategyId.equals(other$strategyId))
            return false;
        final Object this$mdmPlatformShopId = this.getMdmPlatformShopId();
        final Object other$mdmPlatformShopId = other.getMdmPlatformShopId();
        if (this$mdmPlatformShopId == null ? other$mdmPlatformShopId != null : !this$mdmPlatformShopId.equals(other$mdmPlatformShopId))
            return false;
        final Object this$tid = this.getTid();
        final Object other$tid = other.getTid();
        if (this$tid == null ? other$tid != null : !this$tid.equals(other$tid)) return false;
        final Object this$oid = this.getOid();
        final Object other$oid = other.getOid();
        if (this$oid == null ? other$oid != null : !this$oid.equals(other$oid)) return false;
        final Object this$numId = this.getNumId();
        final Object other$numId = other.getNumId();
        if (this$numId == null ? other$numId != null : !this$numId.equals(other$numId)) return false;
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        final Object this$sourceBillNo = this.getSourceBillNo();
        final Object other$sourceBillNo = other.getSourceBillNo();
        if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
            return false;
        final Object this$orderType = this.getOrderType();
        final Object other$orderType = other.getOrderType();
        if (this$orderType == null ? other$orderType != null : !this$orderType.equals(other$orderType)) return false;
        final Object this$sourceBill = this.getSourceBill();
        final Object other$sourceBill = other.getSourceBill();
        if (this$sourceBill == null ? other$sourceBill != null : !this$sourceBill.equals(other$sourceBill))
            return false;
        final Object this$sourceBillType = this.getSourceBillType();
        final Object other$sourceBillType = other.getSourceBillType();
        if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
            return false;
        // Date and time fields must match exactly under their type's equals. Two instances that
        // differ only in a timestamp are unequal.
        final Object this$billDate = this.getBillDate();
        final Object other$billDate = other.getBillDate();
        if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) return false;
        final Object this$settlementWay = this.getSettlementWay();
        final Object other$settlementWay = other.getSettlementWay();
        if (this$settlementWay == null ? other$settlementWay != null : !this$settlementWay.equals(other$settlementWay))
            return false;
        final Object this$settlementType = this.getSettlementType();
        final Object other$settlementType = other.getSettlementType();
        if (this$settlementType == null ? other$settlementType != null : !this$settlementType.equals(other$settlementType))
            return false;
        final Object this$settlementCode = this.getSettlementCode();
        final Object other$settlementCode = other.getSettlementCode();
        if (this$settlementCode == null ? other$settlementCode != null : !this$settlementCode.equals(other$settlementCode))
            return false;
        final Object this$settlementName = this.getSettlementName();
        final Object other$settlementName = other.getSettlementName();
        if (this$settlementName == null ? other$settlementName != null : !this$settlementName.equals(other$settlementName))
            return false;
        final Object this$mdmExpenseTaxRate = this.getMdmExpenseTaxRate();
        final Object other$mdmExpenseTaxRate = other.getMdmExpenseTaxRate();
        if (this$mdmExpenseTaxRate == null ? other$mdmExpenseTaxRate != null : !this$mdmExpenseTaxRate.equals(other$mdmExpenseTaxRate))
            return false;
        final Object this$mdmExpenseName = this.getMdmExpenseName();
        final Object other$mdmExpenseName = other.getMdmExpenseName();
        if (this$mdmExpenseName == null ? other$mdmExpenseName != null : !this$mdmExpenseName.equals(other$mdmExpenseName))
            return false;
        final Object this$mdmExpenseCode = this.getMdmExpenseCode();
        final Object other$mdmExpenseCode = other.getMdmExpenseCode();
        if (this$mdmExpenseCode == null ? other$mdmExpenseCode != null : !this$mdmExpenseCode.equals(other$mdmExpenseCode))
            return false;
        final Object this$mdmTaxCode = this.getMdmTaxCode();
        final Object other$mdmTaxCode = other.getMdmTaxCode();
        if (this$mdmTaxCode == null ? other$mdmTaxCode != null : !this$mdmTaxCode.equals(other$mdmTaxCode))
            return false;
        final Object this$psBrandCode = this.getPsBrandCode();
        final Object other$psBrandCode = other.getPsBrandCode();
        if (this$psBrandCode == null ? other$psBrandCode != null : !this$psBrandCode.equals(other$psBrandCode))
            return false;
        final Object this$invoiceDate = this.getInvoiceDate();
        final Object other$invoiceDate = other.getInvoiceDate();
        if (this$invoiceDate == null ? other$invoiceDate != null : !this$invoiceDate.equals(other$invoiceDate))
            return false;
        final Object this$psBrandName = this.getPsBrandName();
        final Object other$psBrandName = other.getPsBrandName();
        if (this$psBrandName == null ? other$psBrandName != null : !this$psBrandName.equals(other$psBrandName))
            return false;
        final Object this$psBrandLogo = this.getPsBrandLogo();
        final Object other$psBrandLogo = other.getPsBrandLogo();
        if (this$psBrandLogo == null ? other$psBrandLogo != null : !this$psBrandLogo.equals(other$psBrandLogo))
            return false;
        final Object this$psSkuCode = this.getPsSkuCode();
        final Object other$psSkuCode = other.getPsSkuCode();
        if (this$psSkuCode == null ? other$psSkuCode != null : !this$psSkuCode.equals(other$psSkuCode)) return false;
        final Object this$sourceSkuCode = this.getSourceSkuCode();
        final Object other$sourceSkuCode = other.getSourceSkuCode();
        if (this$sourceSkuCode == null ? other$sourceSkuCode != null : !this$sourceSkuCode.equals(other$sourceSkuCode))
            return false;
        final Object this$psSpuType = this.getPsSpuType();
        final Object other$psSpuType = other.getPsSpuType();
        if (this$psSpuType == null ? other$psSpuType != null : !this$psSpuType.equals(other$psSpuType)) return false;
        final Object this$psSpuClassify = this.getPsSpuClassify();
        final Object other$psSpuClassify = other.getPsSpuClassify();
        if (this$psSpuClassify == null ? other$psSpuClassify != null : !this$psSpuClassify.equals(other$psSpuClassify))
            return false;
        final Object this$psSpuCode = this.getPsSpuCode();
        final Object other$psSpuCode = other.getPsSpuCode();
        if (this$psSpuCode == null ? other$psSpuCode != null : !this$psSpuCode.equals(other$psSpuCode)) return false;
        final Object this$psSpuName = this.getPsSpuName();
        final Object other$psSpuName = other.getPsSpuName();
        if (this$psSpuName == null ? other$psSpuName != null : !this$psSpuName.equals(other$psSpuName)) return false;
        final Object this$psSkuName = this.getPsSkuName();
        final Object other$psSkuName = other.getPsSkuName();
        if (this$psSkuName == null ? other$psSkuName != null : !this$psSkuName.equals(other$psSkuName)) return false;
        final Object this$psBarCode = this.getPsBarCode();
        final Object other$psBarCode = other.getPsBarCode();
        if (this$psBarCode == null ? other$psBarCode != null : !this$psBarCode.equals(other$psBarCode)) return false;
        final Object this$psSpuInvoiceName = this.getPsSpuInvoiceName();
        final Object other$psSpuInvoiceName = other.getPsSpuInvoiceName();
        if (this$psSpuInvoiceName == null ? other$psSpuInvoiceName != null : !this$psSpuInvoiceName.equals(other$psSpuInvoiceName))
            return false;
        final Object this$psSkuSpecValue = this.getPsSkuSpecValue();
        final Object other$psSkuSpecValue = other.getPsSkuSpecValue();
        if (this$psSkuSpecValue == null ? other$psSkuSpecValue != null : !this$psSkuSpecValue.equals(other$psSkuSpecValue))
            return false;
        final Object this$isGift = this.getIsGift();
        final Object other$isGift = other.getIsGift();
        if (this$isGift == null ? other$isGift != null : !this$isGift.equals(other$isGift)) return false;
        final Object this$mcType = this.getMcType();
        final Object other$mcType = other.getMcType();
        if (this$mcType == null ? other$mcType != null : !this$mcType.equals(other$mcType)) return false;
        final Object this$orderQty = this.getOrderQty();
        final Object other$orderQty = other.getOrderQty();
        if (this$orderQty == null ? other$orderQty != null : !this$orderQty.equals(other$orderQty)) return false;
        final Object this$settlementQty = this.getSettlementQty();
        final Object other$settlementQty = other.getSettlementQty();
        if (this$settlementQty == null ? other$settlementQty != null : !this$settlementQty.equals(other$settlementQty))
            return false;
        final Object this$psUnit = this.getPsUnit();
        final Object other$psUnit = other.getPsUnit();
        if (this$psUnit == null ? other$psUnit != null : !this$psUnit.equals(other$psUnit)) return false;
        final Object this$psCounterPrice = this.getPsCounterPrice();
        final Object other$psCounterPrice = other.getPsCounterPrice();
        if (this$psCounterPrice == null ? other$psCounterPrice != null : !this$psCounterPrice.equals(other$psCounterPrice))
            return false;
        final Object this$psCounterAmount = this.getPsCounterAmount();
        final Object other$psCounterAmount = other.getPsCounterAmount();
        if (this$psCounterAmount == null ? other$psCounterAmount != null : !this$psCounterAmount.equals(other$psCounterAmount))
            return false;
        final Object this$psSupplyPrice = this.getPsSupplyPrice();
        final Object other$psSupplyPrice = other.getPsSupplyPrice();
        if (this$psSupplyPrice == null ? other$psSupplyPrice != null : !this$psSupplyPrice.equals(other$psSupplyPrice))
            return false;
        final Object this$discount = this.getDiscount();
        final Object other$discount = other.getDiscount();
        if (this$discount == null ? other$discount != null : !this$discount.equals(other$discount)) return false;
        final Object this$settlementPrice = this.getSettlementPrice();
        final Object other$settlementPrice = other.getSettlementPrice();
        if (this$settlementPrice == null ? other$settlementPrice != null : !this$settlementPrice.equals(other$settlementPrice))
            return false;
        final Object this$orderMoney = this.getOrderMoney();
        final Object other$orderMoney = other.getOrderMoney();
        if (this$orderMoney == null ? other$orderMoney != null : !this$orderMoney.equals(other$orderMoney))
            return false;
        final Object this$settlementMoney = this.getSettlementMoney();
        final Object other$settlementMoney = other.getSettlementMoney();
        if (this$settlementMoney == null ? other$settlementMoney != null : !this$settlementMoney.equals(other$settlementMoney))
            return false;
        final Object this$beforeDiscountMoney = this.getBeforeDiscountMoney();
        final Object other$beforeDiscountMoney = other.getBeforeDiscountMoney();
        if (this$beforeDiscountMoney == null ? other$beforeDiscountMoney != null : !this$beforeDiscountMoney.equals(other$beforeDiscountMoney))
            return false;
        final Object this$discountMoney = this.getDiscountMoney();
        final Object other$discountMoney = other.getDiscountMoney();
        if (this$discountMoney == null ? other$discountMoney != null : !this$discountMoney.equals(other$discountMoney))
            return false;
        final Object this$redDeductibleMoney = this.getRedDeductibleMoney();
        final Object other$redDeductibleMoney = other.getRedDeductibleMoney();
        if (this$redDeductibleMoney == null ? other$redDeductibleMoney != null : !this$redDeductibleMoney.equals(other$redDeductibleMoney))
            return false;
        final Object this$notRedDeductibleMoney = this.getNotRedDeductibleMoney();
        final Object other$notRedDeductibleMoney = other.getNotRedDeductibleMoney();
        if (this$notRedDeductibleMoney == null ? other$notRedDeductibleMoney != null : !this$notRedDeductibleMoney.equals(other$notRedDeductibleMoney))
            return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$refundType = this.getRefundType();
        final Object other$refundType = other.getRefundType();
        if (this$refundType == null ? other$refundType != null : !this$refundType.equals(other$refundType))
            return false;
        final Object this$checkStatus = this.getCheckStatus();
        final Object other$checkStatus = other.getCheckStatus();
        if (this$checkStatus == null ? other$checkStatus != null : !this$checkStatus.equals(other$checkStatus))
            return false;
        final Object this$checkTime = this.getCheckTime();
        final Object other$checkTime = other.getCheckTime();
        if (this$checkTime == null ? other$checkTime != null : !this$checkTime.equals(other$checkTime)) return false;
        final Object this$checkUserName = this.getCheckUserName();
        final Object other$checkUserName = other.getCheckUserName();
        if (this$checkUserName == null ? other$checkUserName != null : !this$checkUserName.equals(other$checkUserName))
            return false;
        final Object this$orgSalesmanThirdCode = this.getOrgSalesmanThirdCode();
        final Object other$orgSalesmanThirdCode = other.getOrgSalesmanThirdCode();
        if (this$orgSalesmanThirdCode == null ? other$orgSalesmanThirdCode != null : !this$orgSalesmanThirdCode.equals(other$orgSalesmanThirdCode))
            return false;
        final Object this$orgSalesmanName = this.getOrgSalesmanName();
        final Object other$orgSalesmanName = other.getOrgSalesmanName();
        if (this$orgSalesmanName == null ? other$orgSalesmanName != null : !this$orgSalesmanName.equals(other$orgSalesmanName))
            return false;
        final Object this$orgSalesmanDeptThirdCode = this.getOrgSalesmanDeptThirdCode();
        final Object other$orgSalesmanDeptThirdCode = other.getOrgSalesmanDeptThirdCode();
        if (this$orgSalesmanDeptThirdCode == null ? other$orgSalesmanDeptThirdCode != null : !this$orgSalesmanDeptThirdCode.equals(other$orgSalesmanDeptThirdCode))
            return false;
        final Object this$orgSalesmanDeptName = this.getOrgSalesmanDeptName();
        final Object other$orgSalesmanDeptName = other.getOrgSalesmanDeptName();
        if (this$orgSalesmanDeptName == null ? other$orgSalesmanDeptName != null : !this$orgSalesmanDeptName.equals(other$orgSalesmanDeptName))
            return false;
        final Object this$orgSalesmanCauseDeptThirdCode = this.getOrgSalesmanCauseDeptThirdCode();
        final Object other$orgSalesmanCauseDeptThirdCode = other.getOrgSalesmanCauseDeptThirdCode();
        if (this$orgSalesmanCauseDeptThirdCode == null ? other$orgSalesmanCauseDeptThirdCode != null : !this$orgSalesmanCauseDeptThirdCode.equals(other$orgSalesmanCauseDeptThirdCode))
            return false;
        final Object this$orgSalesmanCauseDeptName = this.getOrgSalesmanCauseDeptName();
        final Object other$orgSalesmanCauseDeptName = other.getOrgSalesmanCauseDeptName();
        if (this$orgSalesmanCauseDeptName == null ? other$orgSalesmanCauseDeptName != null : !this$orgSalesmanCauseDeptName.equals(other$orgSalesmanCauseDeptName))
            return false;
        final Object this$mdmBelongCompanyName = this.getMdmBelongCompanyName();
        final Object other$mdmBelongCompanyName = other.getMdmBelongCompanyName();
        if (this$mdmBelongCompanyName == null ? other$mdmBelongCompanyName != null : !this$mdmBelongCompanyName.equals(other$mdmBelongCompanyName))
            return false;
        final Object this$isAfterSale = this.getIsAfterSale();
        final Object other$isAfterSale = other.getIsAfterSale();
        if (this$isAfterSale == null ? other$isAfterSale != null : !this$isAfterSale.equals(other$isAfterSale))
            return false;
        final Object this$ocOrderInfoCode = this.getOcOrderInfoCode();
        final Object other$ocOrderInfoCode = other.getOcOrderInfoCode();
        if (this$ocOrderInfoCode == null ? other$ocOrderInfoCode != null : !this$ocOrderInfoCode.equals(other$ocOrderInfoCode))
            return false;
        final Object this$sgInResultNo = this.getSgInResultNo();
        final Object other$sgInResultNo = other.getSgInResultNo();
        if (this$sgInResultNo == null ? other$sgInResultNo != null : !this$sgInResultNo.equals(other$sgInResultNo))
            return false;
        final Object this$sgOutResultNo = this.getSgOutResultNo();
        final Object other$sgOutResultNo = other.getSgOutResultNo();
        if (this$sgOutResultNo == null ? other$sgOutResultNo != null : !this$sgOutResultNo.equals(other$sgOutResultNo))
            return false;
        final Object this$psCostPrice = this.getPsCostPrice();
        final Object other$psCostPrice = other.getPsCostPrice();
        if (this$psCostPrice == null ? other$psCostPrice != null : !this$psCostPrice.equals(other$psCostPrice))
            return false;
        final Object this$psCostMoney = this.getPsCostMoney();
        final Object other$psCostMoney = other.getPsCostMoney();
        if (this$psCostMoney == null ? other$psCostMoney != null : !this$psCostMoney.equals(other$psCostMoney))
            return false;
        final Object this$outPrice = this.getOutPrice();
        final Object other$outPrice = other.getOutPrice();
        if (this$outPrice == null ? other$outPrice != null : !this$outPrice.equals(other$outPrice)) return false;
        final Object this$outMoney = this.getOutMoney();
        final Object other$outMoney = other.getOutMoney();
        if (this$outMoney == null ? other$outMoney != null : !this$outMoney.equals(other$outMoney)) return false;
        final Object this$inPrice = this.getInPrice();
        final Object other$inPrice = other.getInPrice();
        if (this$inPrice == null ? other$inPrice != null : !this$inPrice.equals(other$inPrice)) return false;
        final Object this$inMoney = this.getInMoney();
        final Object other$inMoney = other.getInMoney();
        if (this$inMoney == null ? other$inMoney != null : !this$inMoney.equals(other$inMoney)) return false;
        final Object this$costCurrency = this.getCostCurrency();
        final Object other$costCurrency = other.getCostCurrency();
        if (this$costCurrency == null ? other$costCurrency != null : !this$costCurrency.equals(other$costCurrency))
            return false;
        final Object this$yetInvoiceMoney = this.getYetInvoiceMoney();
        final Object other$yetInvoiceMoney = other.getYetInvoiceMoney();
        if (this$yetInvoiceMoney == null ? other$yetInvoiceMoney != null : !this$yetInvoiceMoney.equals(other$yetInvoiceMoney))
            return false;
        final Object this$fcOutputInvoiceId = this.getFcOutputInvoiceId();
        final Object other$fcOutputInvoiceId = other.getFcOutputInvoiceId();
        if (this$fcOutputInvoiceId == null ? other$fcOutputInvoiceId != null : !this$fcOutputInvoiceId.equals(other$fcOutputInvoiceId))
            return false;
        final Object this$notInvoiceMoney = this.getNotInvoiceMoney();
        final Object other$notInvoiceMoney = other.getNotInvoiceMoney();
        if (this$notInvoiceMoney == null ? other$notInvoiceMoney != null : !this$notInvoiceMoney.equals(other$notInvoiceMoney))
            return false;
        final Object this$invoiceStatus = this.getInvoiceStatus();
        final Object other$invoiceStatus = other.getInvoiceStatus();
        if (this$invoiceStatus == null ? other$invoiceStatus != null : !this$invoiceStatus.equals(other$invoiceStatus))
            return false;
        final Object this$yetReceiveMoney = this.getYetReceiveMoney();
        final Object other$yetReceiveMoney = other.getYetReceiveMoney();
        if (this$yetReceiveMoney == null ? other$yetReceiveMoney != null : !this$yetReceiveMoney.equals(other$yetReceiveMoney))
            return false;
        final Object this$notReceiveMoney = this.getNotReceiveMoney();
        final Object other$notReceiveMoney = other.getNotReceiveMoney();
        if (this$notReceiveMoney == null ? other$notReceiveMoney != null : !this$notReceiveMoney.equals(other$notReceiveMoney))
            return false;
        final Object this$officialReceiptStatus = this.getOfficialReceiptStatus();
        final Object other$officialReceiptStatus = other.getOfficialReceiptStatus();
        if (this$officialReceiptStatus == null ? other$officialReceiptStatus != null : !this$officialReceiptStatus.equals(other$officialReceiptStatus))
            return false;
        final Object this$fcOutputInvoiceNo = this.getFcOutputInvoiceNo();
        final Object other$fcOutputInvoiceNo = other.getFcOutputInvoiceNo();
        if (this$fcOutputInvoiceNo == null ? other$fcOutputInvoiceNo != null : !this$fcOutputInvoiceNo.equals(other$fcOutputInvoiceNo))
            return false;
        // Free-text fields such as remarks compare case-sensitively and with whitespace intact, as
        // String.equals does for strings.
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$sgWarehouseCode = this.getSgWarehouseCode();
        final Object other$sgWarehouseCode = other.getSgWarehouseCode();
        if (this$sgWarehouseCode == null ? other$sgWarehouseCode != null : !this$sgWarehouseCode.equals(other$sgWarehouseCode))
            return false;
        final Object this$sgWarehouseName = this.getSgWarehouseName();
        final Object other$sgWarehouseName = other.getSgWarehouseName();
        if (this$sgWarehouseName == null ? other$sgWarehouseName != null : !this$sgWarehouseName.equals(other$sgWarehouseName))
            return false;
        final Object this$grossProfit = this.getGrossProfit();
        final Object other$grossProfit = other.getGrossProfit();
        if (this$grossProfit == null ? other$grossProfit != null : !this$grossProfit.equals(other$grossProfit))
            return false;
        final Object this$grossProfitRate = this.getGrossProfitRate();
        final Object other$grossProfitRate = other.getGrossProfitRate();
        if (this$grossProfitRate == null ? other$grossProfitRate != null : !this$grossProfitRate.equals(other$grossProfitRate))
            return false;
        final Object this$operatorProfit = this.getOperatorProfit();
        final Object other$operatorProfit = other.getOperatorProfit();
        if (this$operatorProfit == null ? other$operatorProfit != null : !this$operatorProfit.equals(other$operatorProfit))
            return false;
        final Object this$operatorProfitRate = this.getOperatorProfitRate();
        final Object other$operatorProfitRate = other.getOperatorProfitRate();
        if (this$operatorProfitRate == null ? other$operatorProfitRate != null : !this$operatorProfitRate.equals(other$operatorProfitRate))
            return false;
        final Object this$payer = this.getPayer();
        final Object other$payer = other.getPayer();
        if (this$payer == null ? other$payer != null : !this$payer.equals(other$payer)) return false;
        final Object this$payerType = this.getPayerType();
        final Object other$payerType = other.getPayerType();
        if (this$payerType == null ? other$payerType != null : !this$payerType.equals(other$payerType)) return false;
        final Object this$customerOrderCode = this.getCustomerOrderCode();
        final Object other$customerOrderCode = other.getCustomerOrderCode();
        if (this$customerOrderCode == null ? other$customerOrderCode != null : !this$customerOrderCode.equals(other$customerOrderCode))
            return false;
        final Object this$isHistoryOrder = this.getIsHistoryOrder();
        final Object other$isHistoryOrder = other.getIsHistoryOrder();
        if (this$isHistoryOrder == null ? other$isHistoryOrder != null : !this$isHistoryOrder.equals(other$isHistoryOrder))
            return false;
        final Object this$sourcePlatformNo = this.getSourcePlatformNo();
        final Object other$sourcePlatformNo = other.getSourcePlatformNo();
        if (this$sourcePlatformNo == null ? other$sourcePlatformNo != null : !this$sourcePlatformNo.equals(other$sourcePlatformNo))
            return false;
        final Object this$sourcePlatformName = this.getSourcePlatformName();
        final Object other$sourcePlatformName = other.getSourcePlatformName();
        if (this$sourcePlatformName == null ? other$sourcePlatformName != null : !this$sourcePlatformName.equals(other$sourcePlatformName))
            return false;
        final Object this$sourceBillCreateTime = this.getSourceBillCreateTime();
        final Object other$sourceBillCreateTime = other.getSourceBillCreateTime();
        if (this$sourceBillCreateTime == null ? other$sourceBillCreateTime != null : !this$sourceBillCreateTime.equals(other$sourceBillCreateTime))
            return false;
        final Object this$expressName = this.getExpressName();
        final Object other$expressName = other.getExpressName();
        if (this$expressName == null ? other$expressName != null : !this$expressName.equals(other$expressName))
            return false;
        final Object this$expressNo = this.getExpressNo();
        final Object other$expressNo = other.getExpressNo();
        if (this$expressNo == null ? other$expressNo != null : !this$expressNo.equals(other$expressNo)) return false;
        final Object this$receiver = this.getReceiver();
        final Object other$receiver = other.getReceiver();
        if (this$receiver == null ? other$receiver != null : !this$receiver.equals(other$receiver)) return false;
        final Object this$receiverAddress = this.getReceiverAddress();
        final Object other$receiverAddress = other.getReceiverAddress();
        if (this$receiverAddress == null ? other$receiverAddress != null : !this$receiverAddress.equals(other$receiverAddress))
            return false;
        final Object this$customerRemark = this.getCustomerRemark();
        final Object other$customerRemark = other.getCustomerRemark();
        if (this$customerRemark == null ? other$customerRemark != null : !this$customerRemark.equals(other$customerRemark))
            return false;
        final Object this$isInvoice = this.getIsInvoice();
        final Object other$isInvoice = other.getIsInvoice();
        if (this$isInvoice == null ? other$isInvoice != null : !this$isInvoice.equals(other$isInvoice)) return false;
        final Object this$mdmSupplierCode = this.getMdmSupplierCode();
        final Object other$mdmSupplierCode = other.getMdmSupplierCode();
        if (this$mdmSupplierCode == null ? other$mdmSupplierCode != null : !this$mdmSupplierCode.equals(other$mdmSupplierCode))
            return false;
        final Object this$mdmSupplierName = this.getMdmSupplierName();
        final Object other$mdmSupplierName = other.getMdmSupplierName();
        if (this$mdmSupplierName == null ? other$mdmSupplierName != null : !this$mdmSupplierName.equals(other$mdmSupplierName))
            return false;
        final Object this$isBrandSupport = this.getIsBrandSupport();
        final Object other$isBrandSupport = other.getIsBrandSupport();
        if (this$isBrandSupport == null ? other$isBrandSupport != null : !this$isBrandSupport.equals(other$isBrandSupport))
            return false;
        final Object this$invoiceRemark = this.getInvoiceRemark();
        final Object other$invoiceRemark = other.getInvoiceRemark();
        if (this$invoiceRemark == null ? other$invoiceRemark != null : !this$invoiceRemark.equals(other$invoiceRemark))
            return false;
        final Object this$psSkuWmsThirdPlatformCode = this.getPsSkuWmsThirdPlatformCode();
        final Object other$psSkuWmsThirdPlatformCode = other.getPsSkuWmsThirdPlatformCode();
        if (this$psSkuWmsThirdPlatformCode == null ? other$psSkuWmsThirdPlatformCode != null : !this$psSkuWmsThirdPlatformCode.equals(other$psSkuWmsThirdPlatformCode))
            return false;
        final Object this$isHavePayer = this.getIsHavePayer();
        final Object other$isHavePayer = other.getIsHavePayer();
        if (this$isHavePayer == null ? other$isHavePayer != null : !this$isHavePayer.equals(other$isHavePayer))
            return false;
        final Object this$isCompositionDetails = this.getIsCompositionDetails();
        final Object other$isCompositionDetails = other.getIsCompositionDetails();
        if (this$isCompositionDetails == null ? other$isCompositionDetails != null : !this$isCompositionDetails.equals(other$isCompositionDetails))
            return false;
        final Object this$compositionSkuCode = this.getCompositionSkuCode();
        final Object other$compositionSkuCode = other.getCompositionSkuCode();
        if (this$compositionSkuCode == null ? other$compositionSkuCode != null : !this$compositionSkuCode.equals(other$compositionSkuCode))
            return false;
        final Object this$compositionSkuName = this.getCompositionSkuName();
        final Object other$compositionSkuName = other.getCompositionSkuName();
        if (this$compositionSkuName == null ? other$compositionSkuName != null : !this$compositionSkuName.equals(other$compositionSkuName))
            return false;
        final Object this$compositionSpuCode = this.getCompositionSpuCode();
        final Object other$compositionSpuCode = other.getCompositionSpuCode();
        if (this$compositionSpuCode == null ? other$compositionSpuCode != null : !this$compositionSpuCode.equals(other$compositionSpuCode))
            return false;
        final Object this$compositionSpuName = this.getCompositionSpuName();
        final Object other$compositionSpuName = other.getCompositionSpuName();
        if (this$compositionSpuName == null ? other$compositionSpuName != null : !this$compositionSpuName.equals(other$compositionSpuName))
            return false;
        final Object this$orderInfoStatus = this.getOrderInfoStatus();
        final Object other$orderInfoStatus = other.getOrderInfoStatus();
        if (this$orderInfoStatus == null ? other$orderInfoStatus != null : !this$orderInfoStatus.equals(other$orderInfoStatus))
            return false;
        final Object this$ocOrderInfoType = this.getOcOrderInfoType();
        final Object other$ocOrderInfoType = other.getOcOrderInfoType();
        if (this$ocOrderInfoType == null ? other$ocOrderInfoType != null : !this$ocOrderInfoType.equals(other$ocOrderInfoType))
            return false;
        final Object this$cusCustomerCategory = this.getCusCustomerCategory();
        final Object other$cusCustomerCategory = other.getCusCustomerCategory();
        if (this$cusCustomerCategory == null ? other$cusCustomerCategory != null : !this$cusCustomerCategory.equals(other$cusCustomerCategory))
            return false;
        final Object this$psStoreCode = this.getPsStoreCode();
        final Object other$psStoreCode = other.getPsStoreCode();
        if (this$psStoreCode == null ? other$psStoreCode != null : !this$psStoreCode.equals(other$psStoreCode))
            return false;
        final Object this$psStoreName = this.getPsStoreName();
        final Object other$psStoreName = other.getPsStoreName();
        if (this$psStoreName == null ? other$psStoreName != null : !this$psStoreName.equals(other$psStoreName))
            return false;
        final Object this$isAdjust = this.getIsAdjust();
        final Object other$isAdjust = other.getIsAdjust();
        if (this$isAdjust == null ? other$isAdjust != null : !this$isAdjust.equals(other$isAdjust)) return false;
        final Object this$alreadyAdjustMoney = this.getAlreadyAdjustMoney();
        final Object other$alreadyAdjustMoney = other.getAlreadyAdjustMoney();
        if (this$alreadyAdjustMoney == null ? other$alreadyAdjustMoney != null : !this$alreadyAdjustMoney.equals(other$alreadyAdjustMoney))
            return false;
        final Object this$adjustSourceExpenseBillNo = this.getAdjustSourceExpenseBillNo();
        final Object other$adjustSourceExpenseBillNo = other.getAdjustSourceExpenseBillNo();
        if (this$adjustSourceExpenseBillNo == null ? other$adjustSourceExpenseBillNo != null : !this$adjustSourceExpenseBillNo.equals(other$adjustSourceExpenseBillNo))
            return false;
        final Object this$adjustAfterSettlementMoney = this.getAdjustAfterSettlementMoney();
        final Object other$adjustAfterSettlementMoney = other.getAdjustAfterSettlementMoney();
        if (this$adjustAfterSettlementMoney == null ? other$adjustAfterSettlementMoney != null : !this$adjustAfterSettlementMoney.equals(other$adjustAfterSettlementMoney))
            return false;
        final Object this$adjustAfterSettlementPrice = this.getAdjustAfterSettlementPrice();
        final Object other$adjustAfterSettlementPrice = other.getAdjustAfterSettlementPrice();
        if (this$adjustAfterSettlementPrice == null ? other$adjustAfterSettlementPrice != null : !this$adjustAfterSettlementPrice.equals(other$adjustAfterSettlementPrice))
            return false;
        final Object this$fcSalesBillCode = this.getFcSalesBillCode();
        final Object other$fcSalesBillCode = other.getFcSalesBillCode();
        if (this$fcSalesBillCode == null ? other$fcSalesBillCode != null : !this$fcSalesBillCode.equals(other$fcSalesBillCode))
            return false;
        final Object this$isFreightCost = this.getIsFreightCost();
        final Object other$isFreightCost = other.getIsFreightCost();
        if (this$isFreightCost == null ? other$isFreightCost != null : !this$isFreightCost.equals(other$isFreightCost))
            return false;
        final Object this$freightCost = this.getFreightCost();
        final Object other$freightCost = other.getFreightCost();
        if (this$freightCost == null ? other$freightCost != null : !this$freightCost.equals(other$freightCost))
            return false;
        final Object this$isMoneySampleInvoice = this.getIsMoneySampleInvoice();
        final Object other$isMoneySampleInvoice = other.getIsMoneySampleInvoice();
        if (this$isMoneySampleInvoice == null ? other$isMoneySampleInvoice != null : !this$isMoneySampleInvoice.equals(other$isMoneySampleInvoice))
            return false;
        final Object this$invoiceHead = this.getInvoiceHead();
        final Object other$invoiceHead = other.getInvoiceHead();
        if (this$invoiceHead == null ? other$invoiceHead != null : !this$invoiceHead.equals(other$invoiceHead))
            return false;
        final Object this$invoiceHeadName = this.getInvoiceHeadName();
        final Object other$invoiceHeadName = other.getInvoiceHeadName();
        if (this$invoiceHeadName == null ? other$invoiceHeadName != null : !this$invoiceHeadName.equals(other$invoiceHeadName))
            return false;
        final Object this$invoiceType = this.getInvoiceType();
        final Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType))
            return false;
        final Object this$customerInvoiceRemark = this.getCustomerInvoiceRemark();
        final Object other$customerInvoiceRemark = other.getCustomerInvoiceRemark();
        if (this$customerInvoiceRemark == null ? other$customerInvoiceRemark != null : !this$customerInvoiceRemark.equals(other$customerInvoiceRemark))
            return false;
        final Object this$isOrderInvoice = this.getIsOrderInvoice();
        final Object other$isOrderInvoice = other.getIsOrderInvoice();
        if (this$isOrderInvoice == null ? other$isOrderInvoice != null : !this$isOrderInvoice.equals(other$isOrderInvoice))
            return false;
        final Object this$invoiceAddress = this.getInvoiceAddress();
        final Object other$invoiceAddress = other.getInvoiceAddress();
        if (this$invoiceAddress == null ? other$invoiceAddress != null : !this$invoiceAddress.equals(other$invoiceAddress))
            return false;
        final Object this$invoicePhone = this.getInvoicePhone();
        final Object other$invoicePhone = other.getInvoicePhone();
        if (this$invoicePhone == null ? other$invoicePhone != null : !this$invoicePhone.equals(other$invoicePhone))
            return false;
        final Object this$bankAccount = this.getBankAccount();
        final Object other$bankAccount = other.getBankAccount();
        if (this$bankAccount == null ? other$bankAccount != null : !this$bankAccount.equals(other$bankAccount))
            return false;
        final Object this$bankName = this.getBankName();
        final Object other$bankName = other.getBankName();
        if (this$bankName == null ? other$bankName != null : !this$bankName.equals(other$bankName)) return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$taxpayerNo = this.getTaxpayerNo();
        final Object other$taxpayerNo = other.getTaxpayerNo();
        if (this$taxpayerNo == null ? other$taxpayerNo != null : !this$taxpayerNo.equals(other$taxpayerNo))
            return false;
        final Object this$invoiceReceiverName = this.getInvoiceReceiverName();
        final Object other$invoiceReceiverName = other.getInvoiceReceiverName();
        if (this$invoiceReceiverName == null ? other$invoiceReceiverName != null : !this$invoiceReceiverName.equals(other$invoiceReceiverName))
            return false;
        final Object this$invoiceReceiverPhone = this.getInvoiceReceiverPhone();
        final Object other$invoiceReceiverPhone = other.getInvoiceReceiverPhone();
        if (this$invoiceReceiverPhone == null ? other$invoiceReceiverPhone != null : !this$invoiceReceiverPhone.equals(other$invoiceReceiverPhone))
            return false;
        final Object this$invoiceReceiverAddress = this.getInvoiceReceiverAddress();
        final Object other$invoiceReceiverAddress = other.getInvoiceReceiverAddress();
        if (this$invoiceReceiverAddress == null ? other$invoiceReceiverAddress != null : !this$invoiceReceiverAddress.equals(other$invoiceReceiverAddress))
            return false;
        final Object this$isGenerateSalesBill = this.getIsGenerateSalesBill();
        final Object other$isGenerateSalesBill = other.getIsGenerateSalesBill();
        if (this$isGenerateSalesBill == null ? other$isGenerateSalesBill != null : !this$isGenerateSalesBill.equals(other$isGenerateSalesBill))
            return false;
        final Object this$sourceSkuName = this.getSourceSkuName();
        final Object other$sourceSkuName = other.getSourceSkuName();
        if (this$sourceSkuName == null ? other$sourceSkuName != null : !this$sourceSkuName.equals(other$sourceSkuName))
            return false;
        final Object this$itemsId = this.getItemsId();
        final Object other$itemsId = other.getItemsId();
        if (this$itemsId == null ? other$itemsId != null : !this$itemsId.equals(other$itemsId)) return false;
        final Object this$dealersDesc = this.getDealersDesc();
        final Object other$dealersDesc = other.getDealersDesc();
        if (this$dealersDesc == null ? other$dealersDesc != null : !this$dealersDesc.equals(other$dealersDesc))
            return false;
        final Object this$dealers = this.getDealers();
        final Object other$dealers = other.getDealers();
        if (this$dealers == null ? other$dealers != null : !this$dealers.equals(other$dealers)) return false;
        final Object this$trafficSources = this.getTrafficSources();
        final Object other$trafficSources = other.getTrafficSources();
        if (this$trafficSources == null ? other$trafficSources != null : !this$trafficSources.equals(other$trafficSources))
            return false;
        final Object this$dealersCode = this.getDealersCode();
        final Object other$dealersCode = other.getDealersCode();
        if (this$dealersCode == null ? other$dealersCode != null : !this$dealersCode.equals(other$dealersCode))
            return false;
        final Object this$yuncaiDealersDesc = this.getYuncaiDealersDesc();
        final Object other$yuncaiDealersDesc = other.getYuncaiDealersDesc();
        if (this$yuncaiDealersDesc == null ? other$yuncaiDealersDesc != null : !this$yuncaiDealersDesc.equals(other$yuncaiDealersDesc))
            return false;
        final Object this$yuncaiDealersId = this.getYuncaiDealersId();
        final Object other$yuncaiDealersId = other.getYuncaiDealersId();
        if (this$yuncaiDealersId == null ? other$yuncaiDealersId != null : !this$yuncaiDealersId.equals(other$yuncaiDealersId))
            return false;
        final Object this$yuncaiDealersCode = this.getYuncaiDealersCode();
        final Object other$yuncaiDealersCode = other.getYuncaiDealersCode();
        if (this$yuncaiDealersCode == null ? other$yuncaiDealersCode != null : !this$yuncaiDealersCode.equals(other$yuncaiDealersCode))
            return false;
        final Object this$actualSingle = this.getActualSingle();
        final Object other$actualSingle = other.getActualSingle();
        if (this$actualSingle == null ? other$actualSingle != null : !this$actualSingle.equals(other$actualSingle))
            return false;
        final Object this$actualSingleType = this.getActualSingleType();
        final Object other$actualSingleType = other.getActualSingleType();
        if (this$actualSingleType == null ? other$actualSingleType != null : !this$actualSingleType.equals(other$actualSingleType))
            return false;
        final Object this$orderSource = this.getOrderSource();
        final Object other$orderSource = other.getOrderSource();
        if (this$orderSource == null ? other$orderSource != null : !this$orderSource.equals(other$orderSource))
            return false;
        final Object this$moveReason = this.getMoveReason();
        final Object other$moveReason = other.getMoveReason();
        if (this$moveReason == null ? other$moveReason != null : !this$moveReason.equals(other$moveReason))
            return false;
        final Object this$saleCompanyName = this.getSaleCompanyName();
        final Object other$saleCompanyName = other.getSaleCompanyName();
        if (this$saleCompanyName == null ? other$saleCompanyName != null : !this$saleCompanyName.equals(other$saleCompanyName))
            return false;
        final Object this$supplyCompanyName = this.getSupplyCompanyName();
        final Object other$supplyCompanyName = other.getSupplyCompanyName();
        if (this$supplyCompanyName == null ? other$supplyCompanyName != null : !this$supplyCompanyName.equals(other$supplyCompanyName))
            return false;
        final Object this$internalRemark = this.getInternalRemark();
        final Object other$internalRemark = other.getInternalRemark();
        if (this$internalRemark == null ? other$internalRemark != null : !this$internalRemark.equals(other$internalRemark))
            return false;
        // Bookkeeping values such as the last execution time and the failed count also take part.
        // Two rows that differ only in retry state are not equal.
        final Object this$lastExecTime = this.getLastExecTime();
        final Object other$lastExecTime = other.getLastExecTime();
        if (this$lastExecTime == null ? other$lastExecTime != null : !this$lastExecTime.equals(other$lastExecTime))
            return false;
        final Object this$exchangeRate = this.getExchangeRate();
        final Object other$exchangeRate = other.getExchangeRate();
        if (this$exchangeRate == null ? other$exchangeRate != null : !this$exchangeRate.equals(other$exchangeRate))
            return false;
        final Object this$forexPriceCost = this.getForexPriceCost();
        final Object other$forexPriceCost = other.getForexPriceCost();
        if (this$forexPriceCost == null ? other$forexPriceCost != null : !this$forexPriceCost.equals(other$forexPriceCost))
            return false;
        final Object this$forexAmtCost = this.getForexAmtCost();
        final Object other$forexAmtCost = other.getForexAmtCost();
        if (this$forexAmtCost == null ? other$forexAmtCost != null : !this$forexAmtCost.equals(other$forexAmtCost))
            return false;
        final Object this$forexPriceCostIn = this.getForexPriceCostIn();
        final Object other$forexPriceCostIn = other.getForexPriceCostIn();
        if (this$forexPriceCostIn == null ? other$forexPriceCostIn != null : !this$forexPriceCostIn.equals(other$forexPriceCostIn))
            return false;
        final Object this$forexAmtCostIn = this.getForexAmtCostIn();
        final Object other$forexAmtCostIn = other.getForexAmtCostIn();
        if (this$forexAmtCostIn == null ? other$forexAmtCostIn != null : !this$forexAmtCostIn.equals(other$forexAmtCostIn))
            return false;
        final Object this$strategyName = this.getStrategyName();
        final Object other$strategyName = other.getStrategyName();
        if (this$strategyName == null ? other$strategyName != null : !this$strategyName.equals(other$strategyName))
            return false;
        final Object this$mdmPlatformShopName = this.getMdmPlatformShopName();
        final Object other$mdmPlatformShopName = other.getMdmPlatformShopName();
        if (this$mdmPlatformShopName == null ? other$mdmPlatformShopName != null : !this$mdmPlatformShopName.equals(other$mdmPlatformShopName))
            return false;
        final Object this$mdmPlatformShopCode = this.getMdmPlatformShopCode();
        final Object other$mdmPlatformShopCode = other.getMdmPlatformShopCode();
        if (this$mdmPlatformShopCode == null ? other$mdmPlatformShopCode != null : !this$mdmPlatformShopCode.equals(other$mdmPlatformShopCode))
            return false;
        final Object this$settlementLink = this.getSettlementLink();
        final Object other$settlementLink = other.getSettlementLink();
        if (this$settlementLink == null ? other$settlementLink != null : !this$settlementLink.equals(other$settlementLink))
            return false;
        // This is reached only when every listed field matched under the rules above.
        return true;
    }

    /**
     * Subclasses that add fields of their own should override this to accept only their own type.
     * Otherwise instances of different classes may compare equal on the shared fields alone.
     */
    protected boolean canEqual(final Object other) {
        // Any FcArExpense, or any subclass that does not override this method, is accepted as a
        // peer. null is rejected by instanceof.
        return other instanceof FcArExpense;
    }

}
