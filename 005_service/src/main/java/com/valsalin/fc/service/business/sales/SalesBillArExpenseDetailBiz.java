/*
 * Spring service that only holds an injected SalesBillArExpenseDetailService and defines no
 * methods.
 */
package com.valsalin.fc.service.business.sales;

import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesBillArExpenseDetailBiz {

    @Autowired
    private SalesBillArExpenseDetailService salesBillArExpenseDetailService;
}
