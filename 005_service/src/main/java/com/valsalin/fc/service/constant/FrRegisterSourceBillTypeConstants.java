package com.valsalin.fc.service.constant;

/**
 * 来源单据类别常量
 */
public class FrRegisterSourceBillTypeConstants {
  /** 销售 */
  public static final String SALE = "1";
  /** 退货 */
  public static final String RETURN = "2";
  /** 退款 */
  public static final String RETURN_REFUND = "3";
  /** 人工 */
  public static final String HANDWORK = "4";
  /** 换货 */
  public static final String EXCHANGE = "5";
  /** 占货补货 */
  public static final String REPLENISHMENT_GOODS = "6";
  /** 退款退货 */
  public static final String RETURN_MONEY = "7";
  /** 预注册 */
  public static final String PRE_REGISTER = "8";
  /** 销售发货 */
  public static final String SALES_BILL = "9";
  /** 授信保证金 */
  public static final String CREDIT_BILL = "10";
  /**退款不退货*/
  public static final String ONLY_REFUND = "11";
  /** 只退款 */
  public static final String ONLY_RETURN_MONEY = "7";
}
