/*
 * Records repayment against a credit bill: the submitted detail lines are converted into a
 * register DTO and charged off, then the bill's repayment amount, remark and repayment status are
 * updated, and that status is copied onto every FTP row linked to the bill. update drives the
 * whole sequence inside one transaction that rolls back on any exception, checked ones included.
 * covertRegisterDetail only builds the DTO and writes nothing.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcCreditBillService;
import com.valsalin.fc.model.dto.account.FcCreditBillRegisterDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillRegisterSaveDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcCreditBill;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.RepaymentStatusEnum;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.util.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class FcCreditRegisterBiz {

    @Autowired
    private FcCreditBillService fcCreditBillService;
    @Autowired
    private FcFrRegisterBiz fcFrRegisterBiz;
    @Autowired
    private FcAccountFtpService fcAccountFtpService;


    @Transactional(rollbackFor = Exception.class)
    public void update(FcCreditBillRegisterSaveDTO dto, FcCreditBill fcCreditBill, BigDecimal verificationMoneyAmount) {
        //转换实体核销数据
        FcFrRegisterDTO fcFrRegisterDTO = covertRegisterDetail(dto, fcCreditBill);
        fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
        //计算金额
        fcCreditBill.setRepaymentAmount(verificationMoneyAmount);
        fcCreditBill.setRemark(dto.getRemark());
        // The branches run in order, and zero is tested first, so a bill with total 0 and amount 0
        // becomes unrepaid, not repaid. With total 100, amount 40 gives part repayment. With total
        // -100, amount -40 reaches the last branch, since it is negative and greater than -100,
        // and also gives part repayment. An amount that fits no branch, such as 120 against 100,
        // leaves the status as loaded.
        if (BigDecimalUtils.equal(fcCreditBill.getRepaymentAmount(), new BigDecimal("0"))) {
            fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.UN_REPAYMENT.getCode());
        } else if (BigDecimalUtils.equal(fcCreditBill.getRepaymentAmount(), fcCreditBill.getBillTotalAmount())) {
            fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.REPAYMENT.getCode());
        } else if (!BigDecimalUtils.isNegative(fcCreditBill.getRepaymentAmount()) && BigDecimalUtils.lessThan(fcCreditBill.getRepaymentAmount(), fcCreditBill.getBillTotalAmount())) {
            fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.PART_REPAYMENT.getCode());

        } else if (BigDecimalUtils.isNegative(fcCreditBill.getRepaymentAmount()) && BigDecimalUtils.greaterThan(fcCreditBill.getRepaymentAmount(), fcCreditBill.getBillTotalAmount())) {
            fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.PART_REPAYMENT.getCode());
        }
        fcCreditBillService.updateById(fcCreditBill);
        //同步更新ftp表数据
        List<FcAccountFtp> fcAccountFtpList = fcAccountFtpService.list(new QueryWrapper<FcAccountFtp>().lambda().eq(FcAccountFtp::getFcCreditBillId, fcCreditBill.getId()));
        for (FcAccountFtp fcAccountFtp : fcAccountFtpList) {
            FcAccountFtp ftp = new FcAccountFtp();
            ftp.setId(fcAccountFtp.getId());
            ftp.setRepaymentStatus(fcCreditBill.getRepaymentStatus());
            fcAccountFtpService.updateById(ftp);
        }

    }

    /**
     * 转换实体核销数据
     *
     * @param dto
     * @param fcCreditBill
     * @return
     */
    private FcFrRegisterDTO covertRegisterDetail(FcCreditBillRegisterSaveDTO dto, FcCreditBill fcCreditBill) {

        FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
        fcFrRegisterDTO.setSourceBillNo(fcCreditBill.getCode());
        fcFrRegisterDTO.setSourceBillType(SourceBillTypeEnum.CREDIT_BILL.getCode());
        List<FcCreditBillRegisterDetailSaveDTO> fcCreditBillRegisterDetailList = dto.getFcCreditBillRegisterDetailList();
        List<FcFrRegisterDetailDTO> fcFrRegisterDetailDTOS = CollUtil.newArrayList();
        // The detail list is looped over directly, so it must not be null; an empty list yields a
        // register DTO with no details.
        for (FcCreditBillRegisterDetailSaveDTO detailSaveDTO : fcCreditBillRegisterDetailList) {
            FcFrRegisterDetailDTO fcFrRegisterDetailDTO = new FcFrRegisterDetailDTO();
            fcFrRegisterDetailDTO.setFrRegisterId(detailSaveDTO.getFcFrRegisterId());
            // Both the detail's id and its frRegisterId take the register id from the submitted
            // line.
            fcFrRegisterDetailDTO.setId(detailSaveDTO.getFcFrRegisterId());
            fcFrRegisterDetailDTO.setVerificationMoney(detailSaveDTO.getVerificationMoney());
            fcFrRegisterDetailDTO.setSourceBillType(SourceBillTypeEnum.CREDIT_BILL.getCode());
            fcFrRegisterDetailDTO.setSourceType(SourceBillTypeEnum.CREDIT_BILL.getCode());
            // Every detail points back to the same credit bill by code and id, with the
            // credit-bill code as both source types.
            fcFrRegisterDetailDTO.setSourceBillNo(fcCreditBill.getCode());
            fcFrRegisterDetailDTO.setSourceBillId(fcCreditBill.getId());
            fcFrRegisterDetailDTOS.add(fcFrRegisterDetailDTO);
        }
        fcFrRegisterDTO.setFrRegisterDetailDTOList(fcFrRegisterDetailDTOS);
        return fcFrRegisterDTO;
    }

}
