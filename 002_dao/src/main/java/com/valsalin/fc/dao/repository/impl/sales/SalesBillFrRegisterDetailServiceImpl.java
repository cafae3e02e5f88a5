package com.valsalin.fc.dao.repository.impl.sales;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillFrRegisterDetailMapper;
import com.valsalin.fc.dao.repository.sales.SalesBillFrRegisterDetailService;
import com.valsalin.fc.model.dto.sales.AvailableAmountDetailDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 销售帐单-币种登记单 服务实现类
 * </p>
 *
 */
@Service
public class SalesBillFrRegisterDetailServiceImpl extends ServiceImpl<FcSalesBillFrRegisterDetailMapper, FcSalesBillFrRegisterDetail> implements SalesBillFrRegisterDetailService {

    /**
     * 根据币种登记单字表查询销售帐单可用回款
     * @param fcSalesBillId 销售帐单id
     * @param fcFrRegisterIds 币种登记单id
     * @return List<AvailableAmountDetailDTO>
     */
    @Override
    public List<AvailableAmountDetailDTO> selectAvailableAmount(Long fcSalesBillId, List<Long> fcFrRegisterIds) {
        // Available payment amounts for this sales bill are computed by the mapper from the given
        // register ids.
        return this.baseMapper.selectAvailableAmount(fcSalesBillId, fcFrRegisterIds);
    }

    @Override
    public List<FcSalesBillFrRegisterDetail> querySalesBillById(Long fcSalesBillId) {
        // Returns every register detail row linked to the sales bill; an unknown id gives an empty
        // list.
        return this.list(new QueryWrapper<FcSalesBillFrRegisterDetail>().lambda()
                .eq(FcSalesBillFrRegisterDetail::getFcSalesBillId, fcSalesBillId));
    }

}
