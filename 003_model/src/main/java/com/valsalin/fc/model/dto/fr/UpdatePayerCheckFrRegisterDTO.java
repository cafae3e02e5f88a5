/*
 * Lombok data holder pairing a list of Long ids with one payer.
 */
package com.valsalin.fc.model.dto.fr;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import lombok.Data;

import java.util.List;

@Data
public class UpdatePayerCheckFrRegisterDTO {

    /**
     * Rejects a null or empty list, but duplicate or null ids still pass.
     */
    @NotEmpty(message = "ids不能为空")
    private List<Long> ids;


    /**
     * Rejects null, empty and whitespace-only values.
     */
    @NotBlank(message = "付款人不能为空")
    private String payer;
}
