// Stand-in for the tax-invoice service's red information form query result.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceRedQueryVO {
    private String code;
    private String describe;
    private List<InvoiceRedQueryResultVO> result;
}
