/*
 * Query criteria holding one source bill number, a bill number list and register ids, with
 * Lombok-generated accessors.
 */
package com.valsalin.fc.model.dto.account;

import java.util.List;

import lombok.Data;

@Data
public class FcAccountFtpQueryDTO {

    private String sourceBillNo;
    private List<String> sourceBillNoList;
    private List<Long> fcFrRegisterIdList;

    /**
     * Sets only the id list, so both bill-number fields stay null.
     */
    public FcAccountFtpQueryDTO(List<Long> fcFrRegisterIdList) {
        this.fcFrRegisterIdList = fcFrRegisterIdList;
    }

    public FcAccountFtpQueryDTO(List<Long> fcFrRegisterIdList, List<String> sourceBillNoList) {
        this.fcFrRegisterIdList = fcFrRegisterIdList;
        this.sourceBillNoList = sourceBillNoList;
    }

    /**
     * Declared explicitly because the other constructors remove the implicit no-arg one.
     */
    public FcAccountFtpQueryDTO() {
    }
}
