package com.valsalin.fc.service.constant;

/**
 * @Description: 日志操作表常量
 */
public class LogTableNameConstants {
    /**
     * 应付申请日志
     */
    public static String PAYMENT_APPLY_TABLE = "fc_payment_apply";

    /**
     * 进项发票日志
     */
    public static String INPUT_INVOICE = "fc_input_invoice";
    /**
     * 注册日志
     */
    public static String FR_REGISTER = "fc_fr_register";
}
