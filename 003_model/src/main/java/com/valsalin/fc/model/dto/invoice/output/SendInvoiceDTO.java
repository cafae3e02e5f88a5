package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

/**
 * 发票交付（邮箱/手机）
 */
@Data
public class SendInvoiceDTO {

    /**
     * 销项发票id
     */
    private Long id;

    /**
     * 邮箱
     */
    private String mail;

    /**
     * 手机号
     */
    private String phone;
}
