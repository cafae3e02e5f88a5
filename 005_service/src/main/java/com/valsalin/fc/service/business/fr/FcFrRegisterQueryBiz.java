/*
 * Serves the list page and the totals row of the collection register (实收登记) screen from one set of
 * search conditions. covertSearchCondition sorts each condition into a multi-value, drop-down,
 * range or single-value handler, and each handler fills fields of an FcFrRegisterListByPageDTO.
 * list then narrows by detail source bill numbers, adds paging and ordering, and runs a count
 * query and a page query. It merges flow amounts per register id and formats the money fields
 * through dealPercentile. listSumField reuses the same conversion to build the totals, either from
 * the current page or from a summing query. getQueryConditionDTO builds the same DTO without
 * running any query.
 */
package com.valsalin.fc.service.business.fr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.dto.fr.FcFrRegisterListByPageDTO;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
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
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FcFrRegisterQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(FcFrRegisterQueryBiz.class);

    /**
     * Accepts only letters, digits, underscores and dots, so a requested sort column with any
     * other character leaves ordering unset.
     */
    private static final Pattern ORDER_BY_COLUMN_PATTERN = Pattern.compile("^[A-Za-z0-9_.]+$");

    @Resource
    private FcFrRegisterService fcFrRegisterService;

    @Resource
    private FcFrRegisterDetailService fcFrRegisterDetailService;

    /**
     * Supplies the flow-amount rows, grouped by register id, that both list and listSumField merge
     * or sum when the register query was not already joined to the flows.
     */
    @Resource
    private FcAccountFtpService fcAccountFtpService;

    /**
     * 列表页面查询
     *
     * @param request 页面请求参数
     * @return 返回列表页面数据
     */
    public ApiResponse<PageResponse<JSONObject>> list(QueryDynamicFormDataRequest request) {
        // The steps run in a fixed order: convert the conditions, narrow by detail bill number,
        // then set paging and sorting, count, fetch, merge flows and format. Each later step reads
        // the DTO that the earlier ones filled.
        if (log.isDebugEnabled()) {
            log.debug("实收登记列表页面查询入参:{}", JSON.toJSONString(request));
        }
        PageResponse<JSONObject> pageResponse = new PageResponse<>();
        try {
            CommonSearchRequest searchRequest = request.getJsonData();
            //条件转换
            ApiResponse<FcFrRegisterListByPageDTO> response = covertSearchCondition(searchRequest.getSearchCondition());
            // A failed conversion here only means the amount format check rejected the input. The
            // caller still gets a success response with an empty page and total 0, not an error.
            if (!response.isSuccess()) {
                //金额输入格式错误
                return ApiResponse.success(new PageResponse<>(Lists.newArrayList(), 0L, 0, searchRequest.getPageSize(), searchRequest.getPageIndex()));
            }
            FcFrRegisterListByPageDTO dto = response.getContent();
            // covertSearchCondition returns success with no content when there are no conditions,
            // so an empty DTO stands in and the query runs unfiltered.
            if (dto == null) {
                dto = new FcFrRegisterListByPageDTO();
            }
            //明细中原始单据号
            boolean queryResultIsEmpty = detailSourceBillNoParam(dto);
            if (queryResultIsEmpty) {
                return ApiResponse.success(new PageResponse<>(Lists.newArrayList(), 0L, 0, searchRequest.getPageSize(), searchRequest.getPageIndex()));
            }
            //分页参数
            if (searchRequest.getPageIndex() != null && searchRequest.getPageSize() != null) {
                dto.setPageNum(searchRequest.getPageIndex().intValue());
                dto.setPageSize(searchRequest.getPageSize().intValue());
            }
            //排序参数
            String orderByColumnName = searchRequest.getOrderByColumnName();
            if (isValidOrderByColumn(orderByColumnName)) {
                //排序字段特殊处理
                if ("receipts_time_format".equals(orderByColumnName)) {
                    orderByColumnName = "receipts_time";
                } else if ("create_time_format".equals(orderByColumnName)) {
                    orderByColumnName = "create_time";
                }
                dto.setOrderByColumnName(orderByColumnName);
                dto.setIsOrder(searchRequest.getIsOrderByDesc() ? "DESC" : "ASC");
            }

            //统计总数
            int total = fcFrRegisterService.queryRegisterListByCount(dto);
            //查询列表数据
            List<JSONObject> objectList = fcFrRegisterService.queryRegisterListByPage(dto);
            if (CollectionUtils.isNotEmpty(objectList)) {
                Map<Long, JSONObject> ftpMap = null;
                //未连接资金流水查询时，单独查询流水
                if (!dto.isConnFtpQuery()) {
                    //获取流水合计
                    List<Long> registerIdList = objectList.stream().map(o -> o.getLong("id")).collect(Collectors.toList());
                    List<JSONObject> ftpObjectList = fcAccountFtpService.queryAccountFtpByRegisterGroup(registerIdList);
                    if (CollUtil.isNotEmpty(ftpObjectList)) {
                        // Keyed by fc_fr_register_id. If two flow rows share a register id,
                        // Collectors.toMap throws, and the catch below turns that into a failed
                        // response.
                        ftpMap = ftpObjectList.stream().collect(Collectors.toMap(t -> t.getLong("fc_fr_register_id"), Function.identity()));
                    }
                }
                for (JSONObject object : objectList) {
                    Long registerId = object.getLong("id");
                    //流水中的资金
                    if (MapUtils.isNotEmpty(ftpMap) && ftpMap.containsKey(registerId)) {
                        JSONObject ftpObj = ftpMap.get(registerId);
                        object.putAll(ftpObj);
                    }
                    // Runs after the merge so that the merged flow amounts are formatted and can
                    // be blanked too.
                    dealPercentile(object);
                }
            }

            pageResponse.setPageSize((long) dto.getPageSize());
            // Rounds up. For example, total 45 with page size 20 gives 45 / 20 = 2 with remainder
            // 5, so totalPage is 3. With total 40 the remainder is 0 and totalPage stays 2.
            int totalPage = total / dto.getPageSize();
            pageResponse.setTotalPage(total % dto.getPageSize() == 0 ? totalPage : totalPage + 1);
            pageResponse.setPageIndex((long) dto.getPageNum());
            pageResponse.setTotalNum((long) total);
            pageResponse.setRecords(objectList);
        } catch (Exception e) {
            log.error("实收登记列表页面查询异常:", e);
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(pageResponse);
    }

    /**
     * 获取查询条件
     *
     * @param searchRequest 查询条件
     * @return 查询条件dto
     */
    public FcFrRegisterListByPageDTO getQueryConditionDTO(CommonSearchRequest searchRequest) {
        // Builds the same filter DTO as list, without querying. A rejected amount format returns a
        // DTO with no filters, while a detail bill number filter with no match returns null.
        // Callers must tell those two cases apart.
        FcFrRegisterListByPageDTO dto = new FcFrRegisterListByPageDTO();
        //查询条件
        ApiResponse<FcFrRegisterListByPageDTO> response = covertSearchCondition(searchRequest.getSearchCondition());
        if (!response.isSuccess()) {
            //金额输入格式错误
            return dto;
        }
        dto = response.getContent();
        if (dto == null) {
            dto = new FcFrRegisterListByPageDTO();
        }
        //明细中原始单据号
        boolean queryResultIsEmpty = detailSourceBillNoParam(dto);
        if (queryResultIsEmpty) {
            // A null result means nothing can match.
            return null;
        }
        //分页参数
        if (searchRequest.getPageIndex() != null && searchRequest.getPageSize() != null) {
            dto.setPageNum(searchRequest.getPageIndex().intValue());
            dto.setPageSize(searchRequest.getPageSize().intValue());
        }
        //排序参数
        String orderByColumnName = searchRequest.getOrderByColumnName();
        if (isValidOrderByColumn(orderByColumnName)) {
            //排序字段特殊处理
            if ("receipts_time_format".equals(orderByColumnName)) {
                orderByColumnName = "receipts_time";
            } else if ("create_time_format".equals(orderByColumnName)) {
                orderByColumnName = "create_time";
            }
            dto.setOrderByColumnName(orderByColumnName);
            dto.setIsOrder(searchRequest.getIsOrderByDesc() ? "DESC" : "ASC");
        }
        return dto;
    }

    private boolean isValidOrderByColumn(String orderByColumnName) {
        // An empty or null name fails here, so sorting is applied only when the client names a
        // column.
        return StringUtils.isNotEmpty(orderByColumnName) && ORDER_BY_COLUMN_PATTERN.matcher(orderByColumnName).matches();
    }

    /**
     * 明细中原始单据查询
     */
    private boolean detailSourceBillNoParam(FcFrRegisterListByPageDTO dto) {
        //实收登记明细中原始单据号查询
        boolean queryResultIsEmpty = false;
        // Turns detail-level source bill numbers into register ids. It looks up matching detail
        // rows, using the fuzzy flag set for detail_source_bill_no, and feeds their register ids
        // into the DTO's id filter.
        List<String> detailSourceBillNoList = dto.getDetailSourceBillNoList();
        if (CollUtil.isNotEmpty(detailSourceBillNoList)) {
            List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService.queryBySourceBillNo(detailSourceBillNoList, dto.getDetailSourceBillNoIsFuzzy());
            // The ids can repeat. For example, details matching bills A and B that belong to
            // registers 7, 7 and 9 give [7, 7, 9].
            List<Long> registerIdList = fcFrRegisterDetailList.stream().map(FcFrRegisterDetail::getFrRegisterId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(registerIdList)) {
                List<Long> idList = dto.getIdList();
                if (CollUtil.isEmpty(idList)) {
                    dto.setIdList(registerIdList);
                } else {
                    // When an id drop-down filter is already set, the detail ids are appended to
                    // it in place rather than intersected with it.
                    idList.addAll(registerIdList);
                    dto.setIdList(idList);
                }
            } else {
                // Only this branch reports an empty result. When no detail bill number filter was
                // given, the method returns false.
                queryResultIsEmpty = true;
            }
        }
        return queryResultIsEmpty;
    }

    /**
     * 处理合计和单个字段的金额格式后返回前端
     *
     * @param object 返回前端的数据
     */
    private void dealPercentile(JSONObject object) {
        // Rewrites each of six money columns in place through BigDecimalUtils.dieTausendstel when
        // a value is present. It then clears freeze_amount and avail_amount for rows whose
        // receipts_money is missing or not positive.
        BigDecimal deductionMoney = object.getBigDecimal("deduction_money");
        if (deductionMoney != null) {
            object.put("deduction_money", BigDecimalUtils.dieTausendstel(deductionMoney));
        }

        BigDecimal freezeAmount = object.getBigDecimal("freeze_amount");
        if (freezeAmount != null) {
            object.put("freeze_amount", BigDecimalUtils.dieTausendstel(freezeAmount));
        }
        BigDecimal availAmount = object.getBigDecimal("avail_amount");
        if (availAmount != null) {
            object.put("avail_amount", BigDecimalUtils.dieTausendstel(availAmount));
        }
        BigDecimal receiptsMoney = object.getBigDecimal("receipts_money");
        if (receiptsMoney != null) {
            object.put("receipts_money", BigDecimalUtils.dieTausendstel(receiptsMoney));
        }
        BigDecimal shouldMoney = object.getBigDecimal("should_un_verification_money");
        if (shouldMoney != null) {
            object.put("should_un_verification_money", BigDecimalUtils.dieTausendstel(shouldMoney));
        }
        BigDecimal tallyMoney = object.getBigDecimal("tally_un_verification_money");
        if (tallyMoney != null) {
            object.put("tally_un_verification_money", BigDecimalUtils.dieTausendstel(tallyMoney));
        }
        // receiptsMoney still holds the value read before the formatting above, so the test
        // compares the raw number. For example, receipts_money of -50 leaves both freeze_amount
        // and avail_amount null.
        if (receiptsMoney == null || receiptsMoney.compareTo(BigDecimal.ZERO) <= 0) {
            //实收金额为空或不大于零，冻结资金，可用资金赋予空
            object.put("freeze_amount", null);
            object.put("avail_amount", null);
        }
    }

    /**
     * 实收登记列表统计字段
     *
     * @param request 查询入参
     * @return 查询的数据
     */
    public ApiResponse<JSONObject> listSumField(QueryDynamicFormDataRequest request) {
        // The totals follow one of two paths. With paging given, they are summed from the current
        // page's rows. Without paging, they come from the summing query. Either way the result is
        // finally passed through dealPercentile.
        if (log.isDebugEnabled()) {
            log.debug("实收登记列表页面统计字段入参:{}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            CommonSearchRequest searchRequest = request.getJsonData();
            //条件转换
            ApiResponse<FcFrRegisterListByPageDTO> response = covertSearchCondition(searchRequest.getSearchCondition());
            // As in list, a rejected amount format yields a success response with no content
            // rather than an error.
            if (!response.isSuccess()) {
                //金额输入格式错误
                return ApiResponse.success();
            }
            FcFrRegisterListByPageDTO dto = response.getContent();
            if (dto == null) {
                dto = new FcFrRegisterListByPageDTO();
            }
            Long pageSize = searchRequest.getPageSize();
            Long pageIndex = searchRequest.getPageIndex();
            // The paged branch also skips detailSourceBillNoParam. Only conditions set by
            // covertSearchCondition apply to this page query.
            if (pageSize != null && pageIndex != null) {
                dto.setPageSize(pageSize.intValue());
                dto.setPageNum(pageIndex.intValue());
                //补充合计返回
                suppSumField(jsonObject);
                //查询实收列表
                List<JSONObject> objectList = fcFrRegisterService.queryRegisterListByPage(dto);
                if (CollectionUtils.isNotEmpty(objectList)) {
                    //实收金额，冲销合计，金额应核销金额，金额待核销金额
                    jsonObject.put("receipts_money", BigDecimalUtils.getValueStr(objectList.stream().map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("receipts_money"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    jsonObject.put("deduction_money", BigDecimalUtils.getValueStr(objectList.stream().map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("deduction_money"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    jsonObject.put("should_un_verification_money", BigDecimalUtils.getValueStr(objectList.stream().map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("should_un_verification_money"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    jsonObject.put("tally_un_verification_money", BigDecimalUtils.getValueStr(objectList.stream().map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("tally_un_verification_money"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    if (!dto.isConnFtpQuery()) {
                        //冻结资金、可用资金
                        List<Long> registerIdList = objectList.stream().filter(item -> item.getBigDecimal("receipts_money") != null && item.getBigDecimal("receipts_money").compareTo(BigDecimal.ZERO) > 0).map(item -> item.getLong("id")).collect(Collectors.toList());
                        if (CollUtil.isNotEmpty(registerIdList)) {
                            List<JSONObject> ftpObjectList = fcAccountFtpService.queryAccountFtpByRegisterGroup(registerIdList);
                            if (CollUtil.isNotEmpty(ftpObjectList)) {
                                //冻结资金、可用资金
                                jsonObject.put("freeze_amount", BigDecimalUtils.getValueStr(ftpObjectList.stream().map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("freeze_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                                jsonObject.put("avail_amount", BigDecimalUtils.getValueStr(ftpObjectList.stream().map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("avail_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                            }
                        }
                    } else {
                        //冻结资金、可用资金
                        jsonObject.put("freeze_amount", BigDecimalUtils.getValueStr(objectList.stream().filter(item -> item.getBigDecimal("receipts_money") != null && item.getBigDecimal("receipts_money").compareTo(BigDecimal.ZERO) > 0).map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("freeze_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                        jsonObject.put("avail_amount", BigDecimalUtils.getValueStr(objectList.stream().filter(item -> item.getBigDecimal("receipts_money") != null && item.getBigDecimal("receipts_money").compareTo(BigDecimal.ZERO) > 0).map(item -> BigDecimalUtils.getBigDecimal(item.getBigDecimal("avail_amount"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    }
                }
            } else {
                // Without paging, the whole filtered set is summed by the query. The result may be
                // null, and then nothing is formatted and the success response carries null.
                jsonObject = fcFrRegisterService.queryRegisterListBySum(dto);
                if (jsonObject != null) {
                    jsonObject.put("receipts_money", BigDecimalUtils.getValueStr(jsonObject.getBigDecimal("receipts_money")));
                    jsonObject.put("deduction_money", BigDecimalUtils.getValueStr(jsonObject.getBigDecimal("deduction_money")));
                    jsonObject.put("should_un_verification_money", BigDecimalUtils.getValueStr(jsonObject.getBigDecimal("should_un_verification_money")));
                    jsonObject.put("tally_un_verification_money", BigDecimalUtils.getValueStr(jsonObject.getBigDecimal("tally_un_verification_money")));

                    jsonObject.put("freeze_amount", BigDecimalUtils.getValueStr(jsonObject.getBigDecimal("freeze_amount")));
                    jsonObject.put("avail_amount", BigDecimalUtils.getValueStr(jsonObject.getBigDecimal("avail_amount")));
                }
            }
            if (jsonObject != null) {
                // Receives the totals as they stand after formatting. For example, on an empty
                // page, receipts_money "0.00" reads as zero, so freeze_amount and avail_amount are
                // replaced by null.
                dealPercentile(jsonObject);
            }
        } catch (Exception e) {
            log.error("实收登记列表页面统计字段异常:", e);
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(jsonObject);
    }

    /**
     * 没有查询到数据时，补充默认值返回
     */
    private void suppSumField(JSONObject jsonObject) {
        // Every value is the string "0.00" and not a number, which matches the string form the
        // other totals take once formatted.
        jsonObject.put("receipts_money", "0.00");
        jsonObject.put("deduction_money", "0.00");
        jsonObject.put("should_un_verification_money", "0.00");
        jsonObject.put("tally_un_verification_money", "0.00");
        jsonObject.put("freeze_amount", "0.00");
        jsonObject.put("avail_amount", "0.00");
    }

    //查询条件转换
    ApiResponse<FcFrRegisterListByPageDTO> covertSearchCondition(List<SearchCondition> searchCondition) {
        // Returns success with no content for a null or empty condition list. Otherwise the amount
        // check runs first over all conditions, and any money condition it rejects fails the whole
        // conversion before any field is set.
        if (CollectionUtils.isNotEmpty(searchCondition)) {
            boolean isLegal = FcCommonUtil.checkMoneyIsLegal(searchCondition, getMoneyColumn());
            if (!isLegal) {
                return ApiResponse.failed("金额格式有误！");
            }
            FcFrRegisterListByPageDTO dto = new FcFrRegisterListByPageDTO();
            for (SearchCondition condition : searchCondition) {
                String columnName = condition.getColumnName();
                // The handler is chosen in a fixed order: multi-value, then drop-down, then range,
                // then single value. A column name appears in only one of the three lists, and
                // unlisted names fall through to dealCommonCommon.
                if (getNewLineColumn().contains(columnName)) {
                    //换行的查询条件处理
                    dealNewLine(dto, condition);
                } else if (getDropDownColumn().contains(columnName)) {
                    //下拉的查询条件处理
                    dealDropDown(dto, condition);
                } else if (getIntervalColumn().contains(columnName)) {
                    //区间查询条件处理
                    dealInterval(dto, condition);
                } else {
                    //普通单行的查询条件
                    dealCommonCommon(dto, condition);
                }
            }
            return ApiResponse.success(dto);
        }
        return ApiResponse.success();
    }

    //普通单行的查询条件
    private void dealCommonCommon(FcFrRegisterListByPageDTO dto, SearchCondition condition) {
        // Copies the raw search value to a single text field. Column names with no case are
        // ignored without error.
        String searchValue = condition.getSearchValue();
        switch (condition.getColumnName()) {
            //创建人
            case "create_user_name":
                dto.setCreateUserName(searchValue);
                break;
            case "flow_payer":
                dto.setFlowPayer(searchValue);
                break;
            case "remark":
                dto.setRemark(searchValue);
                break;
            case "transfer_remark":
                dto.setTransferRemark(searchValue);
                break;
            case "finance_confirm_user":
                dto.setFinanceConfirmUser(searchValue);
                break;
            default:
        }
    }

    //换行的查询条件处理
    private void dealNewLine(FcFrRegisterListByPageDTO dto, SearchCondition condition) {
        // A condition with an empty value is skipped entirely, so it sets neither the fuzzy flag
        // nor the list.
        if (condition == null || StringUtils.isEmpty(condition.getSearchValue())) {
            return;
        }
        SearchType searchType = condition.getSearchType();
        // EQUALS sets the column's fuzzy flag to 0 and LIKE sets it to 1. Any other search type
        // leaves the flag as the DTO already had it.
        if (SearchType.EQUALS.equals(searchType)) {
            suppIsFuzzy(dto, condition.getColumnName(), 0);
        } else if (SearchType.LIKE.equals(searchType)) {
            suppIsFuzzy(dto, condition.getColumnName(), 1);
        }
        // For example, "A1, B2,,C3" splits to ["A1", " B2", "", "C3"], and the filter then drops
        // the empty piece. Filtering runs before trimming, so a piece made only of spaces passes
        // the filter.
        String[] split = condition.getSearchValue().split(",");
        List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        //去掉所有空格
        list.replaceAll(StringUtil::trimAllSpace);
        switch (condition.getColumnName()) {
            //单据编号
            case "bill_no":
                dto.setBillNoList(list);
                break;
            //来源单号
            case "source_bill_no":
                dto.setSourceBillNoList(list);
                break;
            //付款单位
            case "payer":
                dto.setPayerList(list);
                break;
            case "settlement":
                dto.setSettlementList(list);
                break;
            case "settlement_no":
                dto.setSettlementNoList(list);
                break;
            case "pay_serial_no":
                dto.setPaySerialNoList(list);
                break;
            case "cus_account":
                dto.setCusAccountList(list);
                break;
            case "cus_bank":
                dto.setCusBankList(list);
                break;
            case "account":
                dto.setAccountList(list);
                break;
            case "bank":
                dto.setBankList(list);
                break;
            case "detail_source_bill_no":
                dto.setDetailSourceBillNoList(list);
                break;
            case "mark_source_no":
                dto.setMarkSourceNoList(list);
                break;
            default:
        }
    }

    //补充是否是模糊查询
    private void suppIsFuzzy(FcFrRegisterListByPageDTO dto, String columnName, Integer isFuzzy) {
        // Routes the 0/1 flag to the fuzzy field for the same twelve columns that dealNewLine
        // fills with lists. Unknown names change nothing.
        switch (columnName) {
            //单据编号
            case "bill_no":
                dto.setBillNoIsFuzzy(isFuzzy);
                break;
            case "payer":
                dto.setPayerIsFuzzy(isFuzzy);
                break;
            case "settlement":
                dto.setSettlementIsFuzzy(isFuzzy);
                break;
            case "settlement_no":
                dto.setSettlementNoIsFuzzy(isFuzzy);
                break;
            case "source_bill_no":
                dto.setSourceBillNoIsFuzzy(isFuzzy);
                break;
            case "pay_serial_no":
                dto.setPaySerialNoIsFuzzy(isFuzzy);
                break;
            case "cus_account":
                dto.setCusAccountIsFuzzy(isFuzzy);
                break;
            case "cus_bank":
                dto.setCusBankIsFuzzy(isFuzzy);
                break;
            case "account":
                dto.setAccountIsFuzzy(isFuzzy);
                break;
            case "bank":
                dto.setBankIsFuzzy(isFuzzy);
                break;
            case "detail_source_bill_no":
                dto.setDetailSourceBillNoIsFuzzy(isFuzzy);
                break;
            case "mark_source_no":
                dto.setMarkSourceNoIsFuzzy(isFuzzy);
                break;
            default:
        }
    }

    //下拉的查询条件处理
    private void dealDropDown(FcFrRegisterListByPageDTO dto, SearchCondition condition) {
        // Splits and trims the same way as dealNewLine but sets no fuzzy flag, so drop-down values
        // go into the lists as given.
        if (condition == null || StringUtils.isEmpty(condition.getSearchValue())) {
            return;
        }
        String[] split = condition.getSearchValue().split(",");
        List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        //去掉所有空格
        list.replaceAll(StringUtil::trimAllSpace);
        switch (condition.getColumnName()) {
            case "mdm_belong_company_name":
                dto.setCompanyNameList(list);
                break;
            case "source_bill_type":
                dto.setSourceBillTypeList(list);
                break;
            case "receipts_type":
                dto.setReceiptsTypeList(list);
                break;
            case "settlement_type":
                dto.setSettlementTypeList(list);
                break;
            case "receipts_way":
                dto.setReceiptsWayList(list);
                break;
            //冲销状态
            case "charge_off_status":
                dto.setChargeOffStatusList(list);
                break;
            case "confirm_status":
                dto.setConfirmStatusList(list);
                break;
            case "id":
                // Each id must parse as a long. Otherwise Long.valueOf throws
                // NumberFormatException, which list and listSumField turn into a failed response,
                // while getQueryConditionDTO lets it propagate.
                dto.setIdList(list.stream().map(Long::valueOf).collect(Collectors.toList()));
                break;
            case "mark":
                dto.setMarkList(list);
                break;
            //业务部门，财务确认
            case "mdm_business_dept_id":
                dto.setMdmBusinessDeptIdList(list);
                break;
            case "finance_confirm_status":
                dto.setFinanceConfirmStatusList(list);
                break;
        }
    }

    //区间查询的查询条件处理
    private void dealInterval(FcFrRegisterListByPageDTO dto, SearchCondition condition) {
        String columnName = condition.getColumnName();
        String searchValue = condition.getSearchValue();
        if (StringUtils.isEmpty(searchValue)) {
            return;
        }
        // LE fills the upper bound (End or Max) and GE fills the lower bound (Start or Min). Any
        // other search type sets nothing. Money values are parsed with new BigDecimal and times
        // through DateUtil.getDate.
        if (SearchType.LE.equals(condition.getSearchType())) {
            switch (columnName) {
                //创建时间
                case "create_time_format":
                    dto.setCreateTimeEnd(DateUtil.getDate(searchValue));
                    break;
                case "receipts_time_format":
                    dto.setReceiptsTimeEnd(DateUtil.getDate(searchValue));
                    break;
                case "receipts_money":
                    dto.setReceiptsMoneyMax(new BigDecimal(searchValue));
                    break;
                case "deduction_money":
                    dto.setDeductionMoneyMax(new BigDecimal(searchValue));
                    break;
                case "tally_un_verification_money":
                    dto.setTallyUnVerificationMoneyMax(new BigDecimal(searchValue));
                    break;
                case "should_un_verification_money":
                    dto.setShouldUnVerificationMoneyMax(new BigDecimal(searchValue));
                    break;
                case "avail_amount":
                    dto.setAvailAmountMax(new BigDecimal(searchValue));
                    break;
                case "freeze_amount":
                    dto.setFreezeAmountMax(new BigDecimal(searchValue));
                    break;
                case "finance_confirm_time":
                    dto.setFinanceConfirmTimeEnd(DateUtil.getDate(searchValue));
                    break;
            }
        } else if (SearchType.GE.equals(condition.getSearchType())) {
            switch (columnName) {
                //创建时间
                case "create_time_format":
                    dto.setCreateTimeStart(DateUtil.getDate(searchValue));
                    break;
                case "receipts_time_format":
                    dto.setReceiptsTimeStart(DateUtil.getDate(searchValue));
                    break;
                case "receipts_money":
                    dto.setReceiptsMoneyMin(new BigDecimal(searchValue));
                    break;
                case "deduction_money":
                    dto.setDeductionMoneyMin(new BigDecimal(searchValue));
                    break;
                case "tally_un_verification_money":
                    dto.setTallyUnVerificationMoneyMin(new BigDecimal(searchValue));
                    break;
                case "should_un_verification_money":
                    dto.setShouldUnVerificationMoneyMin(new BigDecimal(searchValue));
                    break;
                case "avail_amount":
                    dto.setAvailAmountMin(new BigDecimal(searchValue));
                    break;
                case "freeze_amount":
                    dto.setFreezeAmountMin(new BigDecimal(searchValue));
                    break;
                case "finance_confirm_time":
                    dto.setFinanceConfirmTimeStart(DateUtil.getDate(searchValue));
                    break;
            }
        }
    }

    //下拉查询的查询字段
    private List<String> getDropDownColumn() {
        // A fresh list is built on every call. covertSearchCondition asks for the three lists once
        // per condition, so each condition gets new copies.
        return Lists.newArrayList("id",
                //归属公司
                "mdm_belong_company_name",
                //来源单据
                "source_bill_type",
                //单据类型
                "receipts_type",
                //结算方式
                "settlement_type",
                //收款方式
                "receipts_way",
                //冲销状态
                "charge_off_status",
                //标记
                "mark",
                "confirm_status",
                "mdm_business_dept_id",
                "finance_confirm_status");
    }

    //换行查询的查询字段
    private List<String> getNewLineColumn() {
        // The twelve entries match the cases in both dealNewLine and suppIsFuzzy.
        return Lists.newArrayList(
                //付款单位
                "payer",
                //单据编号
                "bill_no",
                "settlement",
                "settlement_no",
                //来源单号
                "source_bill_no",
                "pay_serial_no",
                "cus_account",
                "cus_bank",
                "account",
                "bank",
                //标记关联单号
                "mark_source_no",
                //实收登记明细-原始单据号
                "detail_source_bill_no"
        );
    }

    //区间查询的查询字段
    private List<String> getIntervalColumn() {
        // Adds the time columns to the list returned by getMoneyColumn. This is correct only
        // because getMoneyColumn returns a new list on every call, so the amount check never sees
        // the time columns.
        List<String> moneyColumn = getMoneyColumn();
        moneyColumn.add("create_time_format");
        moneyColumn.add("receipts_time_format");
        moneyColumn.add("finance_confirm_time");
        return moneyColumn;
    }

    private List<String> getMoneyColumn() {
        // This one list drives both the amount format check in covertSearchCondition and the money
        // part of the range columns.
        return Lists.newArrayList("receipts_money",
                "deduction_money",
                "tally_un_verification_money",
                "should_un_verification_money",
                "avail_amount",
                "freeze_amount");
    }


}
