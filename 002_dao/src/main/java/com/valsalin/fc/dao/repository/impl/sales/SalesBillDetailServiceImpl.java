/*
 * Reads and removes the payment-status rows of sales bills. List lookups filter by sales bill id
 * with lambda queries and return either entities or DTOs converted by BeanConvertUtil. The
 * single-row lookup combines optional filters, while paging and totals are delegated to custom
 * mapper queries.
 */
package com.valsalin.fc.dao.repository.impl.sales;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillDetailMapper;
import com.valsalin.fc.dao.repository.sales.SalesBillDetailService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillQueryDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;
import com.valsalin.framework.util.BeanConvertUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 销售帐单收款情况表 服务实现类
 * </p>
 *
 */
@Service
public class SalesBillDetailServiceImpl extends ServiceImpl<FcSalesBillDetailMapper, FcSalesBillDetail> implements SalesBillDetailService {

    @Override
    public List<FcSalesBillDetail> querySalesBillById(Long SalesBillById) {
        return this.list(new QueryWrapper<FcSalesBillDetail>().lambda().eq(FcSalesBillDetail::getFcSalesBillId, SalesBillById));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeBatchByIds(List<Long> fcSalesBillDetailIds) {
        // A null or empty list returns early, so no delete with an empty id list is issued. The
        // removal runs in a transaction that is rolled back on any exception.
        if(CollUtil.isEmpty(fcSalesBillDetailIds)) {
            return;
        }
        this.removeByIds(fcSalesBillDetailIds);
    }

    @Override
    public List<FcSalesBillDetailDTO> selectBatchByFcSalesBillIds(List<Long> fcSalesBillIds) {
        // Empty input short-circuits to an immutable empty list without querying.
        if(CollUtil.isEmpty(fcSalesBillIds)){
            return Collections.emptyList();
        }
        LambdaQueryWrapper<FcSalesBillDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(FcSalesBillDetail::getFcSalesBillId, fcSalesBillIds);
        List<FcSalesBillDetail> list =this.list(queryWrapper);
        return BeanConvertUtil.convertList(list, FcSalesBillDetailDTO.class);
    }

    @Override
    public FcSalesBillDetail querySalesBillDetail(FcSalesBillDetailDTO jsonData) {
        // Each condition is added only when its DTO field is non-empty, and the DTO's id is
        // matched against the sales bill id, not the row id. Passing false to getOne returns the
        // first matching row instead of throwing when several rows match. With both fields empty,
        // the query has no filter at all.
        return this.getOne(new QueryWrapper<FcSalesBillDetail>().lambda()
                .eq(ObjectUtils.isNotEmpty(jsonData.getId()), FcSalesBillDetail::getFcSalesBillId, jsonData.getId())
                .eq(ObjectUtils.isNotEmpty(jsonData.getPayWay()), FcSalesBillDetail::getPayWay, jsonData.getPayWay()), false);
    }

    @Override
    public Page<FcArExpenseDTO> queryPage(Page<FcArExpense> page, FcSalesBillQueryDTO dto) {
        // The page is typed for FcArExpense, but the mapper returns it filled with FcArExpenseDTO
        // rows that match the query DTO's criteria.
        return this.baseMapper.queryPage(page, dto);
    }

    @Override
    public int querySalesBillTotal(FcSalesBillQueryDTO dto) {
        return this.baseMapper.querySalesBillTotal(dto);
    }
}
