/*
 * Lists and bulk-updates sales receivable rules. selectList returns every rule row converted to
 * DTOs. updateBatch loads each rule named in the request, copies only the new status onto it and
 * applies the framework's update system values. All rules are then saved in a single batch by id.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.model.dto.ar.FcArExpenseRuleDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseRuleUpdateDTO;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description: 销售应收规则
 */
@Service
public class FcArExpenseRuleBiz {


    private final FcArExpenseRuleService fcArExpenseRuleService;
    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Constructor injection; both collaborators are required for the class to work.
     */
    public FcArExpenseRuleBiz(FcArExpenseRuleService fcArExpenseRuleService, BaseDaoInitialService baseDaoInitialService) {
        this.fcArExpenseRuleService = fcArExpenseRuleService;
        this.baseDaoInitialService = baseDaoInitialService;
    }

    public List<FcArExpenseRuleDTO> selectList() {
        // No filter is applied, so every rule row is returned.
        List<FcArExpenseRule> fcArExpenseRules = fcArExpenseRuleService.list();
        return BeanConvertUtil.convertList(fcArExpenseRules, FcArExpenseRuleDTO.class);
    }

    public void updateBatch(ApiRequest<List<FcArExpenseRuleUpdateDTO>> apiRequest) {
        List<FcArExpenseRuleUpdateDTO> fcArExpenseRuleUpdateDTOS = apiRequest.getJsonData();
        ArrayList<FcArExpenseRule> fcArExpenseRuleArrayList = CollUtil.newArrayList();
        for (FcArExpenseRuleUpdateDTO fcArExpenseRuleUpdateDTO : fcArExpenseRuleUpdateDTOS) {
            // One lookup per entry, so a request with n rules makes n reads before the single
            // write.
            FcArExpenseRule fcArExpenseRule = fcArExpenseRuleService.getById(fcArExpenseRuleUpdateDTO.getId());
            // An unknown id throws IllegalArgumentException before the batch update runs, so no
            // rule in the request is saved.
            Assert.notNull(fcArExpenseRule, "\u89c4\u5219\u4e0d\u5b58\u5728");
            // Only the status is copied from the request; other rule fields keep their stored
            // values.
            fcArExpenseRule.setStatus(fcArExpenseRuleUpdateDTO.getStatus());
            // Update system values are applied per rule before it is queued.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcArExpenseRule);
            fcArExpenseRuleArrayList.add(fcArExpenseRule);
        }
        fcArExpenseRuleService.updateBatchById(fcArExpenseRuleArrayList);
    }
}
