/*
 * Works out the sales company, and keeps the supply company, for each settlement line.
 * selectSaleList first validates the lines with checkParam, which also seeds an id-to-name map and
 * reports whether every amount is zero. It then sums the amounts per supply company and picks a
 * sales company for each line in order of priority: a configured collection mapping by owning
 * company, then the customer's cached strategy, then the supply-amount rules in handItemSale, and
 * finally the line's own supply company. When the freight lookup succeeds, it appends one extra
 * freight line. test builds these lines from a source bill's undeleted AR expenses, and testV2
 * writes the results back to those expenses and creates internal income records.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Maps;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.api.model.vo.FcSaleCompanyVO;
import com.valsalin.fc.api.model.vo.basic.FcFreightCompanyVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.model.dto.basic.FcFreightCompanyDto;
import com.valsalin.fc.model.dto.basic.FcSaleCompanyDto;
import com.valsalin.fc.model.dto.basic.SaleCompanyParems;
import com.valsalin.fc.model.dto.internal.FcArExpenseInternalDto;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.ServiceStrategyRuleTypeEnum;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.BaseDo;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SettlementSaleCompanyBiz {

    @Resource
    FcArExpenseService fcArExpenseService;

    @Resource
    FcArExpenseInternalBiz fcArExpenseInternalBiz;

    @Resource
    SettlementFreightCompanyBiz settlementFreightCompanyBiz;

    @Autowired
    private SynTableRedisRepository synTableRedisRepository;


    /**
     * Loads the undeleted AR expenses of one source bill and turns each expense with a non-null,
     * non-negative brand id into a request keyed by its expense id as a string.
     */
    public ApiResponse<List<FcSaleCompanyVO>> test(String sourceBillNo) {

        LambdaQueryWrapper<FcArExpense> wrapper = new QueryWrapper<FcArExpense>().lambda();
        wrapper.eq(BaseDo::getIsDelete, 0);
        wrapper.eq(FcArExpense::getSourceBillNo, sourceBillNo);

        List<FcArExpense> list = this.fcArExpenseService.getBaseMapper().selectList(wrapper);

        List<FcSaleCompanyDto> saleCompanyDtoList = Lists.newArrayList();

        for (FcArExpense item : list) {

            if (item.getPsBrandId() != null && item.getPsBrandId() >= 0L) {
                FcSaleCompanyDto dto = new FcSaleCompanyDto();
                dto.setSpuCode(dto.getSpuCode());
                dto.setSourceBillId("" + item.getId());
                // A null settlement money becomes zero so that checkParam does not reject the
                // line, and the line then counts toward the all-zero check.
                dto.setSaleAmount(item.getSettlementMoney() == null ? BigDecimal.ZERO : item.getSettlementMoney());
                // Every line gets the same fixed customer code, so the customer strategy lookup in
                // selectSaleList gives the same result for all of them.
                dto.setCusCustomerCode("CSZJC2204210001");
                dto.setMdmBelongCompanyId(item.getMdmBelongCompanyId());

                //供货ID
                dto.setSupplyCompanyId(item.getSupplyCompanyId());
                saleCompanyDtoList.add(dto);
            }
        }
        return this.selectSaleList(saleCompanyDtoList);
    }

    public ApiResponse<Void> testV2(String sourceBillNo) {

        ApiResponse<List<FcSaleCompanyVO>> apiResponse = this.test(sourceBillNo);
        if (!apiResponse.isSuccess()) {
            return ApiResponse.failed(apiResponse.getDesc());
        }
        // Keys are expense ids as strings, matching the sourceBillId set in test; the freight line
        // keyed "-99999" comes along but is only ever looked up by expense id.
        Map<String, FcSaleCompanyVO> map = apiResponse.getContent().stream().collect(Collectors.toMap(FcSaleCompanyVO::getSourceBillId, Function.identity()));

        LambdaQueryWrapper<FcArExpense> wrapper = new QueryWrapper<FcArExpense>().lambda();
        wrapper.eq(BaseDo::getIsDelete, 0);
        wrapper.eq(FcArExpense::getSourceBillNo, sourceBillNo);

        // The expenses are queried again because test returns only the computed results, not the
        // rows.
        List<FcArExpense> list = this.fcArExpenseService.getBaseMapper().selectList(wrapper);
        for (FcArExpense item : list) {
            FcArExpenseInternalDto itemDto = new FcArExpenseInternalDto();
            BeanUtils.copyProperties(item, itemDto);

            // Only expenses without a sales company are updated; those that already have one keep
            // their stored companies, which itemDto carries from the copy.
            if (item.getSaleCompanyId() == null && map.containsKey("" + item.getId())) {
                FcSaleCompanyVO vo = map.get("" + item.getId());
                itemDto.setSaleCompanyId(vo.getSaleCompanyId());

                itemDto.setSupplyCompanyId(vo.getSupplyCompanyId());
                // The update entity holds only the id and the company fields, so with
                // MyBatis-Plus's default of skipping null fields the update changes just these
                // columns.
                FcArExpense update = new FcArExpense();
                update.setId(item.getId());
                update.setSaleCompanyId(vo.getSaleCompanyId());
                update.setSaleCompanyName(vo.getSaleCompanyName());
                update.setSupplyCompanyId(vo.getSupplyCompanyId());
                update.setSupplyCompanyName(vo.getSupplyCompanyName());

                this.fcArExpenseService.updateById(update);
            }

            // This uses the same brand filter as test, so only expenses that took part in the
            // calculation reach internal income.
            if (itemDto.getPsBrandId() != null && itemDto.getPsBrandId() >= 0L) {
                itemDto.setIsRerun(true);
                log.info("SettlementSaleCompanyBiz.testV2.itemDto={}", JSONObject.toJSONString(itemDto));

                // 销售公司和供货公司一致时不生成内部收入
                if (itemDto.getSaleCompanyId() != null && itemDto.getSupplyCompanyId() != null && !itemDto.getSupplyCompanyId().equals(itemDto.getSaleCompanyId())) {
                    // The first failed save ends the loop with its description, and later expenses
                    // are left unprocessed.
                    ApiResponse<FcArExpenseInternal> result = this.fcArExpenseInternalBiz.save(itemDto);
                    if (!result.isSuccess()) {
                        return ApiResponse.failed(result.getDesc());
                    }
                }
            }
        }


        return ApiResponse.success();
    }


    public ApiResponse<List<FcSaleCompanyVO>> selectSaleList(List<FcSaleCompanyDto> saleCompanyDtoList) {

        if (log.isDebugEnabled()) {
            log.debug("SettlementSaleCompanyBiz.selectSaleList.request={}", JSONObject.toJSONString(saleCompanyDtoList));
        }

        try {
            Map<Long, String> nameMap = MapUtil.newHashMap();
            // checkParam fills nameMap with supply company names and returns true when every
            // amount is zero.
            ApiResponse<Boolean> response = this.checkParam(saleCompanyDtoList, nameMap);
            if (!response.isSuccess()) {
                return ApiResponse.failed(response.getDesc());
            }

            boolean isAllZero = response.getContent();

            // Sums the amounts per supply company; for example lines (A,10), (A,-4) and (B,5) give
            // A=6 and B=5.
            Map<Long, BigDecimal> map = saleCompanyDtoList.stream().collect(Collectors.groupingBy(FcSaleCompanyDto::getSupplyCompanyId, Collectors.reducing(BigDecimal.ZERO, FcSaleCompanyDto::getSaleAmount, BigDecimal::add)));

            List<FcSaleCompanyVO> voList = Lists.newArrayList();
            //归集配置查询
            String salesCompany = synTableRedisRepository.getSystemConfigValue("COLLECT_APPOINT_SALES_COMPANY");
            //是否开启
            String isOpen = synTableRedisRepository.getSystemConfigValue("IS_OPEN_CUSTOMER_APPOINT_SALES_COMPANY");

            //归集销售单元map
            Map<Long, Long> saleCusMap = Maps.newHashMap();
            Map<Long, String> saleNameCusMap = Maps.newHashMap();

            //配置格式：[{"collectCompanyIds":"1,2,3","saleCompanyName":"示例公司","saleCompanyId":100}]

            if (StringUtils.isNotEmpty(isOpen) && "1".equals(isOpen) && StringUtils.isNotEmpty(salesCompany)) {
                List<SaleCompanyParems> list = JSONObject.parseArray(salesCompany, SaleCompanyParems.class);

                for (SaleCompanyParems item : list) {
                    String ids = item.getCollectCompanyIds();
                    // Ids may be separated by an ASCII or a full-width comma; an id that is not a
                    // plain number makes parseLong throw, and the outer catch turns that into a
                    // failed response.
                    String[] idList = ids.split("[,，]");
                    for (String id : idList) {
                        // When an owning company id appears in more than one entry, the first
                        // entry wins.
                        if (!saleCusMap.containsKey(Long.parseLong(id))) {
                            saleCusMap.put(Long.parseLong(id), item.getSaleCompanyId());
                            saleNameCusMap.put(Long.parseLong(id), item.getSaleCompanyName());
                            nameMap.put(item.getSaleCompanyId(), item.getSaleCompanyName());
                        }

                    }
                }
            }

            for (FcSaleCompanyDto dto : saleCompanyDtoList) {
                FcSaleCompanyVO vo = new FcSaleCompanyVO();
                BeanUtils.copyProperties(dto, vo);

                // 如果当前所属公司有配置指定的销售公司，那么指定销售公司,否则继续走逻辑
                if (saleCusMap.containsKey(dto.getMdmBelongCompanyId())) {
                    vo.setSaleCompanyId(saleCusMap.get(dto.getMdmBelongCompanyId()));
                    vo.setSaleCompanyName(saleNameCusMap.get(dto.getMdmBelongCompanyId()));
                } else {

                    FcServiceStrategyItem sale = SaleCompanyCacheManager.getBean().getSale(dto.getCusCustomerCode());
                    if (sale != null) {
                        vo.setSaleCompanyId(sale.getMdmCompanyId());
                        vo.setSaleCompanyName(sale.getMdmCompanyName());

                        nameMap.put(sale.getMdmCompanyId(), sale.getMdmCompanyName());
                    } else {
                        // This sum is never null, because checkParam guarantees every line has a
                        // supply id and every supply id was grouped above.
                        BigDecimal supplyAmountAmt = map.get(dto.getSupplyCompanyId());

                        // 金额不全为零且当前供货公司金额不大于零时，按服务策略规则确定销售公司
                        if (!isAllZero && supplyAmountAmt.compareTo(BigDecimal.ZERO) <= 0) {
                            this.handItemSale(map, vo, nameMap);
                        } else {
                            // 否则销售公司取供货公司
                            vo.setSaleCompanyId(dto.getSupplyCompanyId());
                            vo.setSaleCompanyName(dto.getSupplyCompanyName());
                        }
                    }
                }
                voList.add(vo);
            }

            //运费公司分摊
            List<FcFreightCompanyDto> freightCompanyDtoList = Lists.newArrayList();
            for (FcSaleCompanyVO vo : voList) {
                FcFreightCompanyDto item = new FcFreightCompanyDto();
                BeanUtils.copyProperties(vo, item);
                freightCompanyDtoList.add(item);
            }
            ApiResponse<FcFreightCompanyVO> fcFreightCompanyResponse = this.settlementFreightCompanyBiz.getFcFreightCompany(freightCompanyDtoList);
            // The freight line is added only on success; a failed freight lookup is ignored and
            // the sales lines are still returned.
            if (fcFreightCompanyResponse.isSuccess()) {

                FcSaleCompanyVO item = new FcSaleCompanyVO();
                FcFreightCompanyVO vo = fcFreightCompanyResponse.getContent();
                item.setSaleCompanyId(vo.getFreightCompanyId());
                item.setSaleCompanyName(vo.getFreightCompanyName());
                item.setSupplyCompanyId(vo.getFreightCompanyId());
                item.setSupplyCompanyName(vo.getFreightCompanyName());
                //虚构运费
                item.setSourceBillId("-99999");
                voList.add(item);
            }
            if (log.isDebugEnabled()) {
                log.debug("SettlementSaleCompanyBiz.selectSaleList.result={}", JSONObject.toJSONString(voList));
            }

            return ApiResponse.success(voList);
        } catch (Exception ex) {
            // Any exception, such as a bad config id, becomes a failed response carrying its
            // message.
            ex.printStackTrace();
            log.error("SettlementSaleCompanyBiz.selectSaleList.error={}", JSONObject.toJSONString(ex.getMessage()));
            return ApiResponse.failed(ex.getMessage());
        }


    }

    /**
     * Walks the cached rule list in its order, where each entry is "type#strategyId". The
     * maximum-amount rule applies only when exactly one supply company holds the largest sum. The
     * equal-amount rule picks the first company in that rule's list that is among the companies
     * tied for the largest sum. If no rule matches, vo is left as it is.
     */
    public void handItemSale(Map<Long, BigDecimal> map, FcSaleCompanyVO vo, Map<Long, String> nameMap) {
        List<Long> saleCompanyIdList = this.maxAmtCompanyId(map);
        // An empty list means the largest sum is not above zero, so no rule can choose a company.
        if (CollectionUtils.isEmpty(saleCompanyIdList)) {
            return;
        }

        List<String> ruleTypeSortList = SaleCompanyCacheManager.getBean().getRuleSortList();

        for (String ruleString : ruleTypeSortList) {

            // The part before '#' is the rule type; the part after it is the strategy id recorded
            // on vo.
            Integer rule = Integer.parseInt(ruleString.split("#")[0]);
            if (ServiceStrategyRuleTypeEnum.MAXIMUM_SUPPLY_AMOUNT.getCode().equals(rule) && saleCompanyIdList.size() == 1) {
                vo.setSaleCompanyId(saleCompanyIdList.get(0));
                vo.setServiceStrategyId(Long.parseLong(ruleString.split("#")[1]));

                // The name comes from nameMap, which holds supply names from checkParam and names
                // added from the config and customer strategies.
                vo.setSaleCompanyName(nameMap.get(vo.getSaleCompanyId()));
                return;
            } else if (ServiceStrategyRuleTypeEnum.EQUAL_SUPPLY_AMOUNT.getCode().equals(rule)) {
                List<FcServiceStrategyItem> ruleList = SaleCompanyCacheManager.getBean().getRuleList(ruleString);
                // Rules with no cached item list are skipped, and the next rule is tried.
                if (ruleList == null) {
                    continue;
                }
                for (FcServiceStrategyItem item : ruleList) {
                    if (saleCompanyIdList.contains(item.getMdmCompanyId())) {
                        vo.setSaleCompanyId(item.getMdmCompanyId());
                        vo.setSaleCompanyName(item.getMdmCompanyName());
                        vo.setServiceStrategyId(Long.parseLong(ruleString.split("#")[1]));
                        return;
                    }
                }
            }
        }
    }

    /**
     * 求最大金额,返回金额最大的公司ID
     *
     * @param map 供货公司ID与金额
     * @return 金额最大的公司ID列表，最大金额不大于零时为空
     */
    public List<Long> maxAmtCompanyId(Map<Long, BigDecimal> map) {

        //求得最大值
        BigDecimal maxAmt = BigDecimal.ZERO;
        // maxAmt starts at zero, so negative sums can never become the maximum; for example {A=-3}
        // gives an empty list.
        List<Long> maxAmtIdList = Lists.newArrayList();

        for (Long id : map.keySet()) {
            if (map.get(id).compareTo(maxAmt) > 0) {
                maxAmt = map.get(id);
            }
        }

        // For example {A=6, B=6, C=-1} gives a maximum of 6 and returns [A, B]; compareTo makes
        // 6.0 and 6.00 tie.
        if (maxAmt.compareTo(BigDecimal.ZERO) > 0) {

            for (Long id : map.keySet()) {
                if (map.get(id).compareTo(maxAmt) == 0) {
                    maxAmtIdList.add(id);
                }
            }
        }

        return maxAmtIdList;
    }

    public ApiResponse<Boolean> checkParam(List<FcSaleCompanyDto> saleCompanyDtoList, Map<Long, String> map) {

        // An empty list leaves this true, so the caller treats it as all zero.
        boolean isAllZero = true;
        for (FcSaleCompanyDto dto : saleCompanyDtoList) {
            // The first invalid line stops validation and its message is returned; the lines after
            // it are not checked.
            if (StringUtils.isEmpty(dto.getCusCustomerCode())) {
                return ApiResponse.failed("客户编码不能为空！");
            }
            if (dto.getSaleAmount() == null) {
                return ApiResponse.failed("销售金额不能为空！");
            }
            if (dto.getSupplyCompanyId() == null) {
                return ApiResponse.failed("供货公司不能为空！");
            }
            // compareTo is used so that amounts such as 0.00 also count as zero.
            if (dto.getSaleAmount().compareTo(BigDecimal.ZERO) != 0) {
                isAllZero = false;
            }
            if (StringUtils.isNotEmpty(dto.getSupplyCompanyName())) {
                // Supply names are recorded for handItemSale, which later looks names up by the
                // chosen company id.
                map.put(dto.getSupplyCompanyId(), dto.getSupplyCompanyName());
            }
        }

        return ApiResponse.success(isAllZero);
    }
}
