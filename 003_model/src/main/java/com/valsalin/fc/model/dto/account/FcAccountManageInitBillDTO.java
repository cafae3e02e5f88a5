/*
 * Holds a list of account init entries plus one account source value.
 */
package com.valsalin.fc.model.dto.account;

import java.util.List;

import lombok.Data;

@Data
public class FcAccountManageInitBillDTO {

    private List<FcAccountManageInitDTO> dtoList;

    private String accountSource;
}
