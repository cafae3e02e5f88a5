package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.util.List;

/**
 * 支付账户配置批量启用/停用
 */
@Data
public class FcPaymentAccountEnableStatusDTO {

    /**
     * id集合
     */
    private List<Long> ids;
}
