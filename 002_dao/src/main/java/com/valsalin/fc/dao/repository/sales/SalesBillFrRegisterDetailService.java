package com.valsalin.fc.dao.repository.sales;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.sales.AvailableAmountDetailDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;

import java.util.List;

/**
 * Service for the register detail rows attached to a sales bill.
 */
public interface SalesBillFrRegisterDetailService extends IService<FcSalesBillFrRegisterDetail> {

    /**
     * Returns available amounts of the given registers, leaving out what the given sales bill has
     * written off itself.
     */
    List<AvailableAmountDetailDTO> selectAvailableAmount(Long fcSalesBillId, List<Long> fcFrRegisterIds);

    List<FcSalesBillFrRegisterDetail> querySalesBillById(Long salesBillId);
}
