/*
 * Matches receipt registrations against a receivable expense (FcArExpense) and updates the
 * outstanding amounts and charge-off status on both sides. autoChargeOffHandler walks the
 * registers for one expense. It skips registers already charged off and stops once the expense has
 * nothing left unreceived. For each other register, chargeOff picks the amount still available
 * according to the receipt way, and autoChargeOff books one detail row, adjusts the expense's
 * received and unreceived totals and reduces the register's balance before recomputing its status.
 * chargeOffHandler is a separate path: it applies a caller-given verification amount to an expense
 * DTO and sets a register's status from the balances the register already has.
 */
package com.valsalin.fc.service.business.fr;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.enums.ChargeOffStatusEnum;
import com.valsalin.fc.model.enums.PayTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 实收的核销抽成逻辑
 */
@Service
public class FcFrRegisterChargeOffBiz {

    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    FcFrRegisterBiz fcFrRegisterBiz;
    @Autowired
    FcFrRegisterService fcFrRegisterService;

    /**
     * Changes fcArExpense, each matched register DTO and fcArExpenseInsertList in place.
     * expenseIds is local to this call, so the expense is appended to fcArExpenseInsertList at
     * most once per call even when several registers charge it off.
     */
    public void autoChargeOffHandler(FcArExpense fcArExpense, List<FcArExpense> fcArExpenseInsertList, List<FcFrRegisterDTO> fcFrRegisterDTOList) {
        List<Long> expenseIds=new ArrayList<>();
        for (int i = 0; i < fcFrRegisterDTOList.size(); i++) {
            FcFrRegisterDTO fcFrRegisterDto = fcFrRegisterDTOList.get(i);
            if(ChargeOffStatusEnum.CHARGED_OFF.getCode().equals(fcFrRegisterDto.getChargeOffStatus())){
                continue;
            }
            //判断是否全额核销了
            BigDecimal notReceiveMoney=fcArExpense.getNotReceiveMoney();
            // A null unreceived amount counts as zero, and zero ends the whole loop through
            // return, so the remaining registers are not touched.
            notReceiveMoney=notReceiveMoney==null?BigDecimal.ZERO:notReceiveMoney;
            if(BigDecimalUtils.equal(notReceiveMoney,BigDecimal.ZERO)){
                return;
            }
            // A null result means the register had nothing available, so no detail row is added
            // and the expense is not queued.
            FcFrRegisterDetailDTO fcFrRegisterDetailDTO=chargeOff(fcArExpense,fcFrRegisterDto);
            if(fcFrRegisterDetailDTO!=null){
                //为了更新核销表 信息
                fcFrRegisterDto.getFrRegisterDetailDTOList().add(fcFrRegisterDetailDTO);
                //组装source_receipts_no 抽成而来
                getSourceReceiptsNo(fcFrRegisterDto);
                if(!expenseIds.contains(fcArExpense.getId())){
                    fcArExpenseInsertList.add(fcArExpense);
                    expenseIds.add(fcArExpense.getId());
                }
            }
        }
    }
    /**
     * Looks up registrations whose order payment id equals this register's
     * preOrderInfoPaymentInfoId and copies the first match's bill number into sourceReceiptsNo;
     * with no match the field keeps its previous value.
     */
    private void getSourceReceiptsNo(FcFrRegisterDTO fcFrRegisterDto){
        FcFrRegisterDTO dto = new FcFrRegisterDTO();
        dto.setOcOrderInfoPaymentInfoId(fcFrRegisterDto.getPreOrderInfoPaymentInfoId());
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFcFrRegisters(dto);
        if (CollUtil.isNotEmpty(fcFrRegisterList)) {
            FcFrRegister register = fcFrRegisterList.get(0);
            fcFrRegisterDto.setSourceReceiptsNo(register.getBillNo());
        }
    }
    /**
     * The available amount is tallyUnVerificationMoney for deduction receipts and
     * shouldUnVerificationMoney otherwise, with null read as zero; a zero amount returns null
     * without calling autoChargeOff.
     */
    private FcFrRegisterDetailDTO chargeOff(FcArExpense fcArExpense, FcFrRegisterDTO fcFrRegisterDTO){
        BigDecimal receiptsMoney;
        if(PayTypeEnum.DEDUCTION.getCode().equals(fcFrRegisterDTO.getReceiptsWay())){
            receiptsMoney=fcFrRegisterDTO.getTallyUnVerificationMoney();
        }else {
            receiptsMoney=fcFrRegisterDTO.getShouldUnVerificationMoney();
        }
        receiptsMoney=receiptsMoney==null?BigDecimal.ZERO:receiptsMoney;
        BigDecimal notReceiveMoney=fcArExpense.getNotReceiveMoney();
        FcFrRegisterDetailDTO fcFrRegisterDetailDTO=null;
        if(!BigDecimalUtils.equal(receiptsMoney,BigDecimal.ZERO) ){
            // 抽成
            fcFrRegisterDetailDTO= autoChargeOff( fcArExpense, fcFrRegisterDTO, receiptsMoney, notReceiveMoney);
        }
        return fcFrRegisterDetailDTO;
    }

