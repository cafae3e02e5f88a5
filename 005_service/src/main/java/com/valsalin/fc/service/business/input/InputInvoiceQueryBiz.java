/*
 * Serves the read side of input invoices. It loads one invoice with its expense lines, pulled
 * electronic invoice rows and their files. It lists payable expense lines that can still be
 * invoiced, either per line or grouped by inbound receipt number, and lists the payment registers
 * linked to a line. It also feeds a dynamic-form invoice grid and its sum row. Expense queries
 * first resolve the settlement party's supplier category through a cache; for the internal company
 * they read FcApExpenseInternal through a parallel query builder and convert the rows to
 * FcApExpense, so the rest of the path is shared. Grid queries format money into display strings
 * that the sum query later parses back, so getMoneyData and those parsers must stay compatible.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.dao.repository.DynamicFormDbRepository;
import com.valsalin.dynamicform.dao.repository.DynamicFormRedisRepository;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.fc.api.model.vo.ap.FcApExpenseInResultVO;
import com.valsalin.fc.api.model.vo.ap.FcApExpenseVO;
import com.valsalin.fc.api.model.vo.ap.FcApPopupQueryVO;
import com.valsalin.fc.api.model.vo.fp.FcFpRegisterPopupQueryVO;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.FcInputInvoiceDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.model.dto.FcInputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.ap.FcApPopupQueryDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailInfoDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailQueryDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceInfoDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceParamDTO;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.annotation.InputInvoiceClearCache;
import com.valsalin.fc.service.enums.SceneEnum;
import com.valsalin.fc.service.page.PageResult;
import com.valsalin.fc.service.util.InputInvoiceCacheUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameStatusDTO;
import com.valsalin.tic.model.dto.hly.invoice.InvoicePoolDTO;

import jakarta.annotation.Resource;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton whose fields are all injected collaborators, so concurrent calls share no
 * per-request state inside this class; the supplier category cache lives in
 * InputInvoiceCacheUtils.
 */
@Service
public class InputInvoiceQueryBiz {
    private static final Logger log = LoggerFactory.getLogger(InputInvoiceQueryBiz.class);
    @Resource
    private FcInputInvoiceService inputInvoiceService;
    @Resource
    private DynamicFormRedisRepository dynamicFormRedisRepository;
    @Resource
    private FcInputInvoiceExpenseDetailService inputInvoiceExpenseDetailService;
    @Resource
    private FcApExpenseService apExpenseService;
    @Resource
    private FcApExpenseInternalService apExpenseInternalService;
    @Resource
    private FcRegisterFileService fileService;

    /**
     * Serves two lookups here: suppliers for the category check, and expense names for line tax
     * rates.
     */
    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private FcFpRegisterDetailService fpRegisterDetailService;
    @Resource
    private FcFpRegisterService fpRegisterService;

    /**
     * Used only by queryInvoiceSum, to sum the grid over the ids of the current page.
     */
    @Resource
    private BaseDynamicTableApiImpl baseDynamicTableApi;
    @Resource
    private DynamicTableOperator dynamicTableOperator;

    @Resource
    private DynamicFormDbRepository dynamicFormDbRepository;

    @Resource
    private FcInputInvoiceDetailService inputInvoiceDetailService;

    /**
     * Used only to obtain the invoice pool link in queryHlyInputInvoicePoolUrl.
     */
    @Resource
    private TicAdapter ticAdapter;
    /**
     * Supplies the logged-in user whose phone number is sent as the employee id for the invoice
     * pool link.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;


    /**
     * 查询进项发票详情
     *
     * @param id
     * @return
     */
    public FcInputInvoiceInfoDTO queryInvoiceInfo(Long id) {
        // The header is loaded first. Hutool's Assert throws an IllegalArgumentException with the
        // refresh message when the id no longer exists, before any detail query runs.
        FcInputInvoice inputInvoice = inputInvoiceService.getById(id);
        Assert.notNull(inputInvoice, "记录已不存在，请刷新！");
        List<FcInputInvoiceExpenseDetail> list = inputInvoiceExpenseDetailService.getDetailByInvoiceId(id);
        FcInputInvoiceInfoDTO infoDTO = new FcInputInvoiceInfoDTO();
        BeanConvertUtil.copyProperties(inputInvoice, infoDTO);
        List<FcInputInvoiceExpenseDetailInfoDTO> detailInfoDTOList = BeanConvertUtil.convertList(list, FcInputInvoiceExpenseDetailInfoDTO.class);
        if (CollUtil.isNotEmpty(detailInfoDTOList)) {
            // Collects the linked expense id of every detail line. Duplicates are harmless because
            // the ids only feed an IN filter.
            List<Long> apExpenseIds = detailInfoDTOList.stream().map(FcInputInvoiceExpenseDetailInfoDTO::getFcApExpenseId).collect(Collectors.toList());
            List<FcApExpense> apExpenses;
            // 查询费用单中的发票金额，为了返回最新的待开票金额
            Integer fcApExpenseSource = list.get(0).getFcApExpenseSource();
            // The source of the first detail line decides, for all lines, whether expenses are
            // read from the internal table or the regular one, so the lines of one invoice are
            // expected to share a source.
            if (FcCommonEnum.ApExpenseSource.INTERNAL.getCode().equals(fcApExpenseSource)) {
                List<FcApExpenseInternal> expenseInernalList = apExpenseInternalService.list(Wrappers.<FcApExpenseInternal>lambdaQuery().in(FcApExpenseInternal::getId, apExpenseIds));
                // Internal rows are converted to FcApExpense so the amount loop below treats both
                // sources alike.
                apExpenses = BeanConvertUtil.convertList(expenseInernalList, FcApExpense.class);
            } else {
                apExpenses = apExpenseService.list(Wrappers.<FcApExpense>lambdaQuery().in(FcApExpense::getId, apExpenseIds));

            }
            // 填充发票中待开票的金额
            for (FcInputInvoiceExpenseDetailInfoDTO dto : detailInfoDTOList) {
                // A nested scan pairs each detail with its expense by id. A detail whose expense
                // is not found keeps invoicingAmount and mayInvoiceQty unset.
                for (FcApExpense apExpense : apExpenses) {
                    if (dto.getFcApExpenseId().equals(apExpense.getId())) {
                        // 待开票金额 = 结算金额 - 已开票金额 + 本明细开票金额
                        BigDecimal expenseInvoiceMoney = Objects.isNull(apExpense.getInvoiceMoney()) ? BigDecimal.ZERO : apExpense.getInvoiceMoney();
                        // Adding back this line's own amount counts its share as still available
                        // while the invoice is edited. For example, settlement 1000 with 600
                        // already invoiced, 200 of it on this line, gives 1000 - 600 + 200 = 600.
                        dto.setInvoicingAmount(apExpense.getSettlementMoney().subtract(expenseInvoiceMoney).add(dto.getDetailInvoiceMoney()));
                        // 添加可开票数量
                        BigDecimal expenseInvoiceQty = Objects.isNull(apExpense.getInvoiceQty()) ? BigDecimal.ZERO : apExpense.getInvoiceQty();
                        // Quantity follows the same rule. Settlement qty 10 with 7 invoiced, 3 of
                        // them on this line, gives 10 - 7 + 3 = 6.
                        dto.setMayInvoiceQty(apExpense.getSettlementQty().subtract(expenseInvoiceQty).add(dto.getInvoiceQty()));
                    }
                }
            }
        }
        // This call only sets invoiceInfoList and its files, so its position relative to
        // setDetailList does not affect the result.
        buildInvoiceInfoDetailResult(id, infoDTO); // 添加详情列表属性，已拉取的电子发票信息
        infoDTO.setDetailList(detailInfoDTOList);
        // The category is read from MDM directly, bypassing getSupplierCategory's cache, so the
        // detail view shows the current value. It throws when the settlement party is missing.
        String supplierCategory = getSupplierCategoryNoCache(inputInvoice.getSettlementId());
        infoDTO.setSupplierCategory(supplierCategory);
        return infoDTO;
    }



