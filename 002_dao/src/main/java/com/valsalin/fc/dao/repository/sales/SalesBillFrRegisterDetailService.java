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
     * Returns available amounts for one customer, limited to the given register detail ids.
     */
    List<AvailableAmountDetailDTO> selectAvailableAmount(Long customerId, List<Long> ids);

    List<FcSalesBillFrRegisterDetail> querySalesBillById(Long salesBillId);
}
