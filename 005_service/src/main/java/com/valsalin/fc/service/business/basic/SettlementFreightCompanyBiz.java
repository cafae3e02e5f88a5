/*
 * Picks the settlement company that freight is charged to from a list of sale lines. It first
 * validates the lines and collects company names, then totals sale amounts per sale company and
 * finds the companies tied at the highest total. Cached strategy rules, walked in their cached
 * order, then decide which of those companies wins: a unique top company can be taken directly,
 * while a tie is settled by the company order in a matching strategy's item list. Failures and
 * exceptions are turned into failed API responses.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.api.model.vo.basic.FcFreightCompanyVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.model.dto.basic.FcFreightCompanyDto;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.fc.model.enums.ServiceStrategyRuleTypeEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @功能：运费结算公司
 */
@Service
public class SettlementFreightCompanyBiz {
    private static final Logger log = LoggerFactory.getLogger(SettlementFreightCompanyBiz.class);
    @Resource
    FcArExpenseService fcArExpenseService;
    @Resource
    MdmAdapter mdmAdapter;
    @Resource
    FcArExpenseInternalBiz fcArExpenseInternalBiz;


    /**
     * @param saleCompanyDtoList
     * @return com.valsalin.framework.api.model.ApiResponse<com.valsalin.fc.api.model.vo.basic.FcFreightCompanyVO>
     * @description: 通过运费策略计算出来的结算公司
     */
    public ApiResponse<FcFreightCompanyVO> getFcFreightCompany(List<FcFreightCompanyDto> saleCompanyDtoList) {
        // The debug check keeps the JSON serialization from running when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("SettlementFreightCompanyBiz.getFcFreightCompany.request={}", JSONObject.toJSONString(saleCompanyDtoList));
        }
        try {

            // Validation also builds the id-to-name map that is used later when the winning
            // company comes from the maximum-amount rule.
            ApiResponse<Map<Long, String>> response = checkParam(saleCompanyDtoList);
            if (!response.isSuccess()) {
                return ApiResponse.failed(response.getDesc());
            }
            Map<Long, String> nameMap = response.getContent();
            FcFreightCompanyVO vo = handFreightCompany(saleCompanyDtoList, nameMap);
            // A null result means the grouped amounts gave no maximum, for example when the input
            // list is empty, or that no rule produced a company.
            if (vo == null) {
                return ApiResponse.failed("没有符合的运费策略");
            }
            if (log.isDebugEnabled()) {
                log.debug("SettlementFreightCompanyBiz.getFcFreightCompany.result={}", JSONObject.toJSONString(vo));
            }
            return ApiResponse.success(vo);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("SettlementFreightCompanyBiz.getFcFreightCompany.error={}", JSONObject.toJSONString(e.getMessage()));
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * @param voList
     * @return com.valsalin.fc.api.model.vo.basic.FcFreightCompanyVO
     * @description: 处理运费策略公司匹配计算
     */
    public FcFreightCompanyVO handFreightCompany(List<FcFreightCompanyDto> voList, Map<Long, String> nameMap) {
        //按照结算公司ID分组 求和 map
        Map<Long, BigDecimal> map = voList.stream().collect(Collectors.groupingBy(FcFreightCompanyDto::getSaleCompanyId,
                Collectors.reducing(BigDecimal.ZERO, FcFreightCompanyDto::getSaleAmount, BigDecimal::add)));
        //计算销售金额最大对应的结算公司ID
        List<Long> saleCompanyIdList = maxAmtCompanyId(map);
        // The map holds summed amounts per company. For example, lines A:100, B:60 and A:40 give
        // A=140 and B=60, so the list is [A].
        log.info("handFreightCompany.map={}.saleCompanyIdList={}", JSONObject.toJSONString(map), saleCompanyIdList);
        // An empty list happens when no lines were passed in.
        if (CollectionUtils.isEmpty(saleCompanyIdList)) {
            return null;
        }
        FcFreightCompanyVO vo = new FcFreightCompanyVO();
        // Each rule string has the form "ruleCode#strategyId", and its position in the list gives
        // the rule's priority.
        List<String> ruleTypeSortList = FreightCompanyCacheManager.getBean().getRuleSortList();
        log.info("handFreightCompany.ruleTypeSortList={}", ruleTypeSortList);
        // 按照策略顺序确定结算公司
        for (String ruleString : ruleTypeSortList) {
            // The part before '#' is the numeric rule code.
            Integer rule = Integer.parseInt(ruleString.split("#")[0]);
            log.info("handFreightCompany.saleCompanyIdList={}", JSONObject.toJSONString(saleCompanyIdList));
            // The maximum-amount rule applies only when exactly one company has the top total. A
            // tie falls through to later rules in the list.
            if (ServiceStrategyRuleTypeEnum.MAXIMUM_SUPPLY_AMOUNT.getCode().equals(rule) && saleCompanyIdList.size() == 1) {
                //供货金额最高者唯一时，作为结算主体
                vo.setFreightCompanyId(saleCompanyIdList.get(0));
                vo.setServiceStrategyId(Long.parseLong(ruleString.split("#")[1]));
                // The name comes from the request; a company sent without a name gets a null name
                // here.
                vo.setFreightCompanyName(nameMap.get(vo.getFreightCompanyId()));
                break;
            } else if (ServiceStrategyRuleTypeEnum.EQUAL_SUPPLY_AMOUNT.getCode().equals(rule)) {
                //供货金额金额相等者———按照排序取结算公司
                List<FcServiceStrategyItem> ruleList = FreightCompanyCacheManager.getBean().getRuleList(ruleString);
                log.info("handFreightCompany.ruleList={}", JSONObject.toJSONString(ruleList));
                // Items are checked in cached order, and the first item whose company is among the
                // tied top companies wins.
                for (FcServiceStrategyItem item : ruleList) {
                    if (saleCompanyIdList.contains(item.getMdmCompanyId())) {
                        //命中当前策略中的第一个销售主体即取该公司
                        vo.setFreightCompanyId(item.getMdmCompanyId());
                        // In this branch the name comes from the strategy item, not from the
                        // request.
                        vo.setFreightCompanyName(item.getMdmCompanyName());
                        vo.setServiceStrategyId(Long.parseLong(ruleString.split("#")[1]));
                        return vo;
                    }
                }

            }
        }

        // Null is returned when no rule produced a company.
        return vo.getFreightCompanyId() == null ? null : vo;
    }

    /**
     * map中获取最大的金额所属对象
     *
     * @param map
     * @return
     */
    public List<Long> maxAmtCompanyId(Map<Long, BigDecimal> map) {
        // Two passes are used: the first finds the largest total and the second collects every id
        // whose total equals it.
        BigDecimal maxAmt = null;
        List<Long> maxAmtIdList = Lists.newArrayList();
        // For an empty map neither loop body runs, so the method returns an empty list without
        // ever comparing against a null maximum.
        for (Long id : map.keySet()) {
            if (maxAmt == null || map.get(id).compareTo(maxAmt) > 0) {
                maxAmt = map.get(id);
            }
        }
        for (Long id : map.keySet()) {
            // compareTo ignores scale, so 100.0 and 100.00 count as a tie. For example, {A:140,
            // B:140, C:60} gives [A, B].
            if (map.get(id).compareTo(maxAmt) == 0) {
                maxAmtIdList.add(id);
            }
        }
        return maxAmtIdList;
    }

    //入参的校验
    public ApiResponse<Map<Long, String>> checkParam(List<FcFreightCompanyDto> saleCompanyDtoList) {
        // Maps each sale company id to its name; a later line with the same id replaces an earlier
        // name.
        Map<Long, String> map = MapUtil.newHashMap();
        // Stops at the first line with a missing amount or company, so only that first error is
        // reported. An empty list succeeds with an empty map.
        for (FcFreightCompanyDto dto : saleCompanyDtoList) {
            if (dto.getSaleAmount() == null) {
                return ApiResponse.failed("销售金额不能为空！");
            }
            if (dto.getSaleCompanyId() == null) {
                return ApiResponse.failed("销售公司不能为空！");
            }
            // Lines with an empty name are still accepted but add no entry to the map.
            if (StringUtils.isNotEmpty(dto.getSaleCompanyName())) {
                map.put(dto.getSaleCompanyId(), dto.getSaleCompanyName());
            }
        }
        return ApiResponse.success(map);
    }
}
