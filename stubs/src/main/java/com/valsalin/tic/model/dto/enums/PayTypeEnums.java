// Stand-in for the tax-invoice service's pay channel enum.
package com.valsalin.tic.model.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PayTypeEnums {
    WX_PAY("1", "微信支付"),
    ALI_PAY("2", "支付宝"),
    WX_PAY_V3("3", "微信支付V3"),
    TONG_LIAN("4", "通联支付");

    private final String code;
    private final String desc;
}
