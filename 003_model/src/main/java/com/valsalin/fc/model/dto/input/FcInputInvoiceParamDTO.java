/*
 * Serializable holder for input-invoice request parameters, generated accessors coming from
 * Lombok.
 */
package com.valsalin.fc.model.dto.input;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FcInputInvoiceParamDTO implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after class edits; changing it
     * breaks deserialization of older forms.
     */
    private static final long serialVersionUID = -189111850238133147L;

    private  Long id;
    private  List<Long> ids;
    private  List<Long> itemIdList;
    private  String jumpMode;
    private  String associateTab;
    private  Date chargeOffCheckTime;
    private  String scene;
    private  String remark;
    private  BigDecimal exTaxMoney;
}
