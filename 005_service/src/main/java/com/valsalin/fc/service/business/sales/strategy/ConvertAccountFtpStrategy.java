/*
 * Abstract base for strategies that turn a sales bill and one of its receipt detail lines into
 * account posting records. Each subclass supplies a support test, a posting rule and a convert
 * method. The shared helpers build either one record per register detail or a single record from
 * the detail itself. Both fill the common fields through setCommonFcAccountFtpDto, which reads
 * getPostingRules from the subclass, so each record carries the rule of the strategy that built
 * it.
 */
package com.valsalin.fc.service.business.sales.strategy;

import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.PostingRulesEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 转信金入账记录策略
 * </p>
 *
 */
public abstract class ConvertAccountFtpStrategy {
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;

    /**
     * Returns the posting records for one bill and receipt detail; among the shown strategies only
     * the cash ones read the register detail list.
     */
    public abstract List<FcAccountFtpDTO> convert(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList);

    /**
     * Subclasses decide from the bill and detail whether they apply; the shown ones test the sign
     * of the bill total, the refund type and the account code.
     */
    public abstract boolean support(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO);

    /**
     * 过账规则
     *
     * @return
     */
    public abstract PostingRulesEnum getPostingRules();

    /**
     * 是否授信账户
     *
     * @param accountCode
     * @return
     */
    protected boolean isCreditAccount(String accountCode) {
        return AccountTypeEnum.GZ_RMB.getCode().equals(accountCode)
                || AccountTypeEnum.GZ_USD.getCode().equals(accountCode);
    }

    /**
     * 是否现金账户
     *
     * @param accountCode
     * @return
     */
    protected boolean isCashAccount(String accountCode) {
        // The cash and credit checks each compare against the RMB and USD codes only, so any other
        // account code counts as neither.
        return AccountTypeEnum.XJ_RMB.getCode().equals(accountCode)
                || AccountTypeEnum.XJ_USD.getCode().equals(accountCode);
    }

    /**
     * 转换
     *
     * @param fcSalesBillDTO
     * @param detailDTO
     * @param frRegisterDetailList
     * @return
     */
    protected List<FcAccountFtpDTO> convertFcAccountFtpDTO(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        // Builds one record per register detail, in list order. An empty list yields an empty
        // result, and a null list throws.
        List<FcAccountFtpDTO> fcAccountFtpDTOList = new ArrayList<>(frRegisterDetailList.size());
        //创建入账记录从收款单
        for (FcSalesBillFrRegisterDetailDTO registerDetailDTO : frRegisterDetailList) {
            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            fcAccountFtpDTOList.add(fcAccountFtpDTO);
            fcAccountFtpDTO.setEntryRegulationNo(getPostingRules().getCode());
            setCommonFcAccountFtpDto(fcAccountFtpDTO, fcSalesBillDTO, detailDTO);
            fcAccountFtpDTO.setOppositeMessage(registerDetailDTO.getPayer());
            // The amount is the register line's write-off money, not the detail amount, so
            // register lines of 300 and 200 give two records of 300 and 200.
            fcAccountFtpDTO.setAmount(registerDetailDTO.getWriteOffMoney());

            //交易类型：来源于收款类型
            fcAccountFtpDTO.setPayType(registerDetailDTO.getReceiptsType());

            //支付方式： 来源于账单收款信息：支付方式
            fcAccountFtpDTO.setPaymentWay(detailDTO.getPayWay());
            //收款方式 来源于账单收款信息:收款方式
            fcAccountFtpDTO.setPayWay(registerDetailDTO.getReceiptsWay());
            //流水号，来源于账单收款信息：支付流水号
            fcAccountFtpDTO.setSerialNo(registerDetailDTO.getPaySerialNo());
            //来源收款单号
            fcAccountFtpDTO.setFcFrRegisterNo(registerDetailDTO.getBillNo());
            //来源单据id
            fcAccountFtpDTO.setFcFrRegisterId(registerDetailDTO.getFcFrRegisterId());
        }
        return fcAccountFtpDTOList;
    }

    /**
     * @param fcSalesBillDTO 账单
     * @param detailDTO      收款信息
     * @return
     */
    protected FcAccountFtpDTO convertFcAccountFtpDTO(FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO) {
        // Builds a single record whose amount is the detail amount and whose payment way and
        // receipt way both come from the detail's pay way.
        FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
        setCommonFcAccountFtpDto(fcAccountFtpDTO, fcSalesBillDTO, detailDTO);
        //金额相关
        fcAccountFtpDTO.setAmount(detailDTO.getAmount());
        //支付方式： 来源于账单收款信息：支付方式
        fcAccountFtpDTO.setPaymentWay(detailDTO.getPayWay());
        //收款方式 来源于账单收款信息:支付方式
        fcAccountFtpDTO.setPayWay(detailDTO.getPayWay());
        return fcAccountFtpDTO;
    }

    /**
     * 公共
     *
     * @param fcAccountFtpDTO
     * @param fcSalesBillDTO
     * @param detailDTO
     */
    protected void setCommonFcAccountFtpDto(FcAccountFtpDTO fcAccountFtpDTO, FcSalesBillDTO fcSalesBillDTO, FcSalesBillDetailDTO detailDTO) {
        // Calls the subclass's getPostingRules, so the code written here depends on the concrete
        // strategy.
        fcAccountFtpDTO.setEntryRegulationNo(getPostingRules().getCode());
        //入账时间/过账时间：为账单的创建时间
        fcAccountFtpDTO.setEntryTime(fcSalesBillDTO.getCreateTime());
        //流程序号：来源于账单收款信息单号
        fcAccountFtpDTO.setAccountNo(detailDTO.getBillNo());
        //子账户 来源于账单收款信息：子账户
        fcAccountFtpDTO.setSubAccount(detailDTO.getSubAccount());
        fcAccountFtpDTO.setFcPlatformAccountId(detailDTO.getFcPlatformAccountId());
        fcAccountFtpDTO.setFcPlatformAccountCode(detailDTO.getFcPlatformAccountCode());
        fcAccountFtpDTO.setFcPlatformAccountName(detailDTO.getFcPlatformAccountName());
        //客户ID 来源于账单
        fcAccountFtpDTO.setCustomerId(fcSalesBillDTO.getCusCustomerId());
        //来源单据 账单
        fcAccountFtpDTO.setSourceBillId(fcSalesBillDTO.getId());
        // The source bill and source bill type are always the sales bill codes; the source id and
        // number come from the bill.
        fcAccountFtpDTO.setSourceBill(SourceBillEnum.SALES_BILL.getCode());
        fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.SALES_BILL.getCode());
        fcAccountFtpDTO.setSourceBillNo(fcSalesBillDTO.getSalesBillCode());
        //币种
        fcAccountFtpDTO.setCurrency(fcSalesBillDTO.getCurrencyType());
    }
}
