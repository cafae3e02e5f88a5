/*
 * Posts a deduction-type sales bill with a negative total against a credit account as a single
 * record under posting rule RZGZ017. The register detail list is not used.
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
 * <p>
 * 转信金入账记录  核销/退款   扣罚     授信转信金-退款核销
 * </p>
 *
 */
@Component
public class CreditAccountGZPayConfirmStrategy extends ConvertAccountFtpStrategy {

    @Override
    public List<FcAccountFtpDTO> convert(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        // The single record takes the detail amount, so a detail amount of 500 yields one record
        // of 500 however many register lines the bill has.
        FcAccountFtpDTO fcAccountFtpDTO = convertFcAccountFtpDTO(fcSalesBillDTO, detailDTO);
        fcAccountFtpDTO.setAmount(detailDTO.getAmount());
        List<FcAccountFtpDTO> list = new ArrayList<>(1);
        list.add(fcAccountFtpDTO);
        return list;
    }

    @Override
    public boolean support(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO) {
        // A negative total, refund type DEDUCTION and a credit account code must all hold; cash
        // accounts fail the credit check.
        return BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) < 0
                && RefundEnum.DEDUCTION.getCode().equals(fcSalesBillDTO.getRefundType())
                && isCreditAccount(detailDTO.getFcPlatformAccountCode());
    }

    @Override
    public PostingRulesEnum getPostingRules() {
        return PostingRulesEnum.RZGZ017;
    }
}
