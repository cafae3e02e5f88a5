/*
 * Posts a refund-only sales bill with a negative total on a cash account, one record per register
 * detail, under posting rule RZGZ015, with counterparty and company taken from the bill.
 */
package com.valsalin.fc.service.business.sales.strategy;

import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.enums.account.PostingRulesEnum;
import com.valsalin.fc.model.enums.invoice.RefundEnum;
import com.valsalin.framework.util.BigDecimalUtil;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 退款付款确认     现金
 *
 */
@Component
public class CashAccountTKPayConfirmStrategy extends ConvertAccountFtpStrategy {


    @Override
    public List<FcAccountFtpDTO> convert(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        List<FcAccountFtpDTO> accountFtpDTOList = convertFcAccountFtpDTO(fcSalesBillDTO, detailDTO, frRegisterDetailList);
        accountFtpDTOList.forEach(fcAccountFtpDTO -> {
            // Overrides the payer set by the base helper with the bill's customer name, clears the
            // customer id and sets the company from the bill's belonging company.
            fcAccountFtpDTO.setOppositeMessage(fcSalesBillDTO.getCusCustomerName());
            fcAccountFtpDTO.setCustomerId(null);
            fcAccountFtpDTO.setCompanyId(fcSalesBillDTO.getMdmBelongCompanyId());
        });
        return accountFtpDTOList;
    }

    @Override
    public boolean support(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO) {
        // Needs all three: a total below zero, refund type REFUND_ONLY and a cash account; a zero
        // total never matches.
        return BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) < 0
                && RefundEnum.REFUND_ONLY.getCode().equals(fcSalesBillDTO.getRefundType())
                && isCashAccount(detailDTO.getFcPlatformAccountCode());
    }

    @Override
    public PostingRulesEnum getPostingRules() {
        return PostingRulesEnum.RZGZ015;
    }
}
