/*
 * Posts a sales bill with a positive total on any non-cash account as a single record built from
 * the receipt detail, under the same posting rule RZGZ011 as the cash strategy.
 */
package com.valsalin.fc.service.business.sales.strategy;

import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.enums.account.PostingRulesEnum;
import com.valsalin.framework.util.BigDecimalUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 非现金账户
 * </p>
 *
 */
@Component
public class NotCashAccountPayConfirmStrategy extends ConvertAccountFtpStrategy {

    @Override
    public List<FcAccountFtpDTO> convert(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        // Ignores the register detail list; the amount and both pay-way fields come from the
        // detail.
        FcAccountFtpDTO fcAccountFtpDTO = convertFcAccountFtpDTO(fcSalesBillDTO, detailDTO);
        List<FcAccountFtpDTO> list = new ArrayList<>(1);
        list.add(fcAccountFtpDTO);
        return list;
    }

    @Override
    public boolean support(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO) {
        // Any account code outside the two cash codes matches, as long as the total is above zero.
        return BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) > 0 && !isCashAccount(detailDTO.getFcPlatformAccountCode());
    }

    @Override
    public PostingRulesEnum getPostingRules() {
        return PostingRulesEnum.RZGZ011;
    }
}
