// Stand-in for the tax-invoice service's receipt pool link request.
package com.valsalin.tic.model.dto.hly.invoice;

import lombok.Data;

@Data
public class InvoicePoolDTO {
    private String jump_mode;
    private String associate_tab;
    private String business_code;
    private String employee_id;
}
