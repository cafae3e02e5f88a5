/*
 * String constants naming configuration entries for the Alipay bill download: a default Alipay
 * account config name plus three switch keys, for auto-confirming bills and for skipping non-split
 * or specially prefixed transactions.
 */
package com.valsalin.fc.service.task;

public class AutoDownloadPayTaskResources {

    public static final String DEFAULT_ALIPAY_ACCOUNT_CONFIG_NAME = "FC_ALIPAY_PRE_REGISTER_ACCOUNT";

    /**
     * 是否自动确认支付宝账单
     */
    public static final String IS_AUTO_CONFIRM_ALIPAY_BILL = "FC_ALIPAY_AUTO_CONFIRM_ALIPAY_BILL";

    /**
     * 是否跳过非分账交易
     */
    public static final String DOWNLOAD_ALIPAY_SKIP_NON_TRANSFER_TRANSACTION = "DOWNLOAD_ALIPAY_SKIP_NON_TRANSFER_TRANSACTION";

    /**
     * 是否跳过特殊前缀的商家订单号
     */
    public static final String DOWNLOAD_ALIPAY_SKIP_SPECIAL_PREFIX_MERCHANT_ORDER_NO = "DOWNLOAD_ALIPAY_SKIP_SPECIAL_PREFIX_MERCHANT_ORDER_NO";
}
