/*
 * Builds the account flow entry for a sales bill whose total is below zero, whose refund type is
 * refund-only and whose detail pays through an account that isCashAccount rejects. support decides
 * whether this strategy applies, convert wraps the one entry built by the inherited
 * convertFcAccountFtpDTO, and getPostingRules names the posting rule RZGZ016.
 */
package com.valsalin.fc.service.business.sales.strategy;

import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.enums.account.PostingRulesEnum;
import com.valsalin.fc.model.enums.invoice.RefundEnum;
import com.valsalin.framework.util.BigDecimalUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 单据金额为负，仅退款，且支付账户类型为非现金账
 */
@Component
public class NotCashAccountTKPayConfirmStrategy extends ConvertAccountFtpStrategy {

    @Override
    public List<FcAccountFtpDTO> convert(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detail, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        FcAccountFtpDTO fcAccountFtpDTO = convertFcAccountFtpDTO(fcSalesBillDTO, detail);
        // Sized for one element because each bill detail yields exactly one flow entry here.
        List<FcAccountFtpDTO> list = new ArrayList<>(1);
        list.add(fcAccountFtpDTO);
        return list;
    }

    /**
     * All three conditions must hold, so a zero total fails at once because compareZero must
     * return below 0; a null refund type fails the equals check.
     */
    @Override
    public boolean support(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detail) {
        //单据金额为负，仅退款，且支付账户类型为非现金账
        return BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) < 0
                && RefundEnum.REFUND_ONLY.getCode().equals(fcSalesBillDTO.getRefundType())
                && !isCashAccount(detail.getFcPlatformAccountCode());
    }

    @Override
    public PostingRulesEnum getPostingRules() {
        // The fixed posting rule for the negative refund-only, non-cash case.
        return PostingRulesEnum.RZGZ016;
    }
}