    /**
     * Attaches the invoice's pulled electronic invoice rows and, per row, the files registered
     * under the INPUT_INVOICE_INFO business type. With no rows invoiceInfoList stays unset. With
     * rows but no files, no DTO gets a file list.
     */
    private void buildInvoiceInfoDetailResult(Long id, FcInputInvoiceInfoDTO infoDTO) {
        List<FcInputInvoiceDetail> fcInputInvoiceInfoDetails =
                inputInvoiceDetailService.list(Wrappers.lambdaQuery(FcInputInvoiceDetail.class)
                        .eq(FcInputInvoiceDetail::getFcInputInvoiceId, id));
        if(CollUtil.isEmpty(fcInputInvoiceInfoDetails)){
            return;
        }

        infoDTO.setInvoiceInfoList(BeanConvertUtil.convertList(fcInputInvoiceInfoDetails, FcInputInvoiceDetailDTO.class));
        List<Long> invoiceInfoIdList = fcInputInvoiceInfoDetails.stream().map(FcInputInvoiceDetail::getId).collect(Collectors.toList());
        // One query fetches the files of all rows, each row's id serving as the business id.
        List<FcRegisterFile> files = fileService.queryByBusinessIdsAndType(invoiceInfoIdList, BusinessTypeEnum.INPUT_INVOICE_INFO.getCode());
        if(CollUtil.isEmpty(files)){
            return;
        }

        // 附件按发票id分组
        Map<Long, List<FcRegisterFile>> invoiceInfoIdListMap = files.stream().collect(Collectors.groupingBy(FcRegisterFile::getBusinessId));
        // DTO ids come from the entity ids that convertList copied, so each row picks up exactly
        // the files grouped under its own id.
        for (FcInputInvoiceDetailDTO fcInputInvoiceInfoDetail : infoDTO.getInvoiceInfoList()) {

            // A row without files gets an empty default here and is skipped, so its fileList stays
            // unset rather than empty.
            List<FcRegisterFile> fileDTOList = invoiceInfoIdListMap.getOrDefault(fcInputInvoiceInfoDetail.getId(), Lists.newArrayList());
            if(CollUtil.isNotEmpty(fileDTOList)){
                fcInputInvoiceInfoDetail.setFileList(BeanConvertUtil.convertList(fileDTOList, FcRegisterFileDTO.class));
            }
        }
    }



    /**
     * 查询待开票费用明细
     *
     * @param queryDTO
     * @return
     */
    @InputInvoiceClearCache
    public ApiResponse<PageResult> queryFcApExpensePage(FcApPopupQueryDTO queryDTO) {
        // A validation failure is returned as is, so the caller gets its message and no query
        // runs.
        ApiResponse<PageResult> response = checkPageQueryDTO(queryDTO);
        if (!response.isSuccess()) {
            return response;
        }
        // A single database page, read from the internal or the regular expense table depending on
        // the supplier category.
        IPage<FcApExpense> fcApExpensePage = getFcApExpensePage(queryDTO);
        // 结果封装
        if (CollectionUtils.isNotEmpty(fcApExpensePage.getRecords())) {
            List<FcApExpenseVO> detailVOList = handleApExpenseData(fcApExpensePage.getRecords());
            // Page number, size and total here come from the database page object rather than the
            // request.
            response.setContent(new PageResult((int) fcApExpensePage.getCurrent(), (int) fcApExpensePage.getSize(), fcApExpensePage.getTotal()).setData(detailVOList));
            return response;
        }
        // An empty result echoes the requested page number and size with total 0 and no data.
        response.setContent(new PageResult(queryDTO.getPageNum(), queryDTO.getPageSize(), 0L));
        return response;
    }


