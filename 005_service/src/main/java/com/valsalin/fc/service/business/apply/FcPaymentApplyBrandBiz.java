/*
 * Rebuilds the brand id, code and name summaries on the payment applies that listVoidBrandData
 * returns, and on each apply's purchase records. When the apply came from an invoice register,
 * each record's brands come from the register details that share its source bill number. When it
 * came from a purchase order, they come from the purchase order fetched through OcAdapter. Other
 * source types keep their stored record values. In every case the record values are then merged
 * into deduplicated strings on the apply, and apply and records are saved together by
 * updateBrandInfo.
 */
package com.valsalin.fc.service.business.apply;

import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.fc.model.enums.apply.FcPaymentApplySourceTypeEnum;
import com.valsalin.fc.service.adapter.oc.OcAdapter;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.purchase.PurchaseOrderVO;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class FcPaymentApplyBrandBiz {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBrandBiz.class);

    @Resource
    private FcPaymentApplyService fcPaymentApplyService;

    @Resource
    private FcPaymentApplyPurchaseRecordService fcPaymentApplyPurchaseRecordService;

    @Resource
    private FcFpRegisterService fcFpRegisterService;

    @Resource
    private FcFpRegisterDetailService fcFpRegisterDetailService;

    @Resource
    private OcAdapter ocAdapter;

    /**
     * When called through the Spring proxy, the body runs on commonPoolTaskExecutor. Because the
     * return type is not a Future, the proxy caller gets null instead of this ApiResponse.
     */
    @Async("commonPoolTaskExecutor")
    public ApiResponse<Void> repairVoidBrandData(Object jsonData) {
        log.info("FcPaymentApplyBrandBiz.repairVoidBrandData start");

        List<FcPaymentApply> list = fcPaymentApplyService.listVoidBrandData();
        list.forEach(item -> {
            try {
                // Records are loaded before the source-type branch so the merge step below always
                // has them, even for source types that neither branch handles.
                List<FcPaymentApplyPurchaseRecord> purchaseRecordList = fcPaymentApplyPurchaseRecordService.listByParentId(item.getId());
                if (FcPaymentApplySourceTypeEnum.FP_REGISTER.getCode().equals(item.getSourceType()) && StringUtils.isNotBlank(item.getFpRegisterBillNos())) {
                    // The bill numbers are split on commas and not trimmed: "A,B" gives ["A","B"],
                    // while "A, B" gives "A" and " B".
                    List<String> fcFpRegisterBillNoList = Arrays.asList(item.getFpRegisterBillNos().split(","));
                    List<FcFpRegister> fcFpRegisterList = fcFpRegisterService.listByBillNoList(fcFpRegisterBillNoList);
                    List<Long> fcFpRegisterIdList = fcFpRegisterList.stream().map(FcFpRegister::getId).collect(Collectors.toList());
                    if (CollectionUtils.isEmpty(fcFpRegisterIdList)) {
                        // Returning here leaves only the lambda for this apply. No merge and no
                        // update happen for it, and the next apply is still processed.
                        return;
                    }
                    List<FcFpRegisterDetail> fcFpRegisterDetailList = fcFpRegisterDetailService.listByParentIdList(fcFpRegisterIdList);
                    // Null source bill numbers are grouped under "-" because Collectors.groupingBy
                    // rejects null keys. The lookup below applies the same substitution, so a
                    // record with no source bill number matches details that also have none.
                    Map<String, List<FcFpRegisterDetail>> registerDetailMap = fcFpRegisterDetailList.stream().collect(Collectors.groupingBy(detail -> detail.getSourceBillNo() != null ? detail.getSourceBillNo() : "-"));
                    purchaseRecordList.forEach(purchaseRecord -> {
                        List<FcFpRegisterDetail> detailList = registerDetailMap.get(purchaseRecord.getSourceBillNo() != null ? purchaseRecord.getSourceBillNo() : "-");
                        // A record with no matching details keeps its stored brand values. The
                        // purchase-order branch differs: there an unmatched record is cleared.
                        if (CollectionUtils.isNotEmpty(detailList)) {
                            buildFpRegisterBrandInfo(detailList, purchaseRecord);
                        }
                    });
                } else if (FcPaymentApplySourceTypeEnum.PURCHASE_ORDER.getCode().equals(item.getSourceType())) {
                    // Blank source bill numbers are dropped before the order query, so they cannot
                    // match any order.
                    List<String> purchaseOrderNoList = purchaseRecordList.stream().filter(c->StringUtils.isNotBlank(c.getSourceBillNo())).map(FcPaymentApplyPurchaseRecord::getSourceBillNo).collect(Collectors.toList());
                    List<PurchaseOrderVO> purchaseOrderList = ocAdapter.queryPurchaseOrderListByCode(purchaseOrderNoList);
                    // The merge function keeps the first order when two share an order code.
                    // Without it, Collectors.toMap would throw IllegalStateException on the
                    // duplicate.
                    Map<String, PurchaseOrderVO> purchaseOrderMap = purchaseOrderList.stream().collect(Collectors.toMap(PurchaseOrderVO::getOrderCode, Function.identity(), (v1, v2) -> v1));
                    purchaseRecordList.forEach(purchaseRecord -> {
                        PurchaseOrderVO purchaseOrderVO = purchaseOrderMap.get(purchaseRecord.getSourceBillNo());
                        // A record whose order was not returned has all three brand fields
                        // cleared, so its old values are not carried into the apply summary.
                        if(null == purchaseOrderVO){
                            purchaseRecord.setPsBrandIds(null);
                            purchaseRecord.setPsBrandCodes(null);
                            purchaseRecord.setPsBrandNames(null);
                        } else {
                            purchaseRecord.setPsBrandIds(purchaseOrderVO.getPsBrandIds());
                            purchaseRecord.setPsBrandCodes(purchaseOrderVO.getPsBrandCodes());
                            purchaseRecord.setPsBrandNames(purchaseOrderVO.getPsBrandNameList());
                        }
                    });
                }
                // The summary is rebuilt from the records as they are now, after either branch may
                // have changed them. The three strings are built in step, record by record.
                StringBuilder psBrandIds = new StringBuilder();
                StringBuilder psBrandCodes = new StringBuilder();
                StringBuilder psBrandNames = new StringBuilder();
                purchaseRecordList.forEach(purchaseRecord -> {
                    // A null brand id becomes "" rather than the text "null" that String.valueOf
                    // would give for a null object.
                    StringUtil.appendStr(psBrandIds, null != purchaseRecord.getPsBrandIds() ? String.valueOf(purchaseRecord.getPsBrandIds()) : "");
                    StringUtil.appendStr(psBrandCodes, purchaseRecord.getPsBrandCodes());
                    StringUtil.appendStr(psBrandNames, purchaseRecord.getPsBrandNames());
                });
                item.setPsBrandIds(StringUtil.removeDuplicates(psBrandIds.toString()));
                item.setPsBrandCodes(StringUtil.removeDuplicates(psBrandCodes.toString()));
                item.setPsBrandNames(StringUtil.removeDuplicates(psBrandNames.toString()));
                // The apply and its records are saved in one call, so this is the only write for
                // each apply.
                fcPaymentApplyService.updateBrandInfo(item, purchaseRecordList);
            } catch (Exception e) {
                // Each apply has its own try, so a failure is logged with its bill number and the
                // loop goes on to the next apply.
                log.error("FcPaymentApplyBrandBiz.repairVoidBrandData error, billNo: {}", item.getBillNo(), e);
            }
        });
        // The count is the number of applies fetched. It includes any that were skipped or that
        // failed.
        log.info("FcPaymentApplyBrandBiz.repairVoidBrandData end, total count: {}", list.size());
        return ApiResponse.success();
    }

    /**
     * Builds one record's brand fields from its matched register details, using the same
     * append-and-deduplicate steps as the apply-level merge. Any brand values the record held
     * before are overwritten.
     */
    private void buildFpRegisterBrandInfo(List<FcFpRegisterDetail> detailList, FcPaymentApplyPurchaseRecord record) {
        StringBuilder psBrandIds = new StringBuilder();
        StringBuilder psBrandCodes = new StringBuilder();
        StringBuilder psBrandNames = new StringBuilder();
        detailList.forEach(detailItem -> {
            StringUtil.appendStr(psBrandIds, null != detailItem.getPsBrandId() ? String.valueOf(detailItem.getPsBrandId()) : "");
            StringUtil.appendStr(psBrandCodes, detailItem.getPsBrandCode());
            StringUtil.appendStr(psBrandNames, detailItem.getPsBrandName());
        });
        record.setPsBrandIds(StringUtil.removeDuplicates(psBrandIds.toString()));
        record.setPsBrandCodes(StringUtil.removeDuplicates(psBrandCodes.toString()));
        record.setPsBrandNames(StringUtil.removeDuplicates(psBrandNames.toString()));
    }
}
