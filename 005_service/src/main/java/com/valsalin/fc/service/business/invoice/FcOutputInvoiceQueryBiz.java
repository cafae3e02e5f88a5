/*
 * Reports, for a batch of trade orders and their SKU lines, whether each line has been invoiced
 * and on which invoice lines. selectByOrder fetches every receivable expense whose source bill
 * number matches a requested order in one query. It gathers the invoice ids those expenses carry
 * through getInvoiceIdList and loads those invoices in one batch call. Each SKU line is then
 * matched to expenses and invoices in memory, so a request makes at most two repository calls
 * however many orders or lines it holds.
 */
package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.input.InvoiceOrderResultDTO;
import com.valsalin.fc.model.dto.input.InvoiceOrderSkuDTO;
import com.valsalin.fc.model.dto.input.InvoiceQueryOrderDTO;
import com.valsalin.fc.model.dto.input.InvoiceQueryOrderSkuDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.framework.api.model.ApiRequest;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 销方发票表查询逻辑
 *
 * @ClassName FcOutputInvoiceQueryBiz
 */
@Service
public class FcOutputInvoiceQueryBiz {
    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceQueryBiz.class);

    /**
     * Receivable expenses, looked up by source bill number; each may carry a comma-separated
     * string of output invoice ids.
     */
    @Autowired
    private FcArExpenseService fcArExpenseService;
    /**
     * Output invoices, loaded by id in a single batch once the ids have been gathered from the
     * expenses.
     */
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;


    /**
     * Returns one result per requested order, in request order, each with one entry per SKU line.
     * An empty request, or one where no expense matches any order number, yields an empty list
     * rather than entries marked not invoiced.
     */
    public List<InvoiceOrderResultDTO> selectByOrder(ApiRequest<List<InvoiceQueryOrderDTO>> apiRequest) {
        List<InvoiceQueryOrderDTO> dtoList = apiRequest.getJsonData();
        if (CollUtil.isEmpty(dtoList)) {
            return CollUtil.newArrayList();
        }
        List<String> tradeOrderNoList = dtoList.stream().map(InvoiceQueryOrderDTO::getTradeOrderNo).collect(Collectors.toList());
        List<FcArExpense> fcArExpenseList = fcArExpenseService.list(
                new QueryWrapper<FcArExpense>().lambda()
                        .in(FcArExpense::getSourceBillNo, tradeOrderNoList)
        );
        if (CollUtil.isEmpty(fcArExpenseList)) {
            return CollUtil.newArrayList();
        }
        //费用单上的FcOutputInvoiceId
        List<Long> fcOutputInvoiceIdList = getInvoiceIdList(fcArExpenseList);
        //费用单关联输出发票
        List<FcOutputInvoice> fcOutputInvoiceList = CollUtil.newArrayList();
        // When no matched expense carries an invoice id, the lookup is skipped and the invoice
        // list stays empty, so every line resolves as not invoiced.
        if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
            fcOutputInvoiceList = fcOutputInvoiceService.listByIds(fcOutputInvoiceIdList);
        }
        List<InvoiceOrderResultDTO> resultDTOList = CollUtil.newArrayList();
        for (InvoiceQueryOrderDTO invoiceQueryOrderDTO : dtoList) {
            InvoiceOrderResultDTO invoiceOrderResultDTO = new InvoiceOrderResultDTO();
            List<InvoiceOrderSkuDTO> skuDTOList = CollUtil.newArrayList();

            for (InvoiceQueryOrderSkuDTO skuDTO : invoiceQueryOrderDTO.getSkuList()) {
                InvoiceOrderSkuDTO invoiceOrderSkuDTO = new InvoiceOrderSkuDTO();
                invoiceOrderSkuDTO.setIsGift(skuDTO.getIsGift());
                invoiceOrderSkuDTO.setItemsId(skuDTO.getItemsId());
                invoiceOrderSkuDTO.setIsCompositionDetails(skuDTO.getIsCompositionDetails());
                // An expense belongs to this line only when order number, item id, gift flag and
                // composition flag all match; StrUtil.equals treats two nulls as equal, so a line
                // and an expense that both lack a flag still match.
                List<FcArExpense> arExpenseList = fcArExpenseList.stream().filter(item ->
                                StrUtil.equals(item.getSourceBillNo(), invoiceQueryOrderDTO.getTradeOrderNo()) &&
                                        StrUtil.equals(skuDTO.getItemsId(), item.getItemsId()) &&
                                        StrUtil.equals(skuDTO.getIsGift(), item.getIsGift()) &&
                                        StrUtil.equals(skuDTO.getIsCompositionDetails(), item.getIsCompositionDetails())
                        )
                        .collect(Collectors.toList());
                if (CollUtil.isEmpty(arExpenseList)) {
                    invoiceOrderSkuDTO.setIsInvoice("否");
                } else {
                    List<Long> fcOutputInvoiceIdArrList = getInvoiceIdList(arExpenseList);
                    // Expenses that were found but carry no invoice id also count as not invoiced.
                    if (CollUtil.isEmpty(fcOutputInvoiceIdArrList)) {
                        invoiceOrderSkuDTO.setIsInvoice("否");
                    } else {
                        // Only invoices in INVOICED status count; if every linked invoice has
                        // another status, neither the invoiced flag nor the invoice line is set,
                        // so the line is left unset rather than marked not invoiced.
                        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceList.stream().filter(item -> fcOutputInvoiceIdArrList
                                .contains(item.getId()) && StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(), item.getStatus())).collect(Collectors.toList());
                        if (CollUtil.isNotEmpty(fcOutputInvoices)) {
                            invoiceOrderSkuDTO.setIsInvoice("是");
                            // Each invoice's line code is mapped to its description and duplicates
                            // are dropped, e.g. two invoices on the same line plus one on another
                            // give two descriptions joined by a comma.
                            String s = (fcOutputInvoices.stream().map(item ->
                                    FcOutputInvoiceEnum.InvoiceLineEnum.getInvoiceLineDesc(item.getInvoiceLine())).distinct().collect(Collectors.joining(",")));
                            invoiceOrderSkuDTO.setInvoiceLine(s);
                        }
                    }
                }
                skuDTOList.add(invoiceOrderSkuDTO);
            }
            invoiceOrderResultDTO.setTradeOrderNo(invoiceQueryOrderDTO.getTradeOrderNo());
            invoiceOrderResultDTO.setSkuInvoiceList(skuDTOList);
            resultDTOList.add(invoiceOrderResultDTO);
        }
        return resultDTOList;
    }

    /**
     * Flattens the comma-separated invoice id strings of the given expenses into one list,
     * skipping blank ones and keeping duplicates, e.g. "12,34" and "34" give [12, 34, 34]. A piece
     * that is not a plain number, including one with spaces, makes Long.valueOf throw
     * NumberFormatException to the caller.
     */
    private List<Long> getInvoiceIdList(List<FcArExpense> arExpenseList) {
        List<Long> fcOutputInvoiceIdArrList = CollUtil.newArrayList();
        for (FcArExpense fcArExpense : arExpenseList) {
            if (StrUtil.isNotBlank(fcArExpense.getFcOutputInvoiceId())) {
                List<Long> FcOutputInvoiceId = Arrays.stream(fcArExpense.getFcOutputInvoiceId().split(","))
                        .map(Long::valueOf).collect(Collectors.toList());
                fcOutputInvoiceIdArrList.addAll(FcOutputInvoiceId);
            }
        }
        return fcOutputInvoiceIdArrList;
    }
}
