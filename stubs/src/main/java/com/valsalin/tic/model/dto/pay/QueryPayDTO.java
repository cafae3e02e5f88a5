// Stand-in for the tax-invoice service's payment order query.
package com.valsalin.tic.model.dto.pay;

import com.valsalin.tic.model.dto.enums.PayTradeTypeEnums;
import com.valsalin.tic.model.dto.enums.PayTypeEnums;
import lombok.Data;

@Data
public class QueryPayDTO {
    private Long psStoreId;
    private String outTradeNo;
    private PayTypeEnums payTypeEnums;
    private PayTradeTypeEnums payTradeTypeEnums;
}
