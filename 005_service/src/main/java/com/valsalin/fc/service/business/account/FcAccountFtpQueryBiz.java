/*
 * Builds filters for fund-flow record queries and runs paged, count and sum queries through
 * FcAccountFtpService. There are two ways in: queryAccountManageByPage takes a ready DTO whose raw
 * text fields covertDto splits into lists, while list and listSummary take a dynamic-form request.
 * For those two, covertSearchCondition sends each SearchCondition by column name to dealNewLine,
 * dealDropDown, dealInterval or dealCommon. Amount fields in the results pass through
 * BigDecimalUtils before being wrapped in an ApiResponse. Exceptions in every public method are
 * logged and turned into failed responses, and the injected service is the class's only field
 * besides the logger.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpPageVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryByPageDTO;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.FcCommonUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 资金流水查询
 * </p>
 *
 */
@Service
public class FcAccountFtpQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountFtpQueryBiz.class);

    /**
     * Injected repository service used by every query method; it is the only collaborator this
     * class holds.
     */
    @Resource
    private FcAccountFtpService fcAccountFtpService;


    /**
     * 资金流水查询
     *
     * @param queryDTO
     * @return
     */
    public ApiResponse<FcBasePage<FcAccountFtpPageVO>> queryAccountManageByPage(FcAccountFtpQueryByPageDTO queryDTO) {
        // A null DTO fails at once, before any logging, conversion or query.
        if (queryDTO == null) {
            return ApiResponse.failed("流水查询入参不能为空！");
        }
        // The guard means JSON.toJSONString on the input runs only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("流水分页查询入参:{}", JSON.toJSONString(queryDTO));
        }
        // Declared outside the try so the filled page can be returned after it.
        FcBasePage<FcAccountFtpPageVO> page;
        try {
            // Must run before the query: it fills the list and IsFuzzy fields on queryDTO in place
            // from the raw text fields the query reads.
            covertDto(queryDTO);
            // The page takes its number and size from the DTO and is passed into the service call;
            // records are set by this code only when the result is non-empty.
            page = new FcBasePage<>(queryDTO.getPageNum(), queryDTO.getPageSize());
            List<FcAccountFtpPageVO> voList = fcAccountFtpService.queryAccountFtpByPage(page, queryDTO);
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(voList)) {
                // Each row's payments and freeze amounts are passed through
                // BigDecimalUtils.getValue before the page is returned.
                voList.forEach(o -> {
                    o.setPaymentsAmount(BigDecimalUtils.getValue(o.getPaymentsAmount()));
                    o.setFreezeAmount(BigDecimalUtils.getValue(o.getFreezeAmount()));
                });
                page.setRecords(voList);
            }
        } catch (Exception e) {
            log.error("流水分页查询异常:", e);
            // Any exception, including one thrown while converting the DTO, becomes a failure
            // whose text ends with the exception message.
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(page);
    }

    /**
     * dto转换
     * @param queryDTO
     */
    private void covertDto(FcAccountFtpQueryByPageDTO queryDTO) {
        /**
         * / 入账流水号
         */
        String entryTradeNo = queryDTO.getEntryTradeNo();
        // A value containing a newline is split on "\n" and marked exact (IsFuzzy 0); otherwise it
        // is split on single spaces and marked fuzzy (1). Example: "A1\nB2" gives ["A1","B2"] with
        // 0, and "A1  B2" splits to ["A1","","B2"], which becomes ["A1","B2"] with 1.
        if (StringUtils.isNotEmpty(entryTradeNo)) {
            String[] split;
            if (entryTradeNo.contains("\n")) {
                //如果两行，用换行算法
                split = entryTradeNo.split("\n");
                queryDTO.setEntryTradeNoIsFuzzy(0);
            } else {
                split = entryTradeNo.split(" ");
                queryDTO.setEntryTradeNoIsFuzzy(1);
            }
            // Empty tokens left by repeated separators are dropped before trimming, so a token
            // that only becomes empty after trimAllSpace stays in the list.
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
            list.replaceAll(FcCommonUtil::trimAllSpace);
            // Only the list and flag are set; the original string field on the DTO is left
            // unchanged.
            queryDTO.setEntryTradeNoList(list);
        }
        /**
         * / 费用单号
         */
        String expenseNo = queryDTO.getExpenseNo();
        // Same split and fuzzy rule as the entry trade number, applied to the expense number.
        if (StringUtils.isNotEmpty(expenseNo)) {
            String[] split;
            if (expenseNo.contains("\n")) {
                //如果两行，用换行算法
                split = expenseNo.split("\n");
                queryDTO.setExpenseNoIsFuzzy(0);
            } else {
                split = expenseNo.split(" ");
                queryDTO.setExpenseNoIsFuzzy(1);
            }
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
            list.replaceAll(FcCommonUtil::trimAllSpace);
            queryDTO.setExpenseNoList(list);
        }
        /**
         * / 来源单据号
         */
        String sourceBillNo = queryDTO.getSourceBillNo();
        // Same split and fuzzy rule again, applied to the source bill number.
        if (StringUtils.isNotEmpty(sourceBillNo)) {
            String[] split;
            if (sourceBillNo.contains("\n")) {
                //如果两行，用换行算法
                split = sourceBillNo.split("\n");
                queryDTO.setSourceBillNoIsFuzzy(0);
            } else {
                split = sourceBillNo.split(" ");
                queryDTO.setSourceBillNoIsFuzzy(1);
            }
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
            list.replaceAll(FcCommonUtil::trimAllSpace);
            queryDTO.setSourceBillNoList(list);
        }
    }


    /**
     * 资金流水列表查询
     *
     * @param request
     * @return
     */
    public ApiResponse<PageResponse<JSONObject>> list(QueryDynamicFormDataRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("流水列表查询框架入参:{}", JSON.toJSONString(request));
        }
        PageResponse<JSONObject> pageResponse = new PageResponse<>();
        try {
            // The framework search request carries both the filter conditions and the paging
            // values used below.
            CommonSearchRequest searchRequest = request.getJsonData();
            ApiResponse<FcAccountFtpQueryByPageDTO> response = covertSearchCondition(searchRequest.getSearchCondition());
            // A non-success conversion returns a success response with no content instead of
            // running any query.
            if (!response.isSuccess()) {
                return ApiResponse.success();
            }
            FcAccountFtpQueryByPageDTO dto = response.getContent();
            // When there are no conditions the conversion carries no DTO, so a blank one is used
            // and the query runs with no filters.
            if (dto == null) {
                dto = new FcAccountFtpQueryByPageDTO();
            }
            //列表查询数量
            int total = fcAccountFtpService.queryAccountFtpListByCount(dto);
            // A missing page size or index from the request becomes 0.
            dto.setPageSize(searchRequest.getPageSize() != null ? searchRequest.getPageSize().intValue() : 0);
            dto.setPageNum(searchRequest.getPageIndex() != null ? searchRequest.getPageIndex().intValue() : 0);
            //列表查询
            List<JSONObject> objectList = fcAccountFtpService.queryAccountFtpListByPage(null, dto);
            if (CollUtil.isNotEmpty(objectList)) {
                // Each row's amount fields are reformatted in place.
                objectList.forEach(this::dealPercentile);
            }
            pageResponse.setPageSize((long) dto.getPageSize());
            // Total pages is total divided by page size, rounded up: total 45 with size 20 gives 2
            // with remainder 5, so 3; total 40 gives exactly 2.
            int totalPage = total / dto.getPageSize();
            pageResponse.setTotalPage(total % dto.getPageSize() == 0 ? totalPage : totalPage + 1);
            pageResponse.setPageIndex((long) dto.getPageNum());
            pageResponse.setTotalNum((long) total);
            pageResponse.setRecords(objectList);
        } catch (Exception e) {
            log.error("资金流水列表查询异常:", e);
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success(pageResponse);
    }

    /**
     * 资金流水列表查询统计框架
     *
     * @param request
     * @return
     */
    public ApiResponse<JSONObject> listSummary(QueryDynamicFormDataRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("流水列表查询统计框架入参:{}", JSON.toJSONString(request));
        }
        // Starts empty and is returned as is if nothing below fills it.
        JSONObject jsonObject = new JSONObject();
        try {
            CommonSearchRequest searchRequest = request.getJsonData();
            ApiResponse<FcAccountFtpQueryByPageDTO> response = covertSearchCondition(searchRequest.getSearchCondition());
            if (!response.isSuccess()) {
                return ApiResponse.success();
            }
            FcAccountFtpQueryByPageDTO dto = response.getContent();
            if (dto == null) {
                dto = new FcAccountFtpQueryByPageDTO();
            }
            Long pageSize = searchRequest.getPageSize();
            Long pageIndex = searchRequest.getPageIndex();
            // Without both paging values, the sum covers the whole filtered result through
            // queryAccountFtpListBySum; with both, it covers only the rows of the requested page.
            if (pageSize == null || pageIndex == null) {
                jsonObject = fcAccountFtpService.queryAccountFtpListBySum(dto);
                // If the sum query returns null, that null is what goes into the success response.
                if (jsonObject != null) {
                    jsonObject.put("freeze_amount", BigDecimalUtils.dieTausendstel(jsonObject.getBigDecimal("freeze_amount")));
                    jsonObject.put("payments_amount", BigDecimalUtils.dieTausendstel(jsonObject.getBigDecimal("payments_amount")));
                }
            } else {
                dto.setPageSize(pageSize.intValue());
                dto.setPageNum(pageIndex.intValue());
                // Seeds both fields with "0.00" so an empty page still reports them; a non-empty
                // page overwrites both.
                suppSumField(jsonObject);
                List<JSONObject> objectList = fcAccountFtpService.queryAccountFtpListByPage(null, dto);
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(objectList)) {
                    // Each row's value passes through BigDecimalUtils.getBigDecimal and is summed
                    // from ZERO before dieTausendstel is applied to the total. For example, rows
                    // of 10.5 and 2 sum to 12.5 before formatting.
                    jsonObject.put("freeze_amount", BigDecimalUtils.dieTausendstel(objectList.stream().map(o -> BigDecimalUtils.getBigDecimal(o.getBigDecimal("freeze_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    jsonObject.put("payments_amount", BigDecimalUtils.dieTausendstel(objectList.stream().map(o -> BigDecimalUtils.getBigDecimal(o.getBigDecimal("payments_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                }
            }
        } catch (Exception e) {
            log.error("流水列表查询统计框架异常:", e);
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success(jsonObject);
    }

    /**
     * Mutates one result row in place; keys whose value is null or absent are left untouched.
     */
    private void dealPercentile(JSONObject object) {
        BigDecimal freezeAmount = object.getBigDecimal("freeze_amount");
        if(freezeAmount!=null){
            // compareTo is used rather than equals so that both 0 and 0.00 count as zero; a zero
            // freeze or payments amount becomes null instead of being formatted.
            if(freezeAmount.compareTo(BigDecimal.ZERO)==0){
                object.put("freeze_amount", null );
            }else{
                object.put("freeze_amount", BigDecimalUtils.dieTausendstel(freezeAmount));
            }
        }
        BigDecimal paymentsAmount = object.getBigDecimal("payments_amount");
        if(paymentsAmount!=null){
            if(paymentsAmount.compareTo(BigDecimal.ZERO)==0){
                object.put("payments_amount", null );
            }else{
                object.put("payments_amount", BigDecimalUtils.dieTausendstel(paymentsAmount));
            }
        }
        // 金额处理下
        BigDecimal balance = object.getBigDecimal("balance");
        if (balance != null) {
            object.put("balance", BigDecimalUtils.dieTausendstel(balance));
        }
        BigDecimal availableBalance = object.getBigDecimal("available_balance");
        if (availableBalance != null) {
            object.put("available_balance", BigDecimalUtils.dieTausendstel(availableBalance));
        }
        BigDecimal freezeBalance = object.getBigDecimal("freeze_balance");
        if (freezeBalance != null) {
            object.put("freeze_balance", BigDecimalUtils.dieTausendstel(freezeBalance));
        }
    }

    /**
     * 框架入参转dto
     *
     * @param searchCondition
     * @return
     */
    ApiResponse<FcAccountFtpQueryByPageDTO> covertSearchCondition(List<SearchCondition> searchCondition) {
        // A null or empty condition list returns success with no DTO, which both callers replace
        // with a blank DTO.
        if (CollectionUtils.isNotEmpty(searchCondition)) {
            //金额格式
            boolean isLegal = FcCommonUtil.checkMoneyIsLegal(searchCondition, getMoneyColumn());
            if (!isLegal) {
                ApiResponse.failed("金额格式有误！");
            }
            FcAccountFtpQueryByPageDTO dto = new FcAccountFtpQueryByPageDTO();
            // Conditions are applied in order, and setters replace values, so a repeated column
            // keeps only its last condition.
            for (SearchCondition condition : searchCondition) {
                String columnName = condition.getColumnName();
                // These two checks run in addition to the routing below; both column names also
                // reach dealCommon, where neither matches a case.
                if ("fc_platform_account_name".equalsIgnoreCase(columnName)) {
                    dto.setFcPlatformAccountName(condition.getSearchValue());
                }
                if ("refund_status_is_null".equalsIgnoreCase(columnName)) {
                    String searchValue = condition.getSearchValue();
                    // The flag is taken only from a single value; a comma-separated multi-select
                    // is ignored.
                    if (StringUtils.isNotEmpty(searchValue) && !searchValue.contains(",")) {
                        dto.setIsRelationCreditBill(searchValue);
                    }
                }
                // Routing is exclusive and checked in this order; any column not in the three
                // lists goes to dealCommon. A null column name fails in dealCommon's switch with a
                // NullPointerException, which the callers turn into a failed response.
                if (getNewLineColumn().contains(columnName)) {
                    //换行查询
                    dealNewLine(dto, condition);
                } else if (getDropDownColumn().contains(columnName)) {
                    //下拉等于
                    dealDropDown(dto, condition);
                } else if (getIntervalColumn().contains(columnName)) {
                    //时间、金额 区间查询
                    dealInterval(dto, condition);
                } else {
                    // 其他参数
                    dealCommon(dto, condition);
                }
            }
            return ApiResponse.success(dto);
        } else {
            return ApiResponse.success();
        }
    }

    /**
     * 其他参数
     *
     * @param dto
     * @param condition
     */
    private void dealCommon(FcAccountFtpQueryByPageDTO dto, SearchCondition condition) {
        // Values here are stored exactly as given, with no splitting or trimming; unknown columns
        // fall to the empty default.
        String searchValue = condition.getSearchValue();
        switch (condition.getColumnName()) {
            case "service_node":
                dto.setServiceNode(searchValue);
                break;
            case "opposite_message":
                dto.setOppositeMessage(searchValue);
                break;
            case "entry_trade_no":
                dto.setEntryTradeNo(searchValue);
                break;
            case "fc_fr_register_no":
                dto.setFcFrRegisterNo(searchValue);
                break;
            case "serial_no":
                dto.setSerialNo(searchValue);
                break;
            case "remark":
                dto.setRemark(searchValue);
                break;
            case "fc_credit_bill_no":
                dto.setFcCreditBillNo(searchValue);
                break;
            case "create_user_name":
                dto.setCreateUserName(searchValue);
                break;
            default:
        }
    }

    /**
     * 换行参数
     *
     * @param dto
     * @param condition
     */
    private void dealNewLine(FcAccountFtpQueryByPageDTO dto, SearchCondition condition) {
        // Blank values are skipped. EQUALS marks the column exact (0) and LIKE marks it fuzzy (1);
        // any other search type leaves the flag unset.
        if (condition != null && StringUtils.isNotEmpty(condition.getSearchValue())) {
            SearchType searchType = condition.getSearchType();
            if (SearchType.EQUALS.equals(searchType)) {
                suppIsFuzzy(dto, condition.getColumnName(), 0);
            } else if (SearchType.LIKE.equals(searchType)) {
                suppIsFuzzy(dto, condition.getColumnName(), 1);
            }
            // Values are split on commas: "A, B,,C" gives ["A"," B","C"] after empty tokens are
            // dropped, then each token passes through StringUtil.trimAllSpace.
            String[] split = condition.getSearchValue().split(",");
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
            list.replaceAll(StringUtil::trimAllSpace);
            // The cases match getNewLineColumn one for one, so every column routed here sets a
            // list.
            switch (condition.getColumnName()) {
                case "bill_no":
                    dto.setBillNoList(list);
                    break;
                case "account_no":
                    dto.setAccountNoList(list);
                    break;
                case "account_name":
                    dto.setAccountNameList(list);
                    break;
                case "source_bill_no":
                    dto.setSourceBillNoList(list);
                    break;
                case "expense_no":
                    dto.setExpenseNoList(list);
                    break;
                case "sub_account":
                    dto.setSubAccountList(list);
                    break;
                default:
            }
        }
    }

    /**
     * 补充模糊、非模糊查询
     *
     * @param dto
     * @param columnName
     */
    private void suppIsFuzzy(FcAccountFtpQueryByPageDTO dto, String columnName, Integer isFuzzy) {
        // Callers pass 0 for exact matching and 1 for fuzzy matching; a column with no case is
        // ignored.
        switch (columnName) {
            case "bill_no":
                dto.setBillNoIsFuzzy(isFuzzy);
                break;
            case "account_no":
                dto.setAccountNoIsFuzzy(isFuzzy);
                break;
            case "account_name":
                dto.setAccountNameIsFuzzy(isFuzzy);
                break;
            case "source_bill_no":
                dto.setSourceBillNoIsFuzzy(isFuzzy);
                break;
            case "expense_no":
                dto.setExpenseNoIsFuzzy(isFuzzy);
                break;
            case "sub_account":
                dto.setSubAccountIsFuzzy(isFuzzy);
                break;
            default:
        }
    }

    /**
     * 下拉多选
     *
     * @param dto
     * @param condition
     */
    private void dealDropDown(FcAccountFtpQueryByPageDTO dto, SearchCondition condition) {
        if (condition != null && StringUtils.isNotEmpty(condition.getSearchValue())) {
            // Drop-down selections arrive as one comma-separated string and are split and trimmed
            // the same way as in dealNewLine.
            String[] split = condition.getSearchValue().split(",");
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
            list.replaceAll(StringUtil::trimAllSpace);
            switch (condition.getColumnName()) {
                case "source_bill":
                    dto.setSourceBillList(list);
                    break;
                case "source_bill_type":
                    dto.setSourceBillTypeList(list);
                    break;
                case "finance_type":
                    dto.setFinanceTypeList(list);
                    break;
                case "payments_type":
                    dto.setPaymentsTypeList(list);
                    break;
                case "currency":
                    dto.setCurrencyList(list);
                    break;
                case "refund_status":
                    // The refund_status column fills the repayment status list, and
                    // bill_confirm_status further down fills the repayment confirm status list.
                    dto.setRepaymentStatusList(list);
                    break;
                case "bill_check_status":
                    dto.setCheckStatusList(list);
                    break;
                case "fc_platform_account_id":
                    // Each token is parsed with Long.valueOf; a non-numeric token throws
                    // NumberFormatException, which the public callers turn into a failed response.
                    // The id and ps_brand_id cases below work the same way.
                    dto.setFcPlatformAccountIdList(list.stream().map(Long::valueOf).collect(Collectors.toList()));
                    break;
                case "pay_type":
                    dto.setPayTypeList(list);
                    break;
                case "pay_way":
                    dto.setPayWayList(list);
                    break;
                case "bill_confirm_status":
                    dto.setRepaymentConfirmStatusList(list);
                    break;
                case "id":
                    dto.setIdList(list.stream().map(Long::valueOf).collect(Collectors.toList()));
                    break;
                case "ps_brand_id":
                    dto.setPsBrandIdList(list.stream().map(Long::valueOf).collect(Collectors.toList()));
                    break;
                default:
            }
        }
    }

    /**
     * 时间、金额区间查询
     *
     * @param dto
     * @param condition
     */
    private void dealInterval(FcAccountFtpQueryByPageDTO dto, SearchCondition condition) {
        String columnName = condition.getColumnName();
        String searchValue = condition.getSearchValue();
        // LE sets upper bounds (End or Max) and GE sets lower bounds (Start or Min), so a range
        // arrives as two conditions on the same column; other search types are ignored.
        if (SearchType.LE.equals(condition.getSearchType())) {
            switch (columnName) {
                case "entry_time_format":
                    // Date text is turned into a date by DateUtil.getDate.
                    dto.setEntryTimeEnd(DateUtil.getDate(searchValue));
                    break;
                case "create_time_format":
                    dto.setCreateTimeEnd(DateUtil.getDate(searchValue));
                    break;
                case "payments_amount":
                    // Amount text that BigDecimal cannot parse ends in AssertUtils.throwMsg.
                    dto.setPaymentsAmountMax(checkBigDecimal(searchValue));
                    break;
                case "freeze_amount":
                    dto.setFreezeAmountMax(checkBigDecimal(searchValue));
                    break;
                default:
            }
        } else if (SearchType.GE.equals(condition.getSearchType())) {
            switch (columnName) {
                case "entry_time_format":
                    dto.setEntryTimeStart(DateUtil.getDate(searchValue));
                    break;
                case "create_time_format":
                    dto.setCreateTimeStart(DateUtil.getDate(searchValue));
                    break;
                case "payments_amount":
                    dto.setPaymentsAmountMin(checkBigDecimal(searchValue));
                    break;
                case "freeze_amount":
                    dto.setFreezeAmountMin(checkBigDecimal(searchValue));
                    break;
                default:
            }
        }
    }

    /**
     * Column names that covertSearchCondition sends to dealDropDown; a new list is built on each
     * call.
     */
    private List<String> getDropDownColumn() {
        return Lists.newArrayList("id", "source_bill", "source_bill_type", "finance_type", "payments_type", "currency", "refund_status", "bill_check_status", "fc_platform_account_id", "pay_type", "pay_way", "ps_brand_id", "bill_confirm_status");
    }

    /**
     * Column names handled by dealNewLine; they match the cases in dealNewLine and suppIsFuzzy.
     */
    private List<String> getNewLineColumn() {
        return Lists.newArrayList("bill_no", "account_no", "account_name", "source_bill_no", "expense_no", "sub_account");
    }

    /**
     * getMoneyColumn returns a new list each call, so adding the two time columns here does not
     * change the list used for the money check.
     */
    private List<String> getIntervalColumn() {
        List<String> intervalColumn = getMoneyColumn();
        intervalColumn.add("entry_time_format");
        intervalColumn.add("create_time_format");
        return intervalColumn;
    }

    /**
     * Used both for the money-format check and as the amount part of the interval columns.
     */
    private List<String> getMoneyColumn() {
        return Lists.newArrayList("payments_amount", "freeze_amount");
    }


    /**
     * 补充字段
     *
     * @param jsonObject
     */
    private void suppSumField(JSONObject jsonObject) {
        // Seeded as strings, not BigDecimal, and kept only when the page has no rows.
        jsonObject.put("freeze_amount", "0.00");
        jsonObject.put("payments_amount", "0.00");
    }

    /**
     * new BigDecimal accepts forms such as "12.50", "-3" or "1E3"; any exception, including one
     * from null input, goes to AssertUtils.throwMsg.
     */
    private BigDecimal checkBigDecimal(String searchValue) {
        try {
            return new BigDecimal(searchValue);
        } catch (Exception e) {
            AssertUtils.throwMsg("金额格式有误！");
        }
        return null;
    }
}
