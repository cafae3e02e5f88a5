/*
 * Posts a sales bill with a positive total paid into a cash account, one record per register
 * detail, under posting rule RZGZ011.
 */
package com.valsalin.fc.service.business.sales.strategy;

import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.enums.account.PostingRulesEnum;
import com.valsalin.framework.util.BigDecimalUtil;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 现金过账
 *
 */
@Component
public class CashAccountPayConfirmStrategy extends ConvertAccountFtpStrategy {

    @Override
    public List<FcAccountFtpDTO> convert(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        return convertFcAccountFtpDTO(fcSalesBillDTO, detailDTO, frRegisterDetailList);
    }

    @Override
    public boolean support(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO) {
        // Needs a positive total and a cash account. NotCashAccountPayConfirmStrategy takes
        // positive totals on all other accounts under the same rule, so for a positive total
        // exactly one of the two applies.
        return BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) > 0 && isCashAccount(detailDTO.getFcPlatformAccountCode());
    }

    @Override
    public PostingRulesEnum getPostingRules() {
        return PostingRulesEnum.RZGZ011;
    }
}
