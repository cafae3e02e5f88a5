/*
 * Picks the first injected ConvertAccountFtpStrategy whose support check accepts the given sales
 * bill and detail line, and returns null when no strategy accepts the pair.
 */
package com.valsalin.fc.service.business.sales;

import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.service.business.sales.strategy.ConvertAccountFtpStrategy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConvertStrategyFactory {

    @Autowired
    private List<ConvertAccountFtpStrategy> strategys;

    public ConvertAccountFtpStrategy getStrategy(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO fcSalesBillDetailDTO) {
        // Strategies are tried in the injected list's order, so when two strategies support the
        // same pair, the earlier one wins.
        for (ConvertAccountFtpStrategy strategy : strategys) {
            if (strategy.support(fcSalesBillDTO,fcSalesBillDetailDTO)) {
                return strategy;
            }
        }
        return null;
    }

}
