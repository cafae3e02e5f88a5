/*
 * Reads sales bill detail data through SalesBillDetailService: one method maps a single detail
 * entity to its VO, and the other runs a paged expense query.
 */
package com.valsalin.fc.service.business.sales;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.sales.SalesBillDetailVO;
import com.valsalin.fc.dao.repository.sales.SalesBillDetailService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillQueryDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesBillDetailBiz {

    @Autowired
    private SalesBillDetailService salesBillDetailService;


    public SalesBillDetailVO querySalesBillDetail(FcSalesBillDetailDTO jsonData) {
        FcSalesBillDetail salesBillDetail = salesBillDetailService.querySalesBillDetail(jsonData);
        // A missing record gives an empty VO rather than null, so a null check cannot tell "not
        // found" apart from a found record.
        if(ObjectUtils.isEmpty(salesBillDetail)){
            return new SalesBillDetailVO();
        }
        SalesBillDetailVO salesBillDetailVO = new SalesBillDetailVO();
        BeanUtils.copyProperties(salesBillDetail, salesBillDetailVO);

        return salesBillDetailVO;
    }

    public Page<FcArExpenseDTO> queryPage(FcSalesBillQueryDTO dto) {
        // Page number and size come from the query DTO without checks or defaults, and the page is
        // passed to the service together with the DTO's other filters.
        Page<FcArExpense> page = new Page<>(dto.getPageNum(),dto.getPageSize());
        return salesBillDetailService.queryPage(page,dto);
    }
}
