/*
 * Holds one Alipay account's settings (account, app id, key pair, gateway URL and read timeout),
 * with Lombok generating the accessors; the URL and the 60000 timeout apply unless a value is set.
 */
package com.valsalin.fc.service.task.alipay.config;

import lombok.Data;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@Configuration
@RefreshScope
@Data
public class AlipaySdkChildConfigProperties {
  private String configDesc;
  /**
   * 支付宝账号
   */
  private String alipayAccount;
  /**
   * 支付宝的appid
   */
  private String alipayAppId;
  /* 私钥 */
  private String alipayPrivateKey;
  /* 公钥 */
  private String alipayPublicKey;
  /** 默认正式地址 */
  private String requestUrl="https://openapi.alipay.com/gateway.do";
  /** 默认60秒 */
  private int readTimeout = 60000;
}
