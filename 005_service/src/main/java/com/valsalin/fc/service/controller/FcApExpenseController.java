/*
 * Accepts payable expense saves and forwards the requesting user and the list of save entries to
 * FcApExpenseBiz, returning its response directly.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcApExpenseApi;
import com.valsalin.fc.model.dto.ap.FcApExpenseBillSaveDTO;
import com.valsalin.fc.service.business.ap.FcApExpenseBiz;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 应付费用接口
 */
@RestController
@RequestMapping("/api/fc/fc_ap_expense")
public class FcApExpenseController implements FcApExpenseApi {

    @Resource
    private FcApExpenseBiz fcApExpenseBiz;

    /**
     * The DTO arrives without an ApiRequest envelope, and the user is read from the DTO itself.
     */
    @Override
    public ApiResponse<Void> saveApExpense(FcApExpenseBillSaveDTO billSaveDTO) {
        return fcApExpenseBiz.saveApExpense(billSaveDTO.getUser(), billSaveDTO.getSaveDTOList());
    }
}