    /**
     * 查询待开票入库单明细 分页
     *
     * @param queryDTO
     * @return
     */
    @InputInvoiceClearCache
    public ApiResponse<PageResult> apExpenseInResultVOPage(FcApPopupQueryDTO queryDTO) {
        // Uses the same validation as the line page query, returned unchanged on failure.
        ApiResponse<PageResult> response = checkPageQueryDTO(queryDTO);
        if (!response.isSuccess()) {
            return response;
        }
        // Loads every matching expense line without database paging, because this query pages by
        // distinct inbound receipt number rather than by line.
        List<FcApExpense> expenseList = getFcApExpenses(queryDTO);
        // 结果封装
        if (CollectionUtils.isNotEmpty(expenseList)) {
            List<FcApExpenseVO> detailVOList = handleApExpenseData(expenseList);
            Map<String, List<FcApExpenseVO>> inResultMap;

            // 查询入库单去重后的总数和分页数据
            int total = 0;
            // Lines without a receipt number are dropped; the rest are grouped so that each
            // receipt number becomes one row of the result.
            inResultMap = detailVOList.stream().filter(o -> StringUtils.isNotEmpty(o.getSgInResultNo())).collect(Collectors.groupingBy(FcApExpenseVO::getSgInResultNo));
            // Paging applies only when both page number and size are given. Otherwise every group
            // is returned and total stays 0.
            if (Objects.nonNull(queryDTO.getPageNum()) && Objects.nonNull(queryDTO.getPageSize())) {
                // 手动分页
                int skipCount = (queryDTO.getPageNum() - 1) * queryDTO.getPageSize();
                // Total counts groups, not lines. For example, page 3 of size 10 skips 20 groups:
                // with 25 groups it leaves 5, and with exactly 20 the skip leaves none.
                total = inResultMap.keySet().size();
                // An offset past the group count yields an empty page, while total still reports
                // the full group count.
                if (skipCount > total) {
                    inResultMap = new HashMap<>();
                } else {
                    // The groups come from a HashMap, so which receipt numbers land on which page
                    // follows hash iteration order, not a sort, and the page is collected into
                    // another HashMap.
                    inResultMap = inResultMap.entrySet().stream().skip(skipCount).limit(queryDTO.getPageSize()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
                }
            }
            // 封装分组数据
            List<FcApExpenseInResultVO> inResultVOList = handleApExpenseInResultData(inResultMap);
            // The response echoes the requested page number and size together with the group total
            // computed above.
            response.setContent(new PageResult(queryDTO.getPageNum(), queryDTO.getPageSize(), total).setData(inResultVOList));
            return response;
        }
        response.setContent(new PageResult(queryDTO.getPageNum(), queryDTO.getPageSize(), 0L));
        return response;
    }

    /**
     * 封装费用明细返回数据
     *
     * @param expenseList
     * @return
     */
    private List<FcApExpenseVO> handleApExpenseData(List<FcApExpense> expenseList) {
        // Converts the lines and fills the two derived fields shared by the line and receipt
        // queries: the amount not yet invoiced and the tax rate of each line's charge name.
        List<FcApExpenseVO> detailVOList = BeanConvertUtil.convertList(expenseList, FcApExpenseVO.class);
        // 获取费用名称的税率信息
        List<Long> mdmChargeIds = expenseList.stream().map(FcApExpense::getMdmChargeId).collect(Collectors.toList());
        ExpenseNameStatusDTO dto = new ExpenseNameStatusDTO();
        dto.setIds(mdmChargeIds);
        // A single MDM call covers the charge ids of the whole batch instead of one call per line.
        List<ExpenseNameVO> expenseNames = mdmAdapter.queryDyExpenseNameIds(dto);
        // 填充税率信息
        detailVOList.forEach(o -> {
            // 待开票金额
            BigDecimal invoiceMoney = o.getInvoiceMoney();
            invoiceMoney = Objects.isNull(invoiceMoney) ? BigDecimal.ZERO : invoiceMoney;
            // Not invoiced equals settlement minus invoiced, with a null invoiced amount counting
            // as zero. For example, 800 settled with nothing invoiced gives 800, and with 500
            // invoiced it gives 300.
            o.setNotInvoiceMoney(o.getSettlementMoney().subtract(invoiceMoney));
            // The MDM names are scanned linearly. If several share the id the last one's rate
            // wins; with no match the rate keeps whatever the conversion set.
            for (ExpenseNameVO expenseNameVO : expenseNames) {
                if (expenseNameVO.getId().equals(o.getMdmChargeId())) {
                    o.setTaxRate(expenseNameVO.getTaxRate());
                }
            }
        });
        return detailVOList;
    }


    /**
     * 封装入库单返回数据
     *
     * @param inResultMap
     * @return
     */
    private List<FcApExpenseInResultVO> handleApExpenseInResultData(Map<String, List<FcApExpenseVO>> inResultMap) {
        // Builds one row per receipt number. Shared fields are copied from the group's first line,
        // and the money fields are sums over the whole group.
        List<FcApExpenseInResultVO> inResultVOList = Lists.newArrayList();
        for (Map.Entry<String, List<FcApExpenseVO>> entry : inResultMap.entrySet()) {
            List<FcApExpenseVO> entryValue = entry.getValue();
            FcApExpenseInResultVO inResultVO = new FcApExpenseInResultVO();
            BeanConvertUtil.copyProperties(entryValue.get(0), inResultVO);
            // Not invoiced amounts are always set by handleApExpenseData, so no null filter is
            // needed. For example, lines with 300 and 200 give 500.
            inResultVO.setNotInvoiceMoney(entryValue.stream().map(FcApExpenseVO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
            // Pay amounts may be null and are skipped, so a group without payments sums to zero;
            // the not paid sum below follows the same rule.
            inResultVO.setPayMoney(entryValue.stream().map(FcApExpenseVO::getPayMoney).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
            inResultVO.setNotPayMoney(entryValue.stream().map(FcApExpenseVO::getNotPayMoney).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
            inResultVOList.add(inResultVO);
        }
        return inResultVOList;
    }


    /**
     * 查询入库单明细
     *
     * @param queryDTO
     * @return
     */
    @InputInvoiceClearCache
    public ApiResponse<List<FcApExpenseVO>> apExpenseInResultVOList(FcApPopupQueryDTO queryDTO) {
        // The receipt id list is mandatory. The assertion throws before any query when it is null
        // or empty. The list narrows the query through the sgInResultId IN filter in the wrapper
        // builders.
        List<Long> sgInResultNoList = queryDTO.getSgInResultIdList();
        Assert.notEmpty(sgInResultNoList, "入库单号不能为空");
        // 查询结果
        List<FcApExpense> expenseList = getFcApExpenses(queryDTO);
        // 结果封装
        if (CollectionUtils.isNotEmpty(expenseList)) {
            // Lines get the same not invoiced amount and tax rate as in the page queries; no
            // validation beyond the receipt id check runs on this path.
            List<FcApExpenseVO> detailVOList = handleApExpenseData(expenseList);
            return ApiResponse.success(detailVOList);
        }
        // No matches still give a successful response, carrying an empty list.
        return ApiResponse.success(Lists.newArrayList());
    }


    /**
     * 加入已开票费用 点击弹窗查询
     *
     * @param queryDTO
     * @return
     */
    @InputInvoiceClearCache
    public ApiResponse<FcApPopupQueryVO> queryPopupData(FcApPopupQueryDTO queryDTO) {
        // Serialising the DTO to JSON happens only when debug logging is enabled, since this runs
        // on every call.
        if (log.isDebugEnabled()) {
            log.debug("加入已开票费用查询入参:{}", JSON.toJSONString(queryDTO));
        }
        // Checks the required fields, returning the first missing one as a failed response.
        ApiResponse<FcApPopupQueryVO> response = checkQueryDTO(queryDTO);
        if (!response.isSuccess()) {
            return response;
        }
        // All matching lines, unpaged, feed both the line list and the receipt summary of the
        // popup.
        List<FcApExpense> expenseList = getFcApExpenses(queryDTO);
        // 结果封装
        if (CollectionUtils.isNotEmpty(expenseList)) {
            // 获取费用名称的税率信息
            List<Long> mdmChargeIds = expenseList.stream().map(FcApExpense::getMdmChargeId).collect(Collectors.toList());
            ExpenseNameStatusDTO dto = new ExpenseNameStatusDTO();
            dto.setIds(mdmChargeIds);
            // Tax rates are fetched once for the batch and matched to lines below, the same
            // computation handleApExpenseData performs.
            List<ExpenseNameVO> expenseNameVOS = mdmAdapter.queryDyExpenseNameIds(dto);
            // 结果初始化
            FcApPopupQueryVO queryVO = new FcApPopupQueryVO();
            List<FcApExpenseVO> detailVOList = BeanConvertUtil.convertList(expenseList, FcApExpenseVO.class);
            // 费用的待开票金额
            detailVOList.forEach(o -> {
                // 待开票金额
                BigDecimal invoiceMoney = o.getInvoiceMoney();
                invoiceMoney = Objects.isNull(invoiceMoney) ? BigDecimal.ZERO : invoiceMoney;
                o.setNotInvoiceMoney(o.getSettlementMoney().subtract(invoiceMoney));
                for (ExpenseNameVO expenseNameVO : expenseNameVOS) {
                    if (expenseNameVO.getId().equals(o.getMdmChargeId())) {
                        o.setTaxRate(expenseNameVO.getTaxRate());
                    }
                }
            });
            queryVO.setFcApExpenseVOList(detailVOList);
            Map<String, List<FcApExpenseVO>> inResultMap;
            // 入库单的待开票金额
            inResultMap = detailVOList.stream().filter(o -> StringUtils.isNotEmpty(o.getSgInResultNo())).collect(Collectors.groupingBy(FcApExpenseVO::getSgInResultNo));
            // Groups by receipt number as apExpenseInResultVOPage does but without paging, so
            // every receipt with a number gets a row.
            List<FcApExpenseInResultVO> inResultVOList = Lists.newArrayList();
            for (Map.Entry<String, List<FcApExpenseVO>> entry : inResultMap.entrySet()) {
                List<FcApExpenseVO> entryValue = entry.getValue();
                FcApExpenseInResultVO inResultVO = new FcApExpenseInResultVO();
                // Shared header fields are copied with the service package's BeanConvertUtil, not
                // the framework one used elsewhere in this class.
                com.valsalin.fc.service.util.BeanConvertUtil.copyProperties(entryValue.get(0), inResultVO);
                inResultVO.setNotInvoiceMoney(entryValue.stream().map(FcApExpenseVO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
                inResultVO.setPayMoney(entryValue.stream().map(FcApExpenseVO::getPayMoney).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
                inResultVO.setNotPayMoney(entryValue.stream().map(FcApExpenseVO::getNotPayMoney).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
                inResultVOList.add(inResultVO);
            }
            queryVO.setApExpenseInResultVOList(inResultVOList);
            // The invoice list is always returned empty by this query.
            queryVO.setApExpenseInvoiceVOList(Lists.newArrayList());
            return ApiResponse.success(queryVO);
        }
        // With no matching lines the popup gets an object whose lists are all empty.
        return ApiResponse.success(getEmptyObj());
    }


    /**
     * 查询待开票费用
     *
     * @param queryDTO
     * @return
     */
    public List<FcApExpense> getFcApExpenses(FcApPopupQueryDTO queryDTO) {
        // The settlement id drives the category lookup, which throws when MDM has no such
        // supplier.
        Long settlementId = queryDTO.getSettlementId();
        String supplierCategory = getSupplierCategory(settlementId);
        List<FcApExpense> expenseList;
        // The category picks both the table and its matching query builder; the two builders apply
        // the same filters.
        if (isInternal(supplierCategory)) {
            LambdaQueryWrapper<FcApExpenseInternal> queryWrapper = getInternalQueryWrapper(queryDTO);
            List<FcApExpenseInternal> expenseInernalList = apExpenseInternalService.list(queryWrapper);
            // Internal rows are converted to FcApExpense so callers handle a single type.
            expenseList = BeanConvertUtil.convertList(expenseInernalList, FcApExpense.class);
        } else {
            LambdaQueryWrapper<FcApExpense> queryWrapper = getQueryWrapper(queryDTO);
            expenseList = apExpenseService.list(queryWrapper);
        }
        return expenseList;
    }


    /**
     * 查询待开票费用
     *
     * @param queryDTO
     * @return
     */
    public IPage<FcApExpense> getFcApExpensePage(FcApPopupQueryDTO queryDTO) {
        Integer pageSize = queryDTO.getPageSize();
        Integer pageNumber = queryDTO.getPageNum();
        Long settlementId = queryDTO.getSettlementId();
        String supplierCategory = getSupplierCategory(settlementId);
        // This empty page is returned unchanged when the internal query finds no records.
        IPage<FcApExpense> expensePage = new Page<>(pageNumber, pageSize);
        // 返回结果集
        if (isInternal(supplierCategory)) {
            LambdaQueryWrapper<FcApExpenseInternal> queryWrapper = getInternalQueryWrapper(queryDTO);
            Page<FcApExpenseInternal> page = new Page<>(pageNumber, pageSize);
            IPage<FcApExpenseInternal> internalIPage = apExpenseInternalService.page(page, queryWrapper);
            if (CollUtil.isNotEmpty(internalIPage.getRecords())) {
                // Current, size and total are copied from the internal page before the converted
                // records are swapped in.
                expensePage = new Page<>(internalIPage.getCurrent(), internalIPage.getSize(), internalIPage.getTotal());
                expensePage.setRecords(BeanConvertUtil.convertList(internalIPage.getRecords(), FcApExpense.class));
            }
        } else {
            LambdaQueryWrapper<FcApExpense> queryWrapper = getQueryWrapper(queryDTO);
            Page<FcApExpense> page = new Page<>(pageNumber, pageSize);
            // The regular path returns the MyBatis-Plus page directly.
            expensePage = apExpenseService.page(page, queryWrapper);
        }
        return expensePage;
    }

    /**
     * 是否是内部公司
     *
     * @param supplierCategory
     * @return
     */
    public boolean isInternal(String supplierCategory) {
        // Compares case-insensitively with the internal company code, so a null category counts as
        // not internal.
        return StringUtils.equalsIgnoreCase(FcCommonEnum.SupplierCategoryEnum.INTERNAL_COMPANY.getCode(), supplierCategory);
    }


    /**
     * 查询供应商类型
     *
     * @param settlementId
     * @return
     */
    public String getSupplierCategory(Long settlementId) {
        // The cache is keyed by settlement id, and a blank cached value is treated as a miss.
        String supplierCategory = InputInvoiceCacheUtils.getSupplierCategoryCache(settlementId);
        if (StringUtils.isBlank(supplierCategory)) {
            // On a miss MDM is asked and the answer stored. A supplier whose category is blank is
            // therefore fetched from MDM on every call.
            supplierCategory = getSupplierCategoryNoCache(settlementId);
            InputInvoiceCacheUtils.setSupplierCategoryCache(settlementId, supplierCategory);
        }
        return supplierCategory;
    }

    /**
     * 查询供应商类型-不使用缓存
     *
     * @param settlementId
     * @return
     */
    public String getSupplierCategoryNoCache(Long settlementId) {
        // When MDM returns no supplier the assertion throws an IllegalArgumentException, so
        // callers see an exception rather than a failed ApiResponse.
        SupplierVO supplier = mdmAdapter.getSupplierById(settlementId);
        Assert.notNull(supplier, "结算对象不存在");
        return supplier.getSupplierCategory();
    }


    /**
     * The empty popup result sets all four lists to empty lists instead of leaving them unset.
     */
    private FcApPopupQueryVO getEmptyObj() {
        FcApPopupQueryVO fcApPopupQueryVO = new FcApPopupQueryVO();
        fcApPopupQueryVO.setApExpenseInvoiceVOList(Lists.newArrayList());
        fcApPopupQueryVO.setApExpenseInResultVOList(Lists.newArrayList());
        fcApPopupQueryVO.setApExpenseVOList(Lists.newArrayList());
        fcApPopupQueryVO.setFcApExpenseVOList(Lists.newArrayList());
        return fcApPopupQueryVO;
    }

    /**
     * 校验查询参数
     *
     * @param queryDTO
     * @return
     */
    private ApiResponse<FcApPopupQueryVO> checkQueryDTO(FcApPopupQueryDTO queryDTO) {
        // Checks run in a fixed order and the first missing field decides the message. If company
        // and currency are both missing, only the company is reported.
        if (queryDTO == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (queryDTO.getMdmBelongCompanyId() == null) {
            return ApiResponse.failed("所属公司不能为空！");
        }
        if (queryDTO.getSettlementId() == null) {
            return ApiResponse.failed("结算对象不能为空！");
        }
        if (StringUtils.isEmpty(queryDTO.getSettlementType())) {
            return ApiResponse.failed("结算对象类型不能为空！");
        }
        if (StringUtils.isEmpty(queryDTO.getCurrency())) {
            return ApiResponse.failed("结算币别不能为空！");
        }
        return ApiResponse.success();
    }

    /**
     * 校验查询参数
     * 分页
     *
     * @param queryDTO
     * @return
     */
    private ApiResponse<PageResult> checkPageQueryDTO(FcApPopupQueryDTO queryDTO) {
        // Same checks and messages as checkQueryDTO; only the response type differs.
        if (queryDTO == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (queryDTO.getMdmBelongCompanyId() == null) {
            return ApiResponse.failed("所属公司不能为空！");
        }
        if (queryDTO.getSettlementId() == null) {
            return ApiResponse.failed("结算对象不能为空！");
        }
        if (StringUtils.isEmpty(queryDTO.getSettlementType())) {
            return ApiResponse.failed("结算对象类型不能为空！");
        }
        if (StringUtils.isEmpty(queryDTO.getCurrency())) {
            return ApiResponse.failed("结算币别不能为空！");
        }
        return ApiResponse.success();
    }

    /**
     * 内部公司费用查询条件
     *
     * @param queryDTO
     */
    private LambdaQueryWrapper<FcApExpenseInternal> getInternalQueryWrapper(FcApPopupQueryDTO queryDTO) {
        // Builds the where conditions for the internal expense table. It mirrors getQueryWrapper,
        // which applies the same filters to FcApExpense, so a change to one usually belongs in
        // both.
        LambdaQueryWrapper<FcApExpenseInternal> queryWrapper = new LambdaQueryWrapper<>();
        // 指定了id时只按id查询
        if (CollUtil.isNotEmpty(queryDTO.getSignalSearchIds())) {
            // Explicit ids override every other filter, including the audit and invoice status
            // ones, so lines in any status can be returned this way.
            queryWrapper.in(FcApExpenseInternal::getId, queryDTO.getSignalSearchIds());
            return queryWrapper;
        }
        // 添加条件
        queryWrapper.eq(FcApExpenseInternal::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue()); // 已审核的
        // Together with the audit filter this keeps audited lines whose invoice status is anything
        // but BANK_PAY.
        queryWrapper.ne(FcApExpenseInternal::getInvoiceStatus, FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue()); // 已部分开票、未开票
        queryWrapper.eq(FcApExpenseInternal::getMdmBelongCompanyId, queryDTO.getMdmBelongCompanyId());
        queryWrapper.eq(FcApExpenseInternal::getSettlementId, queryDTO.getSettlementId());
        queryWrapper.eq(FcApExpenseInternal::getSettlementType, queryDTO.getSettlementType());
        queryWrapper.eq(FcApExpenseInternal::getCurrency, queryDTO.getCurrency());
        // Each conditional eq or in is added only when its first argument is true, so empty
        // strings and empty lists add no filter.
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBill()), FcApExpenseInternal::getSourceBill, queryDTO.getSourceBill());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBillType()), FcApExpenseInternal::getSourceBillType, queryDTO.getSourceBillType());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBillNo()), FcApExpenseInternal::getSourceBillNo, queryDTO.getSourceBillNo());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSgInResultNo()), FcApExpenseInternal::getSgInResultNo, queryDTO.getSgInResultNo());
        queryWrapper.in(CollUtil.isNotEmpty(queryDTO.getSgInResultIdList()), FcApExpenseInternal::getSgInResultId, queryDTO.getSgInResultIdList());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSgOutResultNo()), FcApExpenseInternal::getSgOutResultNo, queryDTO.getSgOutResultNo());
        queryWrapper.eq(Objects.nonNull(queryDTO.getPsBrandId()), FcApExpenseInternal::getPsBrandId, queryDTO.getPsBrandId());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getInvoiceStatus()), FcApExpenseInternal::getInvoiceStatus, queryDTO.getInvoiceStatus());
        String psSkuName = queryDTO.getPsSkuName();
        if (StringUtils.isNotEmpty(psSkuName)) {
            // The name is split on single spaces and each non-empty token adds a LIKE, all joined
            // with AND. "red shirt" matches names containing both words, and repeated spaces only
            // produce empty tokens that are skipped.
            String[] skuNames = psSkuName.split(" ");
            for (String skuName : skuNames) {
                queryWrapper.like(StringUtils.isNotEmpty(skuName), FcApExpenseInternal::getPsSkuName, skuName);
            }
        }
        queryWrapper.eq(Objects.nonNull(queryDTO.getMdmChargeId()), FcApExpenseInternal::getMdmChargeId, queryDTO.getMdmChargeId());
        // A range is added whenever the start date is set, with the end date passed as given.
        queryWrapper.between(queryDTO.getStartBillDate() != null, FcApExpenseInternal::getBillDate, queryDTO.getStartBillDate(), queryDTO.getEndBillDate());
        queryWrapper.between(queryDTO.getStartAuditDate() != null, FcApExpenseInternal::getAuditDate, queryDTO.getStartAuditDate(), queryDTO.getEndAuditDate());
        queryWrapper.ge(queryDTO.getMinSettlementMoney() != null, FcApExpenseInternal::getSettlementMoney, queryDTO.getMinSettlementMoney());
        queryWrapper.le(queryDTO.getMaxSettlementMoney() != null, FcApExpenseInternal::getSettlementMoney, queryDTO.getMaxSettlementMoney());
        // YES keeps settlements at or below zero and any other non-null value keeps those at or
        // above zero, so a zero settlement matches either way.
        if (queryDTO.getIsNegative() != null) {
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(queryDTO.getIsNegative())) {
                queryWrapper.le(FcApExpenseInternal::getSettlementMoney, BigDecimal.ZERO);
            } else {
                queryWrapper.ge(FcApExpenseInternal::getSettlementMoney, BigDecimal.ZERO);
            }
        }
        return queryWrapper;
    }


    /**
     * 费用查询条件
     *
     * @param queryDTO
     */
    private LambdaQueryWrapper<FcApExpense> getQueryWrapper(FcApPopupQueryDTO queryDTO) {
        LambdaQueryWrapper<FcApExpense> queryWrapper = new LambdaQueryWrapper<>();
        // 指定了id时只按id查询
        if (CollUtil.isNotEmpty(queryDTO.getSignalSearchIds())) {
            // As in the internal builder, explicit ids replace every other filter for the regular
            // expense table.
            queryWrapper.in(FcApExpense::getId, queryDTO.getSignalSearchIds());
            return queryWrapper;
        }
        // 添加条件
        queryWrapper.eq(FcApExpense::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue()); // 已审核的
        // Together with the audit filter this keeps audited lines whose invoice status is anything
        // but BANK_PAY.
        queryWrapper.ne(FcApExpense::getInvoiceStatus, FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue()); // 已部分开票、未开票
        queryWrapper.eq(FcApExpense::getMdmBelongCompanyId, queryDTO.getMdmBelongCompanyId());
        queryWrapper.eq(FcApExpense::getSettlementId, queryDTO.getSettlementId());
        queryWrapper.eq(FcApExpense::getSettlementType, queryDTO.getSettlementType());
        queryWrapper.eq(FcApExpense::getCurrency, queryDTO.getCurrency());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBill()), FcApExpense::getSourceBill, queryDTO.getSourceBill());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBillType()), FcApExpense::getSourceBillType, queryDTO.getSourceBillType());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBillNo()), FcApExpense::getSourceBillNo, queryDTO.getSourceBillNo());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSgInResultNo()), FcApExpense::getSgInResultNo, queryDTO.getSgInResultNo());
        queryWrapper.in(CollUtil.isNotEmpty(queryDTO.getSgInResultIdList()), FcApExpense::getSgInResultId, queryDTO.getSgInResultIdList());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSgOutResultNo()), FcApExpense::getSgOutResultNo, queryDTO.getSgOutResultNo());
        queryWrapper.eq(Objects.nonNull(queryDTO.getPsBrandId()), FcApExpense::getPsBrandId, queryDTO.getPsBrandId());
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getInvoiceStatus()), FcApExpense::getInvoiceStatus, queryDTO.getInvoiceStatus());
        String psSkuName = queryDTO.getPsSkuName();
        if (StringUtils.isNotEmpty(psSkuName)) {
            String[] skuNames = psSkuName.split(" ");
            for (String skuName : skuNames) {
                queryWrapper.like(StringUtils.isNotEmpty(skuName), FcApExpense::getPsSkuName, skuName);
            }
        }
        queryWrapper.eq(Objects.nonNull(queryDTO.getMdmChargeId()), FcApExpense::getMdmChargeId, queryDTO.getMdmChargeId());
        queryWrapper.between(queryDTO.getStartBillDate() != null, FcApExpense::getBillDate, queryDTO.getStartBillDate(), queryDTO.getEndBillDate());
        queryWrapper.between(queryDTO.getStartAuditDate() != null, FcApExpense::getAuditDate, queryDTO.getStartAuditDate(), queryDTO.getEndAuditDate());
        queryWrapper.ge(queryDTO.getMinSettlementMoney() != null, FcApExpense::getSettlementMoney, queryDTO.getMinSettlementMoney());
        queryWrapper.le(queryDTO.getMaxSettlementMoney() != null, FcApExpense::getSettlementMoney, queryDTO.getMaxSettlementMoney());
        if (queryDTO.getIsNegative() != null) {
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(queryDTO.getIsNegative())) {
                queryWrapper.le(FcApExpense::getSettlementMoney, BigDecimal.ZERO);
            } else {
                queryWrapper.ge(FcApExpense::getSettlementMoney, BigDecimal.ZERO);
            }
        }
        return queryWrapper;
    }

    /**
     * 查询进项发票关联实付弹窗数据
     *
     * @param queryDTO
     * @return
     */
    public ApiResponse<List<FcFpRegisterPopupQueryVO>> queryFpRegisterPopupData(FcInputInvoiceParamDTO queryDTO) {
        if (log.isDebugEnabled()) {
            log.debug("进项发票关联实付弹窗查询入参:{}", JSON.toJSONString(queryDTO));
        }
        // 查询实付明细表
        LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        // For NOT_INVOICE the id is an expense id. For any other scene, including null, it is an
        // input invoice expense detail id.
        if (SceneEnum.NOT_INVOICE.getCode().equals(queryDTO.getScene()) ) {
            queryWrapper.eq(FcFpRegisterDetail::getFcApExpenseId, queryDTO.getId());
        }else{
            queryWrapper.eq(FcFpRegisterDetail::getFcInputInvoiceExpenseDetailId, queryDTO.getId());
        }
        // 返回结果为空，则表示没有关联实付
        List<FcFpRegisterDetail> registerDetailList = fpRegisterDetailService.list(queryWrapper);
        // An empty detail list means no payment is linked, and the response is an empty list.
        if (CollectionUtils.isNotEmpty(registerDetailList)) {
            // 再根据登记单id分组
            Map<Long, List<FcFpRegisterDetail>> listMap = registerDetailList.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcFpRegisterId));
            // Loads the registers of the distinct register ids in one batch. Ids without a stored
            // register yield no row.
            List<FcFpRegister> registerList = fpRegisterService.getBaseMapper().selectBatchIds(new ArrayList<>(listMap.keySet()));
            List<FcFpRegisterPopupQueryVO> voList = registerList.stream().map(register -> {
                // 针对每个登记单，累加金额
                FcFpRegisterPopupQueryVO queryVO = new FcFpRegisterPopupQueryVO();
                queryVO.setId(register.getId());
                queryVO.setBillNo(register.getBillNo());
                queryVO.setPayTime(register.getPayTime());
                queryVO.setPayType(register.getPayType());
                // Sums the pay amounts of this register's details. For example, two details of 100
                // and 50 give 150.
                queryVO.setPayMoney(listMap.get(register.getId()).stream().map(FcFpRegisterDetail::getPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add)); // 需要累加费用单维度的实付金额（这里可能有多个明细，也可能只有一个）
                return queryVO;
            }).sorted(Comparator.comparing(FcFpRegisterPopupQueryVO::getPayTime).reversed()).collect(Collectors.toList());
            // Rows are sorted by payTime in descending order, newest payment first.
            return ApiResponse.success(voList);
        }
        return ApiResponse.success(Lists.newArrayList());
    }


    /**
     * 格式化金额
     *
     * @param data
     * @return
     */
    private String getMoneyData(BigDecimal data) {
        // A null value becomes an empty string, which the sum query's blank filters later skip.
        if (Objects.isNull(data)) {// 为空则不进行填充
            return "";
        }
        // Values below 1 in magnitude use "0.00", because ",###.00" would drop the leading zero.
        // So 0.5 gives "0.50" and -0.3 gives "-0.30", while 1234.5 gives "1,234.50".
        if (data.abs().compareTo(new BigDecimal(1)) < 0) {// 负值判断绝对值进行填充
            return NumberUtil.decimalFormat("0.00", data);// 小于1，整数部分显示0
        }
        // The grouping pattern inserts thousands separators, which every parser of these strings
        // in this class must strip or understand.
        return NumberUtil.decimalFormat(",###.00", data);// 大于等于1，不填充整数部分
    }

    /**
     * 自定义进项发票表格列表
     *
     * @return
     */
    public ApiResponse<PageResponse<JSONObject>> queryInvoiceList(QueryDynamicFormDataRequest queryDataRequest) {
        // The grid page is loaded first. Everything below rewrites its records in place as display
        // strings.
        PageResponse<JSONObject> pageResponse = getMasterPageResponse(queryDataRequest);
        List<JSONObject> records = pageResponse.getRecords();
        if (CollUtil.isEmpty(records)) {
            return ApiResponse.success(pageResponse);
        }

        // Ids are kept as strings, exactly as read from the records, and feed the IN filter of the
        // detail query.
        List<String> ids = new ArrayList<>();
        // 收集id，格式化金额和时间字段
        records.forEach(item -> {
            // Money fields are replaced by formatted strings, so later arithmetic on them has to
            // parse them back.
            ids.add(item.getString("id"));
            item.put("invoice_money", getMoneyData(item.getBigDecimal("invoice_money")));
            item.put("verification_money", getMoneyData(item.getBigDecimal("verification_money")));
            item.put("tax_money", getMoneyData(item.getBigDecimal("tax_money")));
            item.put("ex_tax_money", getMoneyData(item.getBigDecimal("ex_tax_money")));
            // Replaces the T separator of the timestamp text with a space. Both timestamp fields
            // are expected to be present in every record.
            item.put("create_time", item.getString("create_time").replace("T", " "));
            item.put("update_time", item.getString("update_time").replace("T", " "));
        });

        // 查询关联的费用明细
        List<FcInputInvoiceExpenseDetail> itemList = inputInvoiceExpenseDetailService.list(Wrappers.<FcInputInvoiceExpenseDetail>lambdaQuery()
                .in(FcInputInvoiceExpenseDetail::getFcInputInvoiceId, ids)
                .eq(BaseDo::getIsDelete, false));

        // 特殊字段进行填充
        Map<Long, List<FcInputInvoiceExpenseDetail>> map = itemList.stream().collect(Collectors.groupingBy(FcInputInvoiceExpenseDetail::getFcInputInvoiceId));
        // Invoices without non-deleted detail lines get no pay_money, not_pay_money, pay_status or
        // not_verification_money key.
        for (Map.Entry<Long, List<FcInputInvoiceExpenseDetail>> entry : map.entrySet()) {
            Long key = entry.getKey();
            List<FcInputInvoiceExpenseDetail> value = entry.getValue();

            BigDecimal payMoney = BigDecimal.ZERO;
            BigDecimal notPayMoney = BigDecimal.ZERO;
            BigDecimal verificationMoney = BigDecimal.ZERO;
            String payStatus = FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue();
            // AtomicInteger here serves only as a plain counter inside a sequential loop.
            AtomicInteger paidCount = new AtomicInteger(0);
            AtomicInteger unPayCount = new AtomicInteger(0);

            for (FcInputInvoiceExpenseDetail detail : value) {
                // Detail amounts are added with no null defaults.
                payMoney = payMoney.add(detail.getPayMoney());
                notPayMoney = notPayMoney.add(detail.getNotPayMoney());
                verificationMoney = verificationMoney.add(detail.getDetailInvoiceMoney());

                if (FcApExpenseEnum.PayStatusEnum.PAID.getValue().equals(detail.getPayStatus())) {
                    paidCount.incrementAndGet();
                } else if (FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue().equals(detail.getPayStatus())) {
                    unPayCount.incrementAndGet();
                }
            }
            // All details paid gives PAID and all unpaid gives UN_PAY; any mix, or any other
            // status value, gives PART_PAY. Two paid and one unpaid therefore give PART_PAY.
            if (paidCount.get() == value.size()) {
                payStatus = FcApExpenseEnum.PayStatusEnum.PAID.getValue();
            } else if (unPayCount.get() == value.size()) {
                payStatus = FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue();
            } else {
                payStatus = FcApExpenseEnum.PayStatusEnum.PART_PAY.getValue();
            }

            for (JSONObject record : records) {
                // Records are matched to the invoice by numeric id, each invoice scanning every
                // record of the page.
                if (record.getLongValue("id") == key) {
                    record.put("pay_money", getMoneyData(payMoney));
                    record.put("not_pay_money", getMoneyData(notPayMoney));
                    record.put("pay_status", payStatus);
                    // 进项发票的总金额 = 不被核销金额 + 已核销金额，即invoiceMoney = notVerificationMoney + verificationMoney
                    String invoiceMoneyStr = record.getString("invoice_money");
                    DecimalFormat format = new DecimalFormat();
                    format.setParseBigDecimal(true);
                    ParsePosition position = new ParsePosition(0);
                    // invoice_money was already formatted above, so it is parsed back. A
                    // DecimalFormat with the default pattern understands the grouping commas, so
                    // "1,234.50" becomes 1234.50.
                    BigDecimal invoiceMoney = (BigDecimal) format.parse(invoiceMoneyStr, position);
                    // For example, invoice 1,000.00 with detail invoice amounts of 400 and 350
                    // gives a not_verification_money of 250.00.
                    record.put("not_verification_money", getMoneyData(invoiceMoney.subtract(verificationMoney)));
                }
            }

        }

        return ApiResponse.success(pageResponse);

    }

    public PageResponse<JSONObject> getMasterPageResponse(QueryDynamicFormDataRequest queryDataRequest) {
        // Search conditions become the query DTO first; only the paging fields are decided below.
        FcInputInvoiceExpenseDetailQueryDTO detailInfoDTO = covertSearchConditionV2(queryDataRequest);
        // The JSON round trip yields a separate copy of the request, read only for its paging
        // fields.
        String json = JSONUtil.toJsonStr(queryDataRequest);
        QueryDynamicFormDataRequest dataRequest = JSONUtil.toBean(json, QueryDynamicFormDataRequest.class);
        PageResponse<JSONObject> pageResponse = null;
        // Without a page index every match is fetched. A probe with page size 1 makes the page
        // count equal the match count, and a second query fetches all matches as one page.
        if (dataRequest.getJsonData().getPageIndex() == null) {
            detailInfoDTO.setPageIndex(1L);
            detailInfoDTO.setPageSize(1L);
            // 进项虚拟表分页查询
            PageResponse<JSONObject> page = inputInvoiceService.pageQueryV2(detailInfoDTO);
            if (CollUtil.isEmpty(page.getRecords())) {
                pageResponse = page;
            } else {
                detailInfoDTO.setPageIndex(1L);
                // For example, 37 matches give 37 pages of one row, so the second query asks for
                // page 1 with size 37.
                detailInfoDTO.setPageSize((long) page.getTotalPage().intValue()); // 每页1条时总页数即总条数
                // 进项虚拟表分页查询
                pageResponse = inputInvoiceService.pageQueryV2(detailInfoDTO);
            }
        } else {
            // With a page index, the requested page and size are passed straight through.
            detailInfoDTO.setPageIndex(dataRequest.getJsonData().getPageIndex());
            detailInfoDTO.setPageSize(dataRequest.getJsonData().getPageSize());
            // 进项虚拟表分页查询
            pageResponse = inputInvoiceService.pageQueryV2(detailInfoDTO);
        }
        return pageResponse;
    }

    /**
     * Maps each search condition onto a FcInputInvoiceExpenseDetailQueryDTO field by naming
     * convention. Column bill_date with GE sets billDateLeft, with LE billDateRight, with LIKE
     * likeBillDateList, and with any other type billDateList.
     */
    private FcInputInvoiceExpenseDetailQueryDTO covertSearchConditionV2(QueryDynamicFormDataRequest request) {
        FcInputInvoiceExpenseDetailQueryDTO dto = new FcInputInvoiceExpenseDetailQueryDTO();
        // A null request or an empty condition list yields a DTO with no fields set.
        if (Objects.isNull(request)) {
            return dto;
        }
        CommonSearchRequest jsonData = request.getJsonData();
        List<SearchCondition> searchConditionList = jsonData.getSearchCondition();
        if (CollUtil.isEmpty(searchConditionList)) {
            return dto;
        }
        searchConditionList.forEach(item -> {
            SearchType type = item.getSearchType();
            switch (type) {
                case GE:
                    // Range bounds go to Left and Right fields, which take the raw string value.
                    String geFieldName = toCamelCase(item.getColumnName()) + "Left";
                    setValueByGeOrLeAttributeName(geFieldName, dto, item);
                    break;
                case LE:
                    String leFieldName = toCamelCase(item.getColumnName()) + "Right";
                    setValueByGeOrLeAttributeName(leFieldName, dto, item);
                    break;
                case LIKE:
                    // like 比如条形码写了1234,对于like，是对数据库中的此字段values遍历做like查询 example: like ("%1234%" or "%5678%")
                    String likeFieldName = getLikeFieldName(item);
                    setValueByAttributeName(likeFieldName, dto, item);
                    break;
                default:
                    // IN, EQUALS and any other type share the List field, filled from the
                    // comma-separated value.
                    String fieldName = toCamelCase(item.getColumnName()) + "List";
                    setValueByAttributeName(fieldName, dto, item);
            }
        });
        return dto;
    }

    /**
     * 获取like查询类型的字段名
     *
     * @param item
     * @return
     */
    private String getLikeFieldName(SearchCondition item) {
        // For example, ps_bar_code becomes psBarCode, then likePsBarCodeList.
        String camelCase = toCamelCase(item.getColumnName());
        char firstChar = Character.toUpperCase(camelCase.charAt(0));
        camelCase = firstChar + camelCase.substring(1);
        return "like" + camelCase + "List";
    }


    /**
     * Only fields declared on the DTO class itself are found, not inherited ones.
     */
    private void setValueByAttributeName(String attributeName, FcInputInvoiceExpenseDetailQueryDTO dto, SearchCondition item) {
        try {
            Field field = FcInputInvoiceExpenseDetailQueryDTO.class.getDeclaredField(attributeName);
            field.setAccessible(true);
            // The comma-separated value becomes a list of strings, so "A,B" gives [A, B].
            field.set(dto, Arrays.asList(item.getSearchValue().split(",")));
        } catch (Exception e) {
            // When no field has the name or the value type does not fit, the exception is logged
            // at info and only that condition is dropped.
            log.info("[进项发表查询] 赋值dto报错, e:{}", ExceptionUtils.getMessage(e));
        }

    }

    /**
     * Same lookup as setValueByAttributeName, but it stores the raw search string, as the range
     * bound fields expect.
     */
    private void setValueByGeOrLeAttributeName(String attributeName, FcInputInvoiceExpenseDetailQueryDTO dto, SearchCondition item) {
        try {
            Field field = FcInputInvoiceExpenseDetailQueryDTO.class.getDeclaredField(attributeName);
            field.setAccessible(true);
            // The whole value, commas included, is stored as one string.
            field.set(dto, item.getSearchValue());
        } catch (Exception e) {
            log.info("[进项发表查询] 赋值dto报错, e:{}", ExceptionUtils.getMessage(e));
        }
    }


    /**
     * Underscores are removed and the following character uppercased, and every other character
     * lowercased. INVOICE_MONEY becomes invoiceMoney, and a__b becomes aB.
     */
    private static String toCamelCase(String input) {
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = false;
        for (char c : input.toCharArray()) {
            if (c == '_') {
                capitalizeNext = true;
            } else {
                if (capitalizeNext) {
                    result.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                } else {
                    result.append(Character.toLowerCase(c));
                }
            }
        }
        return result.toString();
    }


    /**
     * Builds a where fragment by text concatenation. Columns in subTableNames get alias ied and
     * all others ii, columns in exceptParams are skipped, and a null or empty list returns null.
     */
    @Deprecated
    private String buildSql(List<SearchCondition> searchConditionList, String... exceptParams) {
        String subTableNames = "ps_sku_third_wms_code,ps_spu_code,ps_spu_name,ps_sku_code,ps_sku_name,ps_bar_code,ps_spu_type";
        Set<String> subTableSet = Arrays.stream(subTableNames.split(",")).collect(Collectors.toSet());
        if (CollUtil.isEmpty(searchConditionList)) {
            return null;
        }
        Set<String> exceptParamSet = Arrays.stream(exceptParams).collect(Collectors.toSet());
        StringBuilder sql = new StringBuilder();
        String tableName = "ii";// 默认是进项表别名
        String ge = ">=";
        String le = "<=";
        String split = "'";
        String space = " ";
        String like = "LIKE";
        String likeFormat = "%";
        String in = "IN";
        String leftBracket = "(";
        String rightBracket = ")";
        String or = "or";
        String equals = "=";
        // Every condition starts with its own relation word, so the leading always-true clause
        // lets even the first one be appended unchanged.
        sql.append("1 = 1").append(space);// 后面sql可以放心的拼接逻辑了
        for (SearchCondition item : searchConditionList) {
            if (exceptParamSet.contains(item.getColumnName())) {
                continue;
            }
            if (subTableSet.contains(item.getColumnName())) {
                tableName = "ied";
            } else {
                tableName = "ii";
            }
            SearchType type = item.getSearchType();
            switch (type) {
                case GE:
                    sql.append(item.getPreConditionRelation()).append(space).append(tableName).append(".").append(item.getColumnName()).append(space);
                    sql.append(ge).append(space).append(split).append(item.getSearchValue()).append(split);
                    break;
                case LE:
                    sql.append(item.getPreConditionRelation()).append(space).append(tableName).append(".").append(item.getColumnName()).append(space);
                    sql.append(le).append(space).append(split).append(item.getSearchValue()).append(split);
                    break;
                case LIKE:
                    // like 比如条形码写了1234,对于like，是对数据库中的此字段values遍历做like查询 example: like ("%1234%" or "%5678%")
                    sql.append(item.getPreConditionRelation()).append(space);
                    String[] likeSearchValue = item.getSearchValue().split(",");
                    sql.append(leftBracket).append(space);
                    for (String searchValue : likeSearchValue) {
                        sql.append(tableName).append(".").append(item.getColumnName()).append(space);
                        sql.append(like).append(space).append(split).append(likeFormat).append(searchValue).append(likeFormat).append(split).append(space);
                        sql.append(or).append(space);
                    }
                    // 拼接完成去除or
                    sql.replace(sql.length() - 3, sql.length(), "");
                    // The three characters removed just before are the trailing "or " left by the
                    // loop. "( ii.x LIKE '%1%' or " becomes "( ii.x LIKE '%1%' " and then gets its
                    // closing bracket.
                    sql.append(rightBracket);
                    break;
                case IN:
                    sql.append(item.getPreConditionRelation()).append(space).append(tableName).append(".").append(item.getColumnName()).append(space);
                    // IN places the search value between brackets exactly as given.
                    sql.append(in).append(space).append(leftBracket).append(item.getSearchValue()).append(rightBracket);
                    break;
                case EQUALS:
                    sql.append(item.getPreConditionRelation()).append(space);
                    String[] equalSearchValue = item.getSearchValue().split(",");
                    sql.append(leftBracket).append(space);
                    for (String searchValue : equalSearchValue) {
                        sql.append(tableName).append(".").append(item.getColumnName()).append(space);
                        sql.append(equals).append(space).append(split).append(searchValue).append(split).append(space);
                        sql.append(or).append(space);
                    }
                    // 拼接完成去除or
                    sql.replace(sql.length() - 3, sql.length(), "");
                    // EQUALS builds an OR chain of equality tests over the comma-separated values,
                    // trimmed the same way as LIKE.
                    sql.append(rightBracket);
                    break;
                default:
            }
            sql.append(space);
        }
        return sql.toString();
    }

    /**
     * Reads only the pay_status and ps_spu_type conditions, each split on commas into the matching
     * list.
     */
    @Deprecated
    private FcInputInvoiceExpenseDetailQueryDTO covertSearchCondition(QueryDynamicFormDataRequest request) {
        if (Objects.isNull(request)) {
            return new FcInputInvoiceExpenseDetailQueryDTO();
        }
        CommonSearchRequest jsonData = request.getJsonData();
        List<SearchCondition> searchConditionList = jsonData.getSearchCondition();
        FcInputInvoiceExpenseDetailQueryDTO dto = new FcInputInvoiceExpenseDetailQueryDTO();
        if (CollUtil.isEmpty(searchConditionList)) {
            return dto;
        }
        // 实付状态
        String payStatus = "pay_status";
        SearchCondition payStatusCondition = getSearchCondition(searchConditionList, payStatus);
        if (Objects.nonNull(payStatusCondition)) {
            String searchValue = payStatusCondition.getSearchValue();
            String[] split = searchValue.split(",");
            dto.setPayStatusList(Arrays.asList(split));
        }
        // spu类型
        String psSpuType = "ps_spu_type";
        SearchCondition psSpuTypeCondition = getSearchCondition(searchConditionList, psSpuType);
        if (Objects.nonNull(psSpuTypeCondition)) {
            String searchValue = psSpuTypeCondition.getSearchValue();
            String[] split = searchValue.split(",");
            dto.setPsSpuTypeList(Arrays.asList(split));
        }
        return dto;
    }


    /**
     * Returns a condition with the given column name, or null when none matches.
     */
    public SearchCondition getSearchCondition(List<SearchCondition> searchConditionList, String columnName) {
        return searchConditionList.stream().filter(s -> StrUtil.equals(s.getColumnName(), columnName)).findAny().orElse(null);
    }

    /**
     * 查询内合计字段
     * 分页时按当前页记录id查询合计，不分页时按查询条件汇总
     *
     * @param queryDataRequest
     * @return
     */
    public ApiResponse<JSONObject> queryInvoiceSum(QueryDynamicFormDataRequest queryDataRequest) {
        // Runs the full grid query, so the records carry the derived and formatted pay and
        // verification fields summed below.
        ApiResponse<PageResponse<JSONObject>> pageResponseApiResponse = queryInvoiceList(queryDataRequest);
        PageResponse<JSONObject> content = pageResponseApiResponse.getContent();
        List<JSONObject> records = content.getRecords();
        // The formatted strings carry thousands separators, stripped before parsing, so "1,234.50"
        // adds 1234.50. Blank values are skipped, and for pay_money so is the literal "0".
        BigDecimal payMoney = records.stream().filter(item -> StrUtil.isNotBlank(item.getString("pay_money")) && !"0".equals(item.getString("pay_money"))).map(item -> new BigDecimal(item.getString("pay_money").replace(",", ""))).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal notPayMoney = records.stream().filter(item -> StrUtil.isNotBlank(item.getString("not_pay_money"))).map(item -> new BigDecimal(item.getString("not_pay_money").replace(",", ""))).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal notVerificationMoney = records.stream().filter(item -> StrUtil.isNotBlank(item.getString("not_verification_money"))).map(item -> new BigDecimal(item.getString("not_verification_money").replace(",", ""))).reduce(BigDecimal.ZERO, BigDecimal::add);
        // 使用虚拟表查询合计
        queryDataRequest.setTableName("fc_input_invoice_vr");
        // Both stay null when the paged branch finds no usable ids; that case is handled after the
        // branches.
        ApiResponse<JSONObject> jsonObjectApiResponse = null;
        JSONObject jsonObject = null;
        // With a page index the sum covers only the ids on the current page. Without one, the
        // converted search conditions are summed as a whole.
        if (Objects.nonNull(queryDataRequest.getJsonData().getPageIndex())) {
            // 根据当前页记录的id查询内合计
            String id = "id";
            if (CollUtil.isNotEmpty(records)) {
                // For example, records with ids 5, 8 and 9 give the IN value "5,8,9".
                String ids = records.stream()
                        .filter(item -> StrUtil.isNotBlank(item.getString(id)))
                        .map(it -> it.getString(id))
                        .collect(Collectors.joining(","));
                if (StringUtils.isNotEmpty(ids)) {
                    SearchCondition condition = new SearchCondition();
                    condition.setSearchType(SearchType.IN);
                    condition.setColumnName(id);
                    condition.setPreConditionRelation(ConditionRelation.AND);
                    condition.setSearchValue(ids);
                    // The fresh request carries a single IN condition on the page's ids, plus the
                    // table name that was just set.
                    QueryDynamicFormDataRequest queryDataReq = new QueryDynamicFormDataRequest();// 防止原始请求污染
                    queryDataReq.setTableName(queryDataRequest.getTableName());
                    queryDataReq.setJsonData(new CommonSearchRequest());
                    queryDataReq.getJsonData().setSearchCondition(new ArrayList<>());
                    queryDataReq.getJsonData().getSearchCondition().add(condition);
                    queryDataReq.getJsonData().setPageIndex(1L);
                    // A page size equal to the record count lets one page cover every id in the IN
                    // list.
                    queryDataReq.getJsonData().setPageSize((long) records.size());
                    jsonObjectApiResponse = baseDynamicTableApi.querySumGridDynamicFormData(queryDataReq);
                    jsonObject = jsonObjectApiResponse.getContent();
                }
            }
        } else {
            // 进项虚拟表合计查询
            FcInputInvoiceExpenseDetailQueryDTO detailInfoDTO = covertSearchConditionV2(queryDataRequest);
            // Here the sum query reuses the same condition conversion as the grid, so both cover
            // the same rows.
            jsonObjectApiResponse = inputInvoiceService.querySumV2(detailInfoDTO);
            // 格式化金额
            jsonObject = jsonObjectApiResponse.getContent();
            // Sum fields are formatted exactly like the grid's money columns.
            jsonObject.put("verification_money", getMoneyData(jsonObject.getBigDecimal("verification_money")));
            jsonObject.put("ex_tax_money", getMoneyData(jsonObject.getBigDecimal("ex_tax_money")));
            jsonObject.put("tax_money", getMoneyData(jsonObject.getBigDecimal("tax_money")));
            jsonObject.put("invoice_money", getMoneyData(jsonObject.getBigDecimal("invoice_money")));
        }
        /**
         * 内合计数据封装-实付是从费用单维度聚合的结果
         * 没有合计结果时需要判空处理
         */
        if (jsonObject == null) {
            // A fresh object, holding only the three page sums, is used when no sum query ran.
            jsonObject = new JSONObject();
        }
        // These three always come from the page records and replace any value the sum query
        // returned.
        jsonObject.put("pay_money", getMoneyData(payMoney));
        jsonObject.put("not_pay_money", getMoneyData(notPayMoney));
        jsonObject.put("not_verification_money", getMoneyData(notVerificationMoney));
        // Without a sum query response a new success response with code 000 is built. Otherwise
        // the sum response is returned, carrying the object modified above.
        if (jsonObjectApiResponse == null) {
            return ApiResponse.success(jsonObject, "000", "success");
        } else {
            return jsonObjectApiResponse;
        }
    }

  /**
     * 查询进项发票池链接
     * @param jsonData
     * @return
     */
    public ApiResponse<String> queryHlyInputInvoicePoolUrl(FcInputInvoiceParamDTO jsonData) {
        // Both assertions throw an IllegalArgumentException: first for a missing id, then for an
        // invoice that does not exist.
        Assert.notNull(jsonData.getId(), "进项发票id不得为空");
        FcInputInvoice inputInvoice = inputInvoiceService.getById(jsonData.getId());
        Assert.notNull(inputInvoice, "进项发票不存在");
        InvoicePoolDTO invoicePoolDTO = new InvoicePoolDTO();
        // defaultString replaces only null, so an empty jumpMode or associateTab is sent as an
        // empty string.
        invoicePoolDTO.setJump_mode(StringUtils.defaultString(jsonData.getJumpMode(), "1001"));
        invoicePoolDTO.setAssociate_tab(StringUtils.defaultString(jsonData.getAssociateTab(), "edit"));
        // The invoice's own code identifies it to the pool as the business code.
        invoicePoolDTO.setBusiness_code(inputInvoice.getCode());
        LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // The current user's phone number is sent as the employee id.
        invoicePoolDTO.setEmployee_id(loginUserInfo.getPhoneNumber());
        // The link returned by the adapter is wrapped unchanged in a success response.
        return ApiResponse.success(ticAdapter.getInputInvoicePoolUrl(invoicePoolDTO));
    }

}
