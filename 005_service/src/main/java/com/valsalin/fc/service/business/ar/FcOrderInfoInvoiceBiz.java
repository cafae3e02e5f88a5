/*
 * Builds invoice-demand queries over receivable expense records, and saves or updates the
 * per-order invoice-demand entity. Each query method normalizes its query DTO the same way before
 * calling FcArExpenseService: it passes the DTO through ProcessingFieldsUtil with COLUMN_LIST,
 * widens an order-source filter of "2" to also include "3" and "4", and maps isInvoice onto an
 * isOpenable code. After the query it folds sources "3" and "4" back into "2". The two refresh
 * methods read the enabled expense rules to shape a query, then batch-write a new isOpenable value
 * onto every expense the query returns.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.invoice.FcOrderInfoInvoiceVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseSumDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.RefreshDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.ProcessingFieldsUtil;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FcOrderInfoInvoiceBiz {
    private static final Logger log = LoggerFactory.getLogger(FcOrderInfoInvoiceBiz.class);

    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;
    @Autowired
    private FcArExpenseService fcArExpenseService;


    /**
     * Field names handed to ProcessingFieldsUtil.convertParameter by every query method, so a
     * query field that needs the same treatment must be added here to apply across all of them.
     */
    private static final List<String> COLUMN_LIST = CollectionUtil.newArrayList(
            "sourceBillNo",
            "sgInResultNo",
            "sgOutResultNo",
            "customerOrderCode",
            "settlementName",
            "psSpuCode",
            "psSkuCode",
            "psBarCode",
            "psSpuName",
            "settlementCode",
            "ocOrderInfoCode",
            "psSkuName",
            "psSkuWmsThirdPlatformCode",
            "invoiceHeadName",

            "salesBillCode",
            "psSkuSpecValue",
            "psSpuInvoiceName",
            "mdmTaxCode",
            "psUnit",
            "createUserName",
            "invoiceNo",
            "invoiceRemark",
            "actualSingle",

            "psStoreName");

    /*
     * 保存或更新开票需求单
     * */
    public void saveOrderInfoInvoice(FcOrderInfoInvoiceDTO dto) {
        // Copies the incoming DTO onto a fresh entity, so fields absent from the DTO stay unset
        // rather than keeping values from the stored record.
        FcOrderInfoInvoice infoInvoice = new FcOrderInfoInvoice();
        BeanUtil.copyProperties(dto, infoInvoice);

        //获取开票需求单
        FcOrderInfoInvoice oldInvoice = fcOrderInfoInvoiceService.selectByOrderId(dto.getOcOrderInfoId());


        // One invoice-demand record per order id: an existing record's id is reused so
        // saveOrUpdate updates it; otherwise a new sequence id makes it an insert.
        if (ObjectUtil.isNotNull(oldInvoice)) {
            infoInvoice.setId(oldInvoice.getId());
        } else {
            infoInvoice.setId(idSequenceGenerator.generateId(FcOrderInfoInvoice.class));
        }
        // Runs for both update and insert, so the base system values are refilled on every save.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(infoInvoice);

        fcOrderInfoInvoiceService.saveOrUpdate(infoInvoice);

    }

    public List<FcArExpenseDTO> queryList(FcOrderInfoInvoiceQueryDTO dto) {

        // The caller's list is extended in place, so it must accept additions; a filter of ["2"]
        // becomes ["2","3","4"].
        if (CollUtil.isNotEmpty(dto.getOrderSourceList()) && dto.getOrderSourceList().contains("2")) {
            dto.getOrderSourceList().addAll(CollUtil.newArrayList("3", "4"));

        }
        // In this method only, "1" gives isOpenable 1, "0" leaves isOpenable as the caller set it,
        // and anything else, including null, gives 2.
        if (StrUtil.equals(dto.getIsInvoice(), "1")) {
            dto.setIsOpenable(1);
        } else if (!StrUtil.equals(dto.getIsInvoice(), "0")) {
            dto.setIsOpenable(2);
        }

        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);

        List<FcArExpenseDTO> fcArExpenseDTOS = fcArExpenseService.queryList(dto);

        // Undoes the source widening for display: rows stored with source "3" or "4" are reported
        // as "2".
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
            //订单来源3、4统一显示为2
            if (StrUtil.equals(fcArExpenseDTO.getOrderSource(), "3") || StrUtil.equals(fcArExpenseDTO.getOrderSource(), "4")) {
                fcArExpenseDTO.setOrderSource("2");
            }
        }


        return fcArExpenseDTOS;
    }

    /*
     * 开票需求记录
     * 分售后
     * */
    public Page<FcArExpenseDTO> queryPage(OrderInfoInvoiceDTO dto) {
        // Page holds the 1-based pageNum and pageSize taken straight from the request.
        Page<FcArExpense> page = new Page(dto.getPageNum(), dto.getPageSize());

        // Each sub-query in the list gets the same normalization as the single-query methods, and
        // is flagged with isInvoiceUnion whenever it carries any isInvoice value.
        for (FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO : dto.getFcOrderInfoInvoiceList()) {
            ProcessingFieldsUtil.convertParameter(fcOrderInfoInvoiceQueryDTO, COLUMN_LIST);
            if (StringUtils.isNotEmpty(fcOrderInfoInvoiceQueryDTO.getIsInvoice())) {
                fcOrderInfoInvoiceQueryDTO.setIsInvoiceUnion(true);
            }

            if (CollUtil.isNotEmpty(fcOrderInfoInvoiceQueryDTO.getOrderSourceList()) && fcOrderInfoInvoiceQueryDTO.getOrderSourceList().contains("2")) {
                fcOrderInfoInvoiceQueryDTO.getOrderSourceList().addAll(CollUtil.newArrayList("3", "4"));
            }
        }

        // Unlike queryList, any value other than "1" (including "0" or null) sets isOpenable to 2.
        if (StrUtil.equals(dto.getIsInvoice(), "1")) {
            dto.setIsOpenable(1);
        } else {
            dto.setIsOpenable(2);
        }


        // Passes both the top-level DTO and its sub-query list, so filters on either level shape
        // the page.
        Page<FcArExpenseDTO> fcArExpenseDTOPage = fcArExpenseService.queryPage(page, dto, dto.getFcOrderInfoInvoiceList());
        // Each amount field on the row is replaced by its BigDecimalUtils.getValue result, so
        // totals and prices are displayed uniformly.
        fcArExpenseDTOPage.getRecords().forEach(fcArExpense -> {
            fcArExpense.setSettlementPrice(BigDecimalUtils.getValue(fcArExpense.getSettlementPrice()));
            fcArExpense.setSettlementMoney(BigDecimalUtils.getValue(fcArExpense.getSettlementMoney()));
            fcArExpense.setYetInvoiceMoney(BigDecimalUtils.getValue(fcArExpense.getYetInvoiceMoney()));
            fcArExpense.setNotInvoiceMoney(BigDecimalUtils.getValue(fcArExpense.getNotInvoiceMoney()));
            fcArExpense.setYetReceiveMoney(BigDecimalUtils.getValue(fcArExpense.getYetReceiveMoney()));
            fcArExpense.setNotReceiveMoney(BigDecimalUtils.getValue(fcArExpense.getNotReceiveMoney()));
            fcArExpense.setPsCounterPrice(BigDecimalUtils.getValue(fcArExpense.getPsCounterPrice()));
            fcArExpense.setPsSupplyPrice(BigDecimalUtils.getValue(fcArExpense.getPsSupplyPrice()));
            // isMoveManually becomes the YES description for any non-empty value except "99", and
            // the NO description for empty or "99"; e.g. "1" gives YES, "99" gives NO.
            if (ObjectUtils.isNotEmpty(fcArExpense.getIsMoveManually()) && !"99".equals(fcArExpense.getIsMoveManually())) {
                fcArExpense.setIsMoveManually(FcArExpenseEnum.IsInvoiceEnum.YES.getDescribe());
            } else {
                fcArExpense.setIsMoveManually(FcArExpenseEnum.IsInvoiceEnum.NO.getDescribe());
            }
            if (StrUtil.equals(fcArExpense.getOrderSource(), "3") ||
                    StrUtil.equals(fcArExpense.getOrderSource(), "4")) {
                fcArExpense.setOrderSource("2");
            }

            // The actual-single flag is derived only from whether actualSingleId is present: null
            // gives "0", any id gives "1".
            if (fcArExpense.getActualSingleId() == null) {
                fcArExpense.setIsActualSingle("0");
            } else {
                fcArExpense.setIsActualSingle("1");
            }
        });
        return fcArExpenseDTOPage;
    }


    /**
     * Turns enabled rules (status "1") into query flags: rule ids 1 and 2 set isSpecifyInvoice,
     * ids 3 and 4 set isMoneySampleInvoice. If both ids of a pair are enabled, the one later in
     * the list overwrites the earlier. A rule with null status would throw on the equals call.
     */
    private void getRule(OrderInfoInvoiceDTO dto) {
        //1.先设置策略dto查询参数
        List<FcArExpenseRule> expenseRuleStatus = fcArExpenseRuleService.list().stream().filter(fcArExpenseRule -> fcArExpenseRule.getStatus().equals("1")).collect(Collectors.toList());

        for (FcArExpenseRule ruleStatus : expenseRuleStatus) {
            if (ruleStatus.getId().equals(1L)) {
                dto.setIsSpecifyInvoice(FcArExpenseEnum.IsSpecifyInvoiceEnum.ZERO.getValue());
                continue;
            }
            if (ruleStatus.getId().equals(2L)) {
                dto.setIsSpecifyInvoice(FcArExpenseEnum.IsSpecifyInvoiceEnum.ONE.getValue());
                continue;
            }
            if (ruleStatus.getId().equals(3L)) {
                dto.setIsMoneySampleInvoice(Integer.parseInt(FcArExpenseEnum.IsMoneySampleInvoiceEnum.NO.getValue()));
                continue;
            }
            if (ruleStatus.getId().equals(4L)) {
                dto.setIsMoneySampleInvoice(Integer.parseInt(FcArExpenseEnum.IsMoneySampleInvoiceEnum.YES.getValue()));
            }

        }
    }

    public Map<String, Object> querySumPage(OrderInfoInvoiceDTO dto) {


        // Same per-sub-query normalization as queryPage, so the sums cover exactly the rows that
        // the matching page query lists.
        for (FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO : dto.getFcOrderInfoInvoiceList()) {
            ProcessingFieldsUtil.convertParameter(fcOrderInfoInvoiceQueryDTO, COLUMN_LIST);
            if (StringUtils.isNotEmpty(fcOrderInfoInvoiceQueryDTO.getIsInvoice())) {
                fcOrderInfoInvoiceQueryDTO.setIsInvoiceUnion(true);
            }

            if (CollUtil.isNotEmpty(fcOrderInfoInvoiceQueryDTO.getOrderSourceList()) && fcOrderInfoInvoiceQueryDTO.getOrderSourceList().contains("2")) {
                fcOrderInfoInvoiceQueryDTO.getOrderSourceList().addAll(CollUtil.newArrayList("3", "4"));
            }
        }

        if (StrUtil.equals(dto.getIsInvoice(), "1")) {
            dto.setIsOpenable(1);
        } else {
            dto.setIsOpenable(2);
        }

        // Returns one aggregate row; each money sum is normalized and sent as a string.
        FcArExpenseDTO fcArExpenseDTOSum = fcArExpenseService.querySumPage(dto, dto.getFcOrderInfoInvoiceList());
        Map<String, Object> map = new HashMap<>();
        map.put("settlementMoneySum", BigDecimalUtils.getValue(fcArExpenseDTOSum.getSettlementMoneySum()).toString());
        map.put("yetInvoiceMoneySum", BigDecimalUtils.getValue(fcArExpenseDTOSum.getYetInvoiceMoneySum()).toString());
        map.put("notInvoiceMoneySum", BigDecimalUtils.getValue(fcArExpenseDTOSum.getNotInvoiceMoneySum()).toString());
        map.put("yetReceiveMoneySum", BigDecimalUtils.getValue(fcArExpenseDTOSum.getYetReceiveMoneySum()).toString());
        map.put("notReceiveMoneySum", BigDecimalUtils.getValue(fcArExpenseDTOSum.getNotReceiveMoneySum()).toString());
        // settlementQtySum is unboxed with intValue, so the aggregate must return a non-null
        // quantity sum or this throws.
        map.put("settlementQtySum", fcArExpenseDTOSum.getSettlementQtySum().intValue());
        map.put("invoiceTotal", fcArExpenseDTOSum.getInvoiceTotal());

        return map;
    }

    /**
     * 获取全部数据
     */
    public List<FcOrderInfoInvoiceVO> queryOrderInfoInvoiceList() {
        // Loads every invoice-demand row with no filter or paging.
        List<FcOrderInfoInvoice> fcOrderInfoInvoices = fcOrderInfoInvoiceService.list();

        return BeanConvertUtil.convertList(fcOrderInfoInvoices, FcOrderInfoInvoiceVO.class);
    }

    /**
     * 修改数据
     */
    public void updateOrderInfoInvoiceList(List<FcOrderInfoInvoiceDTO> dto) {

        // Converts the DTOs to entities and lets saveOrUpdateBatch decide per row, so rows
        // carrying an existing id are updated and the rest inserted.
        List<FcOrderInfoInvoice> fcOrderInfoInvoices = BeanConvertUtil.convertList(dto, FcOrderInfoInvoice.class);

        fcOrderInfoInvoiceService.saveOrUpdateBatch(fcOrderInfoInvoices);

    }


    /**
     * Per-order paging: "1" maps to isOpenable 1 and anything else to 2, then sources "3" and "4"
     * are shown as "2".
     */
    public Page<FcArExpenseDTO> queryPageByOrder(FcOrderInfoInvoiceQueryDTO dto) {
        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);
        if (CollUtil.isNotEmpty(dto.getOrderSourceList()) && dto.getOrderSourceList().contains("2")) {
            dto.getOrderSourceList().addAll(CollUtil.newArrayList("3", "4"));
        }
        if (StrUtil.equals(dto.getIsInvoice(), "1")) {
            dto.setIsOpenable(1);
        } else {
            dto.setIsOpenable(2);
        }
        Page<FcArExpenseDTO> fcArExpenseDTOPage = fcArExpenseService.queryPageByOrder(dto);
        //售后单，拆分出来的子记录的订单来源要显示为售后为展示到前台的数据做一个统一转换
        for (FcArExpenseDTO record : fcArExpenseDTOPage.getRecords()) {
            if (StrUtil.equals(record.getOrderSource(), "3") ||
                    StrUtil.equals(record.getOrderSource(), "4")) {
                record.setOrderSource("2");
            }
        }
        return fcArExpenseDTOPage;
    }

    /**
     * 查询明细按订单合计
     *
     * @param dto 条件
     * @return 合计结果
     */
    public FcArExpenseSumDTO queryPageByOrderSum(FcOrderInfoInvoiceQueryDTO dto) {
        // Order-level totals use two passes: find the split records matching the filters, then
        // total by the distinct source order numbers they point to.
        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);

        if (CollUtil.isNotEmpty(dto.getOrderSourceList()) && dto.getOrderSourceList().contains("2")) {

            dto.getOrderSourceList().addAll(CollUtil.newArrayList("3", "4"));

        }
        if (StrUtil.equals(dto.getIsInvoice(), "1")) {
            dto.setIsOpenable(1);
        } else {
            dto.setIsOpenable(2);
        }

        //查询所有符合条件的拆分单，根据拆分单找对应的原始订单单号
        List<FcArExpenseSumDTO> billNoList = fcArExpenseService.queryPageByOrderBillNo(dto);
        // No matching split records gives a result whose only set field is orderCount 0.
        if (CollUtil.isEmpty(billNoList)) {
            FcArExpenseSumDTO sumDTO = new FcArExpenseSumDTO();
            sumDTO.setOrderCount(0);
            return sumDTO;
        }
        //过滤出原始订单号
        List<String> stringList = billNoList.stream().filter(item -> StrUtil.isNotBlank(item.getSourceBillNoOrder())).map(FcArExpenseSumDTO::getSourceBillNoOrder).distinct().collect(Collectors.toList());
        dto.setOcOrderInfoCodeList(stringList);
        // First sum is restricted by order code list with the current isOpenable, giving
        // everything except the received amount.
        FcArExpenseSumDTO sumDTO = fcArExpenseService.queryPageByOrderSum(dto);
        // The second sum drops the isOpenable filter and swaps the code list for a source bill
        // number list. A platformTypeAndRefund of 1 or 2 is copied to platformType; other values
        // leave it unchanged.
        dto.setIsOpenable(null);
        if (ObjectUtil.equal(dto.getPlatformTypeAndRefund(), 1)) {
            dto.setPlatformType(1);
        }
        if (ObjectUtil.equal(dto.getPlatformTypeAndRefund(), 2)) {
            dto.setPlatformType(2);
        }
        dto.setOcOrderInfoCodeList(null);
        dto.setSourceBillNoList(stringList);
        dto.setIsOpenable(null);
        //查询已收的金额
        FcArExpenseSumDTO sum = fcArExpenseService.queryPageByOrderSum(dto);
        // Only yetReceiveMoney is taken from the second sum; every other field stays from the
        // first.
        sumDTO.setYetReceiveMoney(sum.getYetReceiveMoney());
        //获取条数
        long count = billNoList.stream().filter(item -> StrUtil.isNotBlank(item.getSourceBillNoOrder())).map(FcArExpenseSumDTO::getSourceBillNoOrder).distinct().count();
        sumDTO.setOrderCount((int) count);
        sumDTO.setSourceBillNoOrderList(stringList);

        return sumDTO;
    }


    public void refreshYesArExpense(String param) {
        // Query for expenses with isInvoice "1" whose isOpenable is currently 0 or 2, limited to
        // the first page of 10000 rows per run.
        FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
        fcOrderInfoInvoiceQueryDTO.setIsInvoice("1");
        fcOrderInfoInvoiceQueryDTO.setIsOpenableList(CollUtil.newArrayList(0, 2));
        fcOrderInfoInvoiceQueryDTO.setPageSize(10000);
        fcOrderInfoInvoiceQueryDTO.setPageNum(1);
        //1.先设置策略dto查询参数
        List<FcArExpenseRule> expenseRuleStatus = fcArExpenseRuleService.list().stream().filter(fcArExpenseRule -> fcArExpenseRule.getStatus().equals("1")).collect(Collectors.toList());

        for (FcArExpenseRule ruleStatus : expenseRuleStatus) {
            if (ruleStatus.getId().equals(1L)) {
                fcOrderInfoInvoiceQueryDTO.setIsSpecifyInvoice(FcArExpenseEnum.IsSpecifyInvoiceEnum.ZERO.getValue());
                continue;
            }
            if (ruleStatus.getId().equals(2L)) {
                fcOrderInfoInvoiceQueryDTO.setIsSpecifyInvoice(FcArExpenseEnum.IsSpecifyInvoiceEnum.ONE.getValue());
                continue;
            }
            if (ruleStatus.getId().equals(3L)) {
                fcOrderInfoInvoiceQueryDTO.setIsMoneySampleInvoice(Integer.parseInt(FcArExpenseEnum.IsMoneySampleInvoiceEnum.NO.getValue()));
                continue;
            }
            if (ruleStatus.getId().equals(4L)) {
                fcOrderInfoInvoiceQueryDTO.setIsMoneySampleInvoice(Integer.parseInt(FcArExpenseEnum.IsMoneySampleInvoiceEnum.YES.getValue()));
            }

        }

        // Results hold just id and update time, which is all the update below needs.
        List<RefreshDTO> dtoList = fcArExpenseService.queryYesArExpenseList(fcOrderInfoInvoiceQueryDTO);
        if (CollUtil.isEmpty(dtoList)) {
            return;
        }
        List<FcArExpense> fcArExpenseList = CollUtil.newArrayList();
        for (RefreshDTO refreshDTO : dtoList) {
            // Each update entity carries only id, isOpenable 1 and the row's existing update time,
            // so updateBatchById leaves other columns unset and writes the fetched update time
            // back.
            FcArExpense fcArExpense = new FcArExpense();
            fcArExpense.setId(refreshDTO.getId());
            fcArExpense.setIsOpenable(1);
            fcArExpense.setUpdateTime(refreshDTO.getUpdateTime());
            fcArExpenseList.add(fcArExpense);
        }
        fcArExpenseService.updateBatchById(fcArExpenseList);

    }


    public void refreshNoArExpense(String param) {
        // Mirror of refreshYesArExpense: isInvoice "0" rows with isOpenable 1 or 0 are fetched,
        // again first 10000 only.
        FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
        fcOrderInfoInvoiceQueryDTO.setIsInvoice("0");
        fcOrderInfoInvoiceQueryDTO.setIsOpenableList(CollUtil.newArrayList(1, 0));
        fcOrderInfoInvoiceQueryDTO.setPageSize(10000);
        fcOrderInfoInvoiceQueryDTO.setPageNum(1);
        //1.先设置策略dto查询参数
        List<FcArExpenseRule> expenseRuleStatus = fcArExpenseRuleService.list().stream().filter(fcArExpenseRule -> fcArExpenseRule.getStatus().equals("1")).collect(Collectors.toList());

        for (FcArExpenseRule ruleStatus : expenseRuleStatus) {
            if (ruleStatus.getId().equals(1L)) {
                fcOrderInfoInvoiceQueryDTO.setIsSpecifyInvoice(FcArExpenseEnum.IsSpecifyInvoiceEnum.ZERO.getValue());
                continue;
            }
            if (ruleStatus.getId().equals(2L)) {
                fcOrderInfoInvoiceQueryDTO.setIsSpecifyInvoice(FcArExpenseEnum.IsSpecifyInvoiceEnum.ONE.getValue());
                continue;
            }
            if (ruleStatus.getId().equals(3L)) {
                fcOrderInfoInvoiceQueryDTO.setIsMoneySampleInvoice(Integer.parseInt(FcArExpenseEnum.IsMoneySampleInvoiceEnum.NO.getValue()));
                continue;
            }
            if (ruleStatus.getId().equals(4L)) {
                fcOrderInfoInvoiceQueryDTO.setIsMoneySampleInvoice(Integer.parseInt(FcArExpenseEnum.IsMoneySampleInvoiceEnum.YES.getValue()));
            }

        }

        // Uses the same queryYesArExpenseList query as refreshYesArExpense; only the DTO's
        // isInvoice and isOpenableList differ.
        List<RefreshDTO> dtoList = fcArExpenseService.queryYesArExpenseList(fcOrderInfoInvoiceQueryDTO);
        if (CollUtil.isEmpty(dtoList)) {
            return;
        }
        List<FcArExpense> fcArExpenseList = CollUtil.newArrayList();
        for (RefreshDTO refreshDTO : dtoList) {
            FcArExpense fcArExpense = new FcArExpense();
            fcArExpense.setId(refreshDTO.getId());
            // Marks each matched expense isOpenable 2 while carrying over its fetched update time.
            fcArExpense.setIsOpenable(2);
            fcArExpense.setUpdateTime(refreshDTO.getUpdateTime());
            fcArExpenseList.add(fcArExpense);
        }
        fcArExpenseService.updateBatchById(fcArExpenseList);
    }
}
