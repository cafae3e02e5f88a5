/*
 * Holds a list of FcAccountManageSaveDTO entries, with Lombok-generated accessors.
 */
package com.valsalin.fc.model.dto.account;

import java.util.List;

import lombok.Data;

@Data
public class FcAccountManageBillSaveDTO {

    private List<FcAccountManageSaveDTO> saveDTOList;
}
