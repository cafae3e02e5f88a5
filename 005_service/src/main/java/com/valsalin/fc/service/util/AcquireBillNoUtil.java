/*
 * Builds business document numbers with a shared distributed sequence generator. Each method fills
 * a new SequenceInfo with a sequence name, a template, a cycle type, a start, a step and a
 * ceiling, passes it to buildSequence and returns the string it gets back. A template is a fixed
 * or caller-given prefix followed by inline expressions: a date part (yyMMdd or yyyyMMdd) and the
 * serial sn padded to a minimum number of digits. Apart from the injected generator the methods
 * share no state, so they can be called in any order.
 */
package com.valsalin.fc.service.util;

import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: <br>
 * 获取单号
 */
@Component
public class AcquireBillNoUtil {
    /**
     * Injected by Spring, and every method depends on it, so an instance made with new instead of
     * taken from the container fails on this null field.
     */
    @Autowired
    private DistributedSequenceGenerator distributedSequenceGenerator;

    /**
     * 获取应收手工调整单号
     */
    public String getFcArExpenseAdjustBillNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("FcArExpenseAdjustBillNo");
        // Shape of the result: the prefix YSTZ, six date digits from yyMMdd, then sn padded to at
        // least seven digits, so serial 42 gives YSTZ + date + 0000042.
        sequenceInfo.setSequenceRegex("YSTZ[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1L);
        // Every method here passes the same null and false arguments, so the methods differ only
        // in the SequenceInfo they build.
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }


    /**
     * 按名称和前缀获取单号
     */
    public String getBillNo(String name, String SeqPrefix) {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName(name);
        // In this generic variant the caller picks both the sequence name and the prefix, and the
        // serial is padded to at least nine digits; for example, prefix AB with serial 7 gives AB
        // + yyMMdd date + 000000007.
        sequenceInfo.setSequenceRegex(SeqPrefix + "[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setStartNumber(1l);
        sequenceInfo.setIncrementNumber(1l);
        sequenceInfo.setMaxNo(999999999L);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }


    /**
     * 获取现结转销账单号
     */
    public String getXjSaleBillNo(String name, String SeqPrefix) {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName(name);
        // Works like getBillNo but pads to seven digits, and the ceiling set below is also seven
        // digits (9999999).
        sequenceInfo.setSequenceRegex(SeqPrefix + "[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setStartNumber(1l);
        sequenceInfo.setIncrementNumber(1l);
        sequenceInfo.setMaxNo(9999999L);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }


    /**
     * 按名称和前缀获取不带日期的单号（按年循环）
     */
    public String getBillNoNoYear(String name, String SeqPrefix) {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName(name);
        // There is no date part here: the number is only the prefix and the serial padded to at
        // least three digits, so prefix X with serial 5 gives X005.
        sequenceInfo.setSequenceRegex(SeqPrefix + "[[${#numbers.formatInteger(sn,3)}]]");
        // Cycles yearly, and the ceiling of 999 matches the three-digit width of the template.
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        sequenceInfo.setMaxNo(999l);
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }
    /**
     * @Description: 获取销项发票单号
     */
    public String getOutputInvoiceCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        // The fixed-prefix getters from here through getCreditBillCode all share one shape: a
        // fixed name, a four-letter prefix, yyMMdd and nine-digit padding, with only the name and
        // the prefix changing.
        sequenceInfo.setName("FcOutputInvoiceCode");
        sequenceInfo.setSequenceRegex("XXFP[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
    * @Description: 获取账户充值单号
    */
    public String getAccountRechargeCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("FcAccountRechargeCode");
        sequenceInfo.setSequenceRegex("ZHCZ[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }


    /**
     * @Description: 获取进项发票单号
     */
    public String getInputInvoiceCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("FcInputInvoiceCode");
        sequenceInfo.setSequenceRegex("JXFP[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
    * @Description: 获取信用账单号
    */
    public String getCreditBillCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("fcCreditBill");
        sequenceInfo.setSequenceRegex("XYZD[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,9)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 生成结算策略单号
     */
    public String getFcSettlementStrategyBillNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("FcSettlementStrategyCode");
        // Strategy numbers use a four-digit year (yyyyMMdd) and five-digit serial padding, so
        // serial 12 gives PVL + eight date digits + 00012.
        sequenceInfo.setSequenceRegex("PVL[[${#dates.format(new java.util.Date(),'yyyyMMdd')}]][[${#numbers.formatInteger(sn,5)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 生成取价策略单号
     */
    public String getFcSettlementPriceStrategyBillNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        // Uses the same sequence name as getFcSettlementStrategyBillNo and differs from it only in
        // the PDJ prefix and the method name.
        sequenceInfo.setName("FcSettlementStrategyCode");
        sequenceInfo.setSequenceRegex("PDJ[[${#dates.format(new java.util.Date(),'yyyyMMdd')}]][[${#numbers.formatInteger(sn,5)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 生成收费策略单号
     */
    public String getFcServiceStrategyBillNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("FcServiceStrategyCode");
        // Uses three-digit padding with the yyyyMMdd date, so serial 3 gives PCO + date + 003.
        sequenceInfo.setSequenceRegex("PCO[[${#dates.format(new java.util.Date(),'yyyyMMdd')}]][[${#numbers.formatInteger(sn,3)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }
    /**
     * 生成结算关联单号
     */
    public String getFcSettlementLinkBillNo() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setName("FcSettlementLinkCode");
        // Has the same layout as getFcServiceStrategyBillNo, with its own sequence name and the
        // PSC prefix.
        sequenceInfo.setSequenceRegex("PSC[[${#dates.format(new java.util.Date(),'yyyyMMdd')}]][[${#numbers.formatInteger(sn,3)}]]");
        sequenceInfo.setCycleType(CycleType.MONTH.toString());
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(999999999L);
        sequenceInfo.setStartNumber(1l);
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }
}
