/*
 * Maintains exchange rates from one currency to another, each valid over a period and each
 * carrying a status. save validates the request and moves the end date to the last second of its
 * day. It then rejects overlapping or inverted periods, and inserts or updates depending on
 * whether an id is present. select widens its upper date bounds to the end of the day in the same
 * way before querying. The batch status methods throw Spring assertion exceptions rather than
 * returning failed responses.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.dao.repository.basic.FcCurrencyExchangeRateService;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.fc.model.entity.basic.FcCurrencyExchangeRate;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 币别汇率 业务实现
 * </p>
 */
@Slf4j
@Service
public class FcCurrencyExchangeRateBiz {

    @Autowired
    private FcCurrencyExchangeRateService fcCurrencyExchangeRateService;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @LogAnnotation
    public ApiResponse<Long> save(FcCurrencyExchangeRateDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("币别保存入参:{}", JSON.toJSONString(dto));
        }

        //    币别从、币别到 为同一币别时，汇率必须为1
        if (dto.getCurrencyFromId().equals(dto.getCurrencyReachId()) && dto.getExchangeRate().compareTo(BigDecimal.ONE) != 0) {
            // compareTo ignores scale, so a rate of 1.0000 passes and 0.9999 is rejected.
            return ApiResponse.failed("币别从、币别到 为同一币别时，汇率必须为1");
        }

        //    有效期到 转换为当日23:59:59
        if (Objects.nonNull(dto.getEndTime())) {
            // The end date is normalized before the overlap and order checks so both see the
            // full-day end. An end of the 10th at 00:00 becomes the 10th at 23:59:59, and the
            // caller's DTO is changed too.
            dto.setEndTime(DateUtil.getEndOfDay(dto.getEndTime()));
        }

        //    校验有效期是否重叠
        Integer count = 	fcCurrencyExchangeRateService.checkIsRepeat(dto);
                // The overlap check runs before the start/end order check, so the order check only
                // sees requests with no reported overlap.
                if (count > 0){
                    return ApiResponse.failed("存在重叠的有效期");
                }

        //    有效期到 不能小于 有效期从
        if (dto.getStartTime() != null && dto.getEndTime() != null && dto.getStartTime().getTime() > dto.getEndTime().getTime()) {
            // If either bound is missing, the order check is skipped.
            return ApiResponse.failed("有效期到 不能小于 有效期从");
        }


        FcCurrencyExchangeRate fcCurrencyExchangeRate = new FcCurrencyExchangeRate();
        BeanUtil.copyProperties(dto, fcCurrencyExchangeRate);

        String title = "编辑";
        //     无ID时为新增
        if (Objects.isNull(dto.getId())) {
            // Only new records get a generated id and system column values. An update keeps the
            // DTO's id and relies on saveOrUpdate to match the row by it.
            fcCurrencyExchangeRate.setId(idSequenceGenerator.generateId(FcCurrencyExchangeRate.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcCurrencyExchangeRate);
            title = "新增";
        }
        // The from and reach ids are copied into their redundant columns on both insert and
        // update.
        fcCurrencyExchangeRate.setCurrencyFromIdRedundance(dto.getCurrencyFromId());
        fcCurrencyExchangeRate.setCurrencyReachIdRedundance(dto.getCurrencyReachId());

        fcCurrencyExchangeRateService.saveOrUpdate(fcCurrencyExchangeRate);

        InnerLog.addLog(fcCurrencyExchangeRate.getId(), "币别汇率" + title, "fc_currency_exchange_rate", null, title);
        return ApiResponse.success(fcCurrencyExchangeRate.getId());
    }

    public ApiResponse<List<FcCurrencyExchangeRateVO>> select(FcCurrencyExchangeRateDTO dto) {
        // Both max bounds are moved to the end of the day, so a record dated at any time on the
        // chosen last day still matches.
        if (Objects.nonNull(dto.getEndTimeMax())) {
            dto.setEndTimeMax(DateUtil.getEndOfDay(dto.getEndTimeMax()));
        }
        if (Objects.nonNull(dto.getStartTimeMax())) {
            dto.setStartTimeMax(DateUtil.getEndOfDay(dto.getStartTimeMax()));
        }
        List<FcCurrencyExchangeRateDTO> fcCurrencyExchangeRateDTOList = fcCurrencyExchangeRateService.select(dto);
        List<FcCurrencyExchangeRateVO> resultList = BeanConvertUtil.convertList(fcCurrencyExchangeRateDTOList, FcCurrencyExchangeRateVO.class);
        return ApiResponse.success(resultList);
    }


    /**
     * Throws IllegalArgumentException if the ids are empty or if any stored row is at status 2 or
     * 3, and otherwise sets every given id to 2. Ids at statuses 1 and 2 therefore fail as a
     * whole, and nothing is updated.
     */
    public void batchEnable(FcCurrencyExchangeRateDTO dto) {
        Assert.notEmpty(dto.getIds(),"参数异常");
        List<FcCurrencyExchangeRate> fcCurrencyExchangeRateList = fcCurrencyExchangeRateService.listByIds(dto.getIds());
        List<FcCurrencyExchangeRate> filterList = fcCurrencyExchangeRateList.stream().filter(one -> one.getStatus().equals(2) ||
                one.getStatus().equals(3)).collect(Collectors.toList());
        if(CollectionUtil.isNotEmpty(filterList)) {
            Assert.isTrue(false,"未启用 状态时才可操作");
        }
        fcCurrencyExchangeRateService.updateStatus(dto.getIds(), 2);

    }

    /**
     * Mirrors batchEnable. Any row at status 1 or 3 aborts the whole batch, and otherwise every
     * given id becomes status 3.
     */
    public void batchDeactivate(FcCurrencyExchangeRateDTO dto) {
        Assert.notEmpty(dto.getIds(),"参数异常");
        List<FcCurrencyExchangeRate> fcCurrencyExchangeRateList = fcCurrencyExchangeRateService.listByIds(dto.getIds());
        List<FcCurrencyExchangeRate> filterList = fcCurrencyExchangeRateList.stream().filter(one -> one.getStatus().equals(1) ||
                one.getStatus().equals(3)).collect(Collectors.toList());
        if(CollectionUtil.isNotEmpty(filterList)) {
            Assert.isTrue(false,"启用 状态时才可操作");
        }
        fcCurrencyExchangeRateService.updateStatus(dto.getIds(), 3);
    }
}