    /**
     * notReceiveMoney, the expense's yetReceiveMoney and, in the two unequal branches,
     * settlementMoney must be non-null. The register's balance field that gets reduced is picked
     * the same way chargeOff picked receiptsMoney.
     */
    public FcFrRegisterDetailDTO autoChargeOff(FcArExpense fcArExpense, FcFrRegisterDTO fcFrRegisterDTO
            , BigDecimal receiptsMoney, BigDecimal notReceiveMoney) {
        FcFrRegisterDetailDTO fcFrRegisterDetailDTO=new FcFrRegisterDetailDTO();
        fcFrRegisterDetailDTO.setOrderInfoId(fcFrRegisterDTO.getOrderInfoId());
        // Sign of available minus unreceived, both as sizes since refunds carry negative amounts,
        // picks the branch. Zero means exactly settled, positive means the receipt exceeds the
        // debt, and negative means the expense is still owed more than the receipt.
        BigDecimal subtract=receiptsMoney.abs().subtract(notReceiveMoney.abs());
        BigDecimal settlementMoney=fcArExpense.getSettlementMoney();
        BigDecimal verificationMoney=BigDecimal.ZERO;
        if(BigDecimalUtils.equal(subtract,BigDecimal.ZERO)){
            //全部核销的
            fcArExpense.setNotReceiveMoney(BigDecimal.ZERO);

            // Example: unreceived 50, receipt 50 and already received 50 give received 100,
            // unreceived 0 and verification 50.
            BigDecimal yetReceiveMoney=fcArExpense.getYetReceiveMoney().add(receiptsMoney);
            fcArExpense.setYetReceiveMoney(yetReceiveMoney);
            verificationMoney=receiptsMoney;
            fcFrRegisterDetailDTO.setVerificationMoney(verificationMoney);
        }else if(BigDecimalUtils.greaterThan(subtract, BigDecimal.ZERO)){
            //有多余的，那么就退回之前的未收-已收

            //此次退回
            BigDecimal yetReceiveMoney=fcArExpense.getYetReceiveMoney();
            // In this branch the verification is settlement minus already received, not the
            // receipt amount. Example: settlement 100, yet 40, receipt 80 gives verification 60.
            verificationMoney = settlementMoney.subtract(yetReceiveMoney);
            fcFrRegisterDetailDTO.setVerificationMoney(verificationMoney);

            // After this branch received equals settlement and unreceived becomes zero; with the
            // example above, received becomes 100 and unreceived 0.
            yetReceiveMoney=verificationMoney.add(yetReceiveMoney);
            fcArExpense.setYetReceiveMoney(yetReceiveMoney);
            BigDecimal notReceive=settlementMoney.subtract(yetReceiveMoney);
            fcArExpense.setNotReceiveMoney(notReceive);

        }else {
            //有抵扣，将money 直接进行抵扣
            verificationMoney=receiptsMoney;
            fcFrRegisterDetailDTO.setVerificationMoney(verificationMoney);
            // Example: unreceived 60, receipt 20 and settlement 100 give verification 20,
            // unreceived 40 and received 60; received is derived from settlement here rather than
            // added to.
            BigDecimal notReceive=fcArExpense.getNotReceiveMoney().subtract(verificationMoney);
            fcArExpense.setNotReceiveMoney(notReceive);
            BigDecimal yetReceive=settlementMoney.subtract(notReceive);
            fcArExpense.setYetReceiveMoney(yetReceive);
        }
        //设置全额开票状态
        fcFrRegisterBiz.getOfficialReceiptStatus(fcArExpense,false);
        //设置实收登记的核销信息
        if(PayTypeEnum.DEDUCTION.getCode().equals(fcFrRegisterDTO.getReceiptsWay())){
            // This is the register's status from before this charge-off. Through
            // autoChargeOffHandler the register is never charged off yet, so the subtraction
            // branch runs, e.g. tally 80 minus verification 60 leaves 20.
            if(ChargeOffStatusEnum.CHARGED_OFF.getCode().equals(fcFrRegisterDTO.getChargeOffStatus())){
                fcFrRegisterDTO.setTallyUnVerificationMoney(BigDecimal.ZERO);
            }else {
                BigDecimal tallyUnVerificationMoney=fcFrRegisterDTO.getTallyUnVerificationMoney().
                        subtract(fcFrRegisterDetailDTO.getVerificationMoney());
                fcFrRegisterDTO.setTallyUnVerificationMoney(tallyUnVerificationMoney);
            }

        }else {
            if(ChargeOffStatusEnum.CHARGED_OFF.getCode().equals(fcFrRegisterDTO.getChargeOffStatus())){
                fcFrRegisterDTO.setShouldUnVerificationMoney(BigDecimal.ZERO);
            }else {
                BigDecimal shouldUnVerificationMoney=fcFrRegisterDTO.getShouldUnVerificationMoney().subtract(fcFrRegisterDetailDTO.getVerificationMoney());
                fcFrRegisterDTO.setShouldUnVerificationMoney(shouldUnVerificationMoney);
            }

        }
        // The status has to be recomputed after the balance above changes, because it is derived
        // from that balance.
        autoGetRegisterChargeOffStatus(fcFrRegisterDTO);
        fcFrRegisterDetailDTO.setArExpenseId(fcArExpense.getId());
        return fcFrRegisterDetailDTO;
    }
    //帮实收判断它的核销状态
    public void autoGetRegisterChargeOffStatus(FcFrRegisterDTO fcFrRegisterDTO) {
        // Zero remaining means charged off, remaining equal to receiptsMoney means not charged
        // off, and anything else is partial; zero is tested first, so a zero receipt counts as
        // charged off. Example: receipts 100 with 40 remaining is partial.
        if(PayTypeEnum.DEDUCTION.getCode().equals(fcFrRegisterDTO.getReceiptsWay())){
            BigDecimal tallyUnVerificationMoney=fcFrRegisterDTO.getTallyUnVerificationMoney();
            if(BigDecimalUtils.equal(tallyUnVerificationMoney, BigDecimal.ZERO)){
                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
            }else if(BigDecimalUtils.equal(fcFrRegisterDTO.getReceiptsMoney(),tallyUnVerificationMoney )){
                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
            }else {
                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.PART_CHARGE_OFF.getCode());
            }
        }else {
            BigDecimal shouldUnVerificationMoney=fcFrRegisterDTO.getShouldUnVerificationMoney();
            if(BigDecimalUtils.equal(shouldUnVerificationMoney, BigDecimal.ZERO)){
                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
            }else if(BigDecimalUtils.equal(fcFrRegisterDTO.getReceiptsMoney(),shouldUnVerificationMoney )){
                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
            }else {
                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.PART_CHARGE_OFF.getCode());
            }
        }
    }

    /**
     * The DTO's verificationMoney, yetReceiveMoney and settlementMoney must be non-null.
     * Unreceived is first zeroed and then overwritten with settlement minus the new received
     * total; e.g. settlement 100, received 30 and verification 50 give received 80 and unreceived
     * 20.
     */
    public void chargeOffHandler(FcArExpenseDTO fcArExpenseDTO, FcFrRegister fcFrRegister) {

        BigDecimal verificationMoney=fcArExpenseDTO.getVerificationMoney();
        //此次实收核销了 有可能是抵扣，所以直接就是未收清零。
        fcArExpenseDTO.setNotReceiveMoney(BigDecimal.ZERO);
        BigDecimal yetReceiveMoney=fcArExpenseDTO.getYetReceiveMoney().add(verificationMoney);
        fcArExpenseDTO.setYetReceiveMoney(yetReceiveMoney);
        //将未收回退
        BigDecimal settlementMoney=fcArExpenseDTO.getSettlementMoney();
        BigDecimal notReceive=settlementMoney.subtract(yetReceiveMoney);
        fcArExpenseDTO.setNotReceiveMoney(notReceive);
        FcArExpense fcArExpense=new FcArExpense();
        // getOfficialReceiptStatus works on an FcArExpense, so the DTO is copied into one, and the
        // resulting status is copied back onto the DTO.
        BeanConvertUtil.copyProperties(fcArExpenseDTO,fcArExpense);
        //设置全额开票状态
        fcFrRegisterBiz.getOfficialReceiptStatus(fcArExpense, false);
        fcArExpenseDTO.setOfficialReceiptStatus(fcArExpense.getOfficialReceiptStatus());
        // The register's status is set from its current balances; this method does not reduce
        // those balances.
        setFcFrRegister(fcFrRegister,verificationMoney);


    }
    //设置实收登记的核销状态
    private void setFcFrRegister(FcFrRegister fcFrRegister, BigDecimal verificationMoney) {
        // A deduction register counts as charged off only when both tally and should are zero, and
        // as not charged off only when both equal receiptsMoney; any mix is partial, e.g. tally 0
        // with should 30.
        if(PayTypeEnum.DEDUCTION.getCode().equals(fcFrRegister.getReceiptsWay())){
            BigDecimal tallyUnVerificationMoney=fcFrRegister.getTallyUnVerificationMoney();
            BigDecimal shouldUnVerificationMoney=fcFrRegister.getShouldUnVerificationMoney();
            if(BigDecimalUtils.equal(tallyUnVerificationMoney, BigDecimal.ZERO)&&BigDecimalUtils.equal(shouldUnVerificationMoney, BigDecimal.ZERO)){
                fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
            }else if(BigDecimalUtils.equal(fcFrRegister.getReceiptsMoney(),tallyUnVerificationMoney )&&BigDecimalUtils.equal(fcFrRegister.getReceiptsMoney(),shouldUnVerificationMoney )){
                fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
            }else {
                fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.PART_CHARGE_OFF.getCode());
            }
        }else {
            BigDecimal shouldUnVerificationMoney=fcFrRegister.getShouldUnVerificationMoney();
            if(BigDecimalUtils.equal(shouldUnVerificationMoney, BigDecimal.ZERO)){
                fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
            }else if(BigDecimalUtils.equal(fcFrRegister.getReceiptsMoney(),shouldUnVerificationMoney )){
                fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
            }else {
                fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.PART_CHARGE_OFF.getCode());
            }
        }
    }
}
