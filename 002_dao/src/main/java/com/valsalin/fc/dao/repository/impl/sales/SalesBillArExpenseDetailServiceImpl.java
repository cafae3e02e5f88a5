/*
 * Reads and validates the receivable expense lines attached to sales bills. Simple lookups filter
 * by sales bill or expense id through the base mapper or a custom mapper query.
 * checkRepeatArExpenseDetail combines the custom lookup with a query on FcArExpense to reject
 * expenses that the mapper reports as already on a sales bill, or that no longer exist. Outcomes
 * come back as ApiResponse values carrying accumulated error text rather than as exceptions.
 */
package com.valsalin.fc.dao.repository.impl.sales;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillArExpenseDetailMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;
import com.valsalin.fc.model.dto.sales.FcSalesBillArExpenseDetailDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 销售帐单应收费用清单 服务实现类
 * </p>
 *
 */
@Service
public class SalesBillArExpenseDetailServiceImpl extends ServiceImpl<FcSalesBillArExpenseDetailMapper, FcSalesBillArExpenseDetail>
        implements SalesBillArExpenseDetailService {

    @Autowired
    private FcSalesBillArExpenseDetailMapper salesBillArExpenseDetailMapper;

    @Autowired
    private FcArExpenseService fcArExpenseService;
    /**
     * Both the expense ids and the sales bill id go to the mapper, and the returned DTOs carry the
     * sales bill code used in error messages.
     */
    @Override
    public List<FcSalesBillArExpenseDetailDTO> queryByFcArExpenseIds(Set<Long> fcArExpenseIds, Long fcSalesBillId) {
        return salesBillArExpenseDetailMapper.queryByFcArExpenseIds(fcArExpenseIds,fcSalesBillId);
    }

    @Override
    public List<FcSalesBillArExpenseDetail> querySalesBillById(Long fcSalesBillId) {
        return this.list(new QueryWrapper<FcSalesBillArExpenseDetail>().lambda()
                .eq(FcSalesBillArExpenseDetail::getFcSalesBillId, fcSalesBillId));
    }

    @Override
    public List<FcSalesBillArExpenseDetail> salesBillArExpenseDetailList(Long fcArExpenseId) {
        return this.list(new QueryWrapper<FcSalesBillArExpenseDetail>().lambda()
                .eq(FcSalesBillArExpenseDetail::getFcArExpenseId, fcArExpenseId));
    }

    /**
     * Two checks run in order, and the method stops at the first one that fails. The first rejects
     * expenses the mapper reports as already on a sales bill; the second rejects requested
     * expenses not found among undeleted FcArExpense rows. arExpenseDetailMap supplies the bill
     * number shown for each expense id.
     */
    @Override
    public ApiResponse<Long> checkRepeatArExpenseDetail(Set<Long> fcArExpenseIdSet,Map<Long,String> arExpenseDetailMap,Long id) {
        List<FcSalesBillArExpenseDetailDTO> fcSalesBillArExpenseDetails = queryByFcArExpenseIds(fcArExpenseIdSet,id);
        // With no expense ids there is nothing to check; the IN list below would be empty.
        if(CollUtil.isEmpty(fcArExpenseIdSet)){
            return ApiResponse.success();
        }
        StringBuilder errorMsg = new StringBuilder();
        // Messages are appended back to back with no separator, one per conflicting detail.
        for (FcSalesBillArExpenseDetailDTO detailDTO : fcSalesBillArExpenseDetails) {
            String arExpenseDetailBillNo = arExpenseDetailMap.get(detailDTO.getFcArExpenseId());
            errorMsg.append(arExpenseDetailBillNo+"应收费用明细已经被"+detailDTO.getSalesBillCode()+"销售帐单使用，无法操作");
        }
        if (errorMsg.length() > 0) {
            return ApiResponse.failed(errorMsg.toString());
        }
        //查询fcArExpense信息校验状态
        LambdaQueryWrapper<FcArExpense> queryWrapper = new LambdaQueryWrapper<>();
        // Deleted expenses are excluded, so an id whose row is flagged as deleted is reported
        // below as not existing.
        queryWrapper.in(FcArExpense::getId,fcArExpenseIdSet);
        queryWrapper.eq(FcArExpense::getIsDelete,FcCommonEnum.YesOrNoEnum.NO.getValue());
        List<FcArExpense> fcArExpenses = fcArExpenseService.list(queryWrapper);
        // Found ids are removed from the caller's own set, so after this loop the set holds only
        // the missing ids. For example, ids {1,2,3} with undeleted rows for 1 and 3 leave {2}, and
        // the response fails, naming the bill number mapped to 2.
        for(FcArExpense fcArExpense : fcArExpenses){
            fcArExpenseIdSet.remove(fcArExpense.getId());
        }
        for(Long fcArExpenseId : fcArExpenseIdSet){
            String arExpenseDetailBillNo = arExpenseDetailMap.get(fcArExpenseId);
            errorMsg.append(arExpenseDetailBillNo+"应收费用明细并不存在，无法操作");
        }
        if (errorMsg.length() > 0) {
            return ApiResponse.failed(errorMsg.toString());
        }
        return ApiResponse.success();
    }

    /**
     * 通过销售帐单id查询应收费用清单
     * @param fcSalesBillId 销售帐单id
     * @param isDelete 是否删除
     */
    @Override
    public List<FcSalesBillArExpenseDetail> queryIdsByFcSalesBillId(Long fcSalesBillId, Integer isDelete) {
        // The deletion flag is passed to the mapper query as given, so the caller chooses whether
        // deleted or live rows are returned.
        return this.baseMapper.queryIdsByFcSalesBillId(fcSalesBillId, isDelete);
    }
}
