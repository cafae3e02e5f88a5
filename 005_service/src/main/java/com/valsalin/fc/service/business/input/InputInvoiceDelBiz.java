/*
 * Deletes a batch of purchase invoices after checking that each is unconfirmed and that none of
 * its expense details is paid. The invoices are grouped by settlement id and the matching
 * suppliers are fetched from master data. The ids are then split into internal-company and other
 * invoices, which go to the repository's batch delete with the internal-company code or an empty
 * string.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * ClassName: InputInvoiceDelBiz
 * Description:发票主表-删除
 */

@Service
public class InputInvoiceDelBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceDelBiz.class);

    @Resource
    private FcInputInvoiceService inputInvoiceService;
    @Resource
    private FcInputInvoiceExpenseDetailService inputInvoiceExpenseDetailService;

    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private InputInvoiceQueryBiz inputInvoiceQueryBiz;

    /**
     * Ids with no stored invoice are simply absent from the loaded list, so they are neither
     * checked nor deleted.
     */
    public void deleteBatchInvoice(List<Long> ids) {

        // 根据发票id查询发票
        List<FcInputInvoice> invoices = inputInvoiceService.listByIds(ids);

        // 校验参数
        this.checkParam(invoices);

        // 按结算单位id分组发票id
        Map<Long, List<Long>> settlementIdInvoiceIdMap = invoices.stream().
                collect(Collectors.groupingBy(FcInputInvoice::getSettlementId, Collectors.mapping(
                        BaseDo::getId, Collectors.toList()
                )));
        // The grouping above throws NullPointerException on a null settlement id, because
        // Collectors.groupingBy rejects null keys.
        Set<Long> settlementIds = settlementIdInvoiceIdMap.keySet();

        // 根据结算单位id，判断是内部账单还是外部账单
        List<SupplierVO> suppliers = mdmAdapter.querySupplierListByIds(new ArrayList<>( settlementIds ));

        List<Long> internalCompanyInvoiceIds = new ArrayList<>();
        List<Long> unInternalCompanyInvoiceIds = new ArrayList<>();

        // Example: invoices 1 and 2 with settlement 10 and invoice 3 with settlement 20, where
        // supplier 10 is internal, give internal [1, 2] and other [3]. An invoice whose settlement
        // id returns no supplier lands in neither list and is not deleted.
        suppliers.forEach(it -> {
            // getOrDefault covers a returned supplier id that matches no group, which then adds
            // nothing.
            List<Long> invoiceIds = settlementIdInvoiceIdMap.getOrDefault(it.getId(), new ArrayList<>());
            if(inputInvoiceQueryBiz.isInternal(it.getSupplierCategory())){
                internalCompanyInvoiceIds.addAll(invoiceIds);
            }else {
                unInternalCompanyInvoiceIds.addAll(invoiceIds);
            }
        });

        inputInvoiceService.deleteBatchInvoice(internalCompanyInvoiceIds, FcCommonEnum.SupplierCategoryEnum.INTERNAL_COMPANY.getCode());
        // Both deletes run even when one of the lists is empty.
        inputInvoiceService.deleteBatchInvoice(unInternalCompanyInvoiceIds, "");

    }

    /**
     * Spring's Assert throws IllegalArgumentException at the first invoice that fails, so nothing
     * is deleted then. An invoice with no expense details only needs to be unconfirmed.
     */
    private void checkParam(List<FcInputInvoice> invoices) {
        for (FcInputInvoice invoice : invoices) {
            Assert.isTrue(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(invoice.getConfirmStatus()), "发票为“未确认”状态且发票明细“实付状态”全部为“未付”时才允许删除！"  );

            // 查询发票明细, 如果发票明细不为空记录不为空，则判断是否全部为未付
            List<FcInputInvoiceExpenseDetail> list = inputInvoiceExpenseDetailService.getDetailByInvoiceId(invoice.getId());
            if(CollUtil.isNotEmpty(list)) {
                for (FcInputInvoiceExpenseDetail detail : list) {
                    Assert.isTrue(FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue().equals(detail.getPayStatus()), "发票为“未确认”状态且发票明细“实付状态”全部为“未付”时才允许删除！"  );
                }
            }
        }
    }
}
