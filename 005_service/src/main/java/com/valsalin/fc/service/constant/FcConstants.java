/*
 * Key strings under a colon-separated fc: namespace, plus a submit error code and two lists of
 * source bill codes. Values ending in a colon leave a separator, so appending an id 42 to
 * fc:output_invoice:id: gives fc:output_invoice:id:42. Values without one, such as
 * fc:fc_credit_bill, would run straight into anything appended, giving fc:fc_credit_bill42.
 */
package com.valsalin.fc.service.constant;

import com.google.common.collect.Lists;
import com.valsalin.fc.model.enums.SourceBillEnum;

import java.util.List;

public class FcConstants {

    /**
     * 费用申请
     */
    public static final String FC_FC_AR_EXPENSE = "fc:fc_ar_expense:";
    /**
     * All four share fc:output_invoice: and end in a colon, so none of them is a string prefix of
     * another.
     */
    public static final String FC_OUTPUT_INVOICE_ID = "fc:output_invoice:id:";
    public static final String FC_OUTPUT_INVOICE_BILLING = "fc:output_invoice:output_invoice_billing:";
    public static final String FC_APPLY_RED_INVOICE = "fc:output_invoice:apply_red_invoice:";
    public static final String FC_INVOICE_CANCELLATION = "fc:output_invoice:invoice_cancellation:";
    /**
     * 核算品牌
     */
    public static final String FC_SETTLEMENT_KEY = "fc:settlement:";
    /**
     * 平台账户
     */
    public static final String FC_ACCOUNT_KEY = "fc:account:";
    /**
     * 资金调账
     */
    public static final String FC_ACCOUNT_ADJUST = "fc:fc_account_adjust:";
    public static final String FC_PRE_FR_REGISTER_CLAIM = "fc:fc_per_fr_register_claim:";
    public static final String FC_CREDIT_BILL_FTP = "fc:fc_credit_bill:fc_account_ftp";
    public static final String FC_CREDIT_BILL_REGISTER = "fc:fc_credit_bill:register_detail";
    /**
     * The value fc:fc_credit_bill is a string prefix of the two keys above it, so a startsWith
     * test on this value also matches them.
     */
    public static final String FC_CREDIT_BILL = "fc:fc_credit_bill";
    public static final String FC_PLATFORM_COMPANY_ACCOUNT = "fc:account:insert_company_account";
    public static final String FC_PLATFORM_CUSTOMER_ACCOUNT = "fc:account:insert_customer_account";
    /**
     * 充值申请/审核
     */
    public static final String FC_ACCOUNT_RECHARGE = "fc:fc_account_recharge";
    /**
     * 注册
     */
    public static final String FC_REGISTER = "fc:fc_register";
    /**
     * Starts with the FC_REGISTER value fc:fc_register but is a separate key.
     */
    public static final String FC_REGISTER_FINANCE_CONFIRM = "fc:fc_register_finance_confirm";
    /**
     * 费用申请/批量
     */
    public static final String FC_FC_AR_BACH_APPLY = "fc:fc_ar_expense_bach_apply:";
    /**
     * 费用补录
     */
    public static final String FC_FC_AR_EXPENSE_INTERNAL = "fc:fc_ar_expense_internal:";
    /**
     * 应付申请单
     */
    public static final String FC_PAYMENT_APPLY = "fc:fc_payment_apply:";
    public static final String FC_INPUT_INVOICE = "fc:fc_input_invoice:";

    public static String SUBMIT_ERROR_CODE = "700";

    /**
     * Filled once when the class loads, from SourceBillEnum codes: three order codes here and five
     * after-sale codes on the next list, each kept in the order the arguments are given.
     */
    public static List<String> sourceBillForOrder = Lists.newArrayList(SourceBillEnum.SALE.getCode(), SourceBillEnum.MALL_SALE.getCode(), SourceBillEnum.RETAIL_ORDERS.getCode());

    public static List<String> sourceBillForAfterSale = Lists.newArrayList(SourceBillEnum.RETURN_REFUND.getCode(), SourceBillEnum.RETURN.getCode(), SourceBillEnum.MALL_REFUND.getCode(), SourceBillEnum.MALL_RETURN.getCode(), SourceBillEnum.RETAIL_REFUND_ORDERS.getCode());

    public static final String SALES_BILL_XJ_KEY = "fc:fc_sales_bill:xj";


    public static final String FC_INTEGRATION_REQUEST_RECHARGE = "fc:fc_integration_request:recharge";

}
