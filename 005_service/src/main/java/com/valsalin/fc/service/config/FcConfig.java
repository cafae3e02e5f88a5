package com.valsalin.fc.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 财务中心配置
 */
@Data
@ConfigurationProperties(prefix = "valsalin.fc")
@Component
@RefreshScope
public class FcConfig {

    /**
     * 加解密key
     */
    private String encrypterKey;

    /**
     * 普票最大限制数
     */
    private Integer maxCommonInvoice;

    /**
     * 专票最大限制数
     */
    private Integer maxSpecialInvoice;

    /**
     * 开票申请回调地址
     */
    private String billingInvoiceCallBackUrl;

    /**
     * 开票申请拆分数
     */
    private Integer divideSize;

    /**
     * 红字发票确认单申请回调地址
     */
    private String invoiceRedConfirmCallBackUrl;
}
