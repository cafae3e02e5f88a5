/*
 * Bundles three DTO lists in one holder; Lombok @Data generates getters, setters, equals, hashCode
 * and toString for these package-private fields.
 */
package com.valsalin.fc.model.dto.handler;

import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import lombok.Data;

import java.util.List;

@Data
public class OcSalesReturnRefundHandlerDTO {
    List<FcArExpenseDTO> fcArExpenseDTOList;
    List<FcFrRegisterDTO> fcFrRegisterDTOList;
    List<FcAccountFtpDTO> fcAccountFtpDTOList;
}
