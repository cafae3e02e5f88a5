// Stand-in for the tax-invoice service's pay trade type enum.
package com.valsalin.tic.model.dto.enums;

public enum PayTradeTypeEnums {
    ALLIN_GATEWAY,
    ALLIN_UNIT_ORDER
}
