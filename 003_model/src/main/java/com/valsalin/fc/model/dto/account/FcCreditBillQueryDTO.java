/*
 * Holds filter criteria for a credit-period bill query: lists of payment serial numbers and bill
 * numbers, each paired with an Integer that tells the consuming query how that list's conditions
 * combine. Lombok adds equals, hashCode and toString over all four fields but skips the accessors
 * written here.
 */
package com.valsalin.fc.model.dto.account;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * @desc 信用账期账单查询DTO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class FcCreditBillQueryDTO {

    /**
     * 付款流水号，可多个
     */
    private List<String> paySerialNoList;

    /**
     * 付款流水号条件的组合方式
     */
    private Integer paySerialNoUnion;

    /**
     * Returns the stored list itself, not a copy, so caller edits change this query.
     */
    public List<String> getPaySerialNoList() {
        return paySerialNoList;
    }

    public void setPaySerialNoList(List<String> paySerialNoList) {
        this.paySerialNoList = paySerialNoList;
    }

    /**
     * Null when never set; what each value means is decided by the code that reads it.
     */
    public Integer getPaySerialNoUnion() {
        return paySerialNoUnion;
    }

    public void setPaySerialNoUnion(Integer paySerialNoUnion) {
        this.paySerialNoUnion = paySerialNoUnion;
    }

    /**
     * 账单号，可多个
     */
    private List<String> billNoList;

    /**
     * 账单号条件的组合方式
     */
    private Integer billNoUnion;

    public List<String> getBillNoList() {
        return billNoList;
    }

    public void setBillNoList(List<String> billNoList) {
        this.billNoList = billNoList;
    }

    public Integer getBillNoUnion() {
        return billNoUnion;
    }

    public void setBillNoUnion(Integer billNoUnion) {
        this.billNoUnion = billNoUnion;
    }
}
