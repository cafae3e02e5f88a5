/*
 * String keys held as named constants. Most values are lower snake_case names such as bill_no or
 * receipts_money. A few are camelCase request keys like pageSize and jsonData, and the last two
 * are the SQL sort words ASC and DESC. The class has no state and no methods, only static final
 * String fields. Every value in it is distinct, so no two constants resolve to the same key.
 */
package com.valsalin.fc.service.constant;

public class DynamicColumn {

    /**
     * The five keys that follow have no Javadoc, and each value is simply the constant name
     * lower-cased, e.g. CREATE_USER_NAME gives create_user_name.
     */
    public static final String CREATE_USER_NAME = "create_user_name";

    /**
     * This is a separate key from create_time below: it is the same stem with _format appended, so
     * a lookup by one never matches the other.
     */
    public static final String CREATE_TIME_FORMAT = "create_time_format";

    public static final String CREATE_TIME = "create_time";

    public static final String FINANCE_CONFIRM_USER = "finance_confirm_user";

    public static final String FINANCE_CONFIRM_TIME = "finance_confirm_time";
    /**
     * 入账编号
     */
    public static final String ID = "id";
    /**
     * 平台入账编号 *
     */
    public static final String BILL_NO = "bill_no";

    /**
     * 入账来源 *
     */
    public static final String SOURCE_BILL = "source_bill";
    /**
     * 入账来源单据类型 *
     */
    public static final String SOURCE_BILL_TYPE = "source_bill_type";
    /**
     * 入账来源单据编号 *
     */
    public static final String SOURCE_BILL_NO = "source_bill_no";
    /**
     * 费用单编号 *
     */
    public static final String EXPENSE_NO = "expense_no";
    /**
     * 付款类别 *
     */
    public static final String PAYMENTS_TYPE = "payments_type";
    /**
     * 付款金额 *
     */
    public static final String PAYMENTS_AMOUNT = "payments_amount";
    /**
     * 可用额度 *
     */
    public static final String AVAIL_AMOUNT = "avail_amount";
    /**
     * 平台账户 *
     */
    public static final String ACCOUNT_NO = "account_no";
    /**
     * 平台账户名称 *
     */
    public static final String ACCOUNT_NAME = "account_name";
    /**
     * 科目账户 *
     */
    public static final String SUB_ACCOUNT = "sub_account";
    /**
     * 入账交易号 *
     */
    public static final String ENTRY_TRADE_NO = "entry_trade_no";
    /**
     * This key carries the _format suffix, giving entry_time_format rather than a bare time key.
     */
    public static final String ENTRY_TIME_FORMAT = "entry_time_format";
    /**
     * 来源服务节点 *
     */
    public static final String SERVICE_NODE = "service_node";
    /**
     * 交易对方信息 *
     */
    public static final String OPPOSITE_MESSAGE = "opposite_message";
    /**
     * 款项类型（退款、充值、冻结、调账、解冻、支付） *
     */
    public static final String FINANCE_TYPE = "finance_type";
    /**
     * 冻结金额 *
     */
    public static final String FREEZE_AMOUNT = "freeze_amount";
    /**
     * 币种 *
     */
    public static final String CURRENCY = "currency";
    /**
     * 注册单编号 *
     */
    public static final String FC_FR_REGISTER_NO = "fc_fr_register_no";

    /**
     * 序列号 *
     */
    public static final String SERIAL_NO = "serial_no";
    /**
     * 备注 *
     */
    public static final String REMARK = "remark";
    /**
     * 划转备注 *
     */
    public static final String TRANSFER_REMARK = "transfer_remark";

    /**
     * 关联授信单编号 *
     */
    public static final String FC_CREDIT_BILL_NO = "fc_credit_bill_no";
    /**
     * 退款状态 *
     */
    public static final String REFUND_STATUS = "refund_status";
    /**
     * Distinct from refund_status above, because the value appends _is_null, so code keyed on
     * refund_status does not pick it up and vice versa.
     */
    public static final String REFUND_STATUS_IS_NULL = "refund_status_is_null";


    /**
     * 账单是否对账单过(1是 2否 ) *
     */
    public static final String BILL_CONFIRM_STATUS = "bill_confirm_status";
    /**
     * 账单是否对账过(1是 2否 ) *
     */
    public static final String BILL_CHECK_STATUS = "bill_check_status";
    /**
     * 账户名称 *
     */
    public static final String ACCOUNT_TYPE = "fc_platform_account_name";
    /**
     * Shares the fc_platform_account_ stem with ACCOUNT_TYPE, whose value is
     * fc_platform_account_name, but this one ends in _id.
     */
    public static final String FC_PLATFORM_ACCOUNT_ID = "fc_platform_account_id";
    /**
     * 付款类型 *
     */
    public static final String PAY_TYPE = "pay_type";
    /**
     * 付款方式 *
     */
    public static final String PAY_WAY = "pay_way";
    /**
     * 所属品牌
     */
    public static final String PS_BRAND_ID = "ps_brand_id";

    /**
     * The bare stem settlement. SETTLEMENT_NO and SETTLEMENT_TYPE are separate keys that merely
     * start with it, so a prefix match on this value would also hit them.
     */
    public static final String SETTLEMENT = "settlement";
    /**
     * 结算编号 *
     */
    public static final String SETTLEMENT_NO = "settlement_no";
    /**
     * 所属公司 *
     */
    public static final String MDM_BELONG_COMPANY_NAME = "mdm_belong_company_name";
    /**
     * Distinct from FLOW_PAYER, whose value is flow_payer, so the two keys are not
     * interchangeable.
     */
    public static final String PAYER = "payer";
    /**
     * 收款类型 *
     */
    public static final String RECEIPTS_TYPE = "receipts_type";
    /**
     * 收款方式 *
     */
    public static final String RECEIPTS_WAY = "receipts_way";
    /**
     * 核销状态 *
     */
    public static final String CHARGE_OFF_STATUS = "charge_off_status";
    /**
     * 对账确认状态 *
     */
    public static final String CONFIRM_STATUS = "confirm_status";
    /**
     * 财务确认状态 *
     */
    public static final String FINANCE_CONFIRM_STATUS = "finance_confirm_status";
    /**
     * 源数据 *
     */
    public static final String MARK = "mark";
    /**
     * 收款金额 *
     */
    public static final String RECEIPTS_MONEY = "receipts_money";
    /**
     * 抵扣金额 *
     */
    public static final String DEDUCTION_MONEY = "deduction_money";
    /**
     * 待核销金额 *
     */
    public static final String TALLY_UN_VERIFICATION_MONEY = "tally_un_verification_money";
    /**
     * 应核销金额 *
     */
    public static final String SHOULD_UN_VERIFICATION_MONEY = "should_un_verification_money";
    /**
     * 收款时间 *
     */
    public static final String RECEIPTS_TIME_FORMAT = "receipts_time_format";
    /**
     * Raw counterpart of RECEIPTS_TIME_FORMAT, following the same pairing as create_time and
     * create_time_format.
     */
    public static final String RECEIPTS_TIME = "receipts_time";
    /**
     * 支付接口流水号 *
     */
    public static final String PAY_SERIAL_NO = "pay_serial_no";
    /**
     * 对手方账号 *
     */
    public static final String CUS_ACCOUNT = "cus_account";
    /**
     * 对手方信息 *
     */
    public static final String CUS_BANK = "cus_bank";
    /**
     * 公司账号 *
     */
    public static final String ACCOUNT = "account";
    /**
     * 公司银行 *
     */
    public static final String BANK = "bank";
    /**
     * 付方单位名称 *
     */
    public static final String FLOW_PAYER = "flow_payer";
    /**
     * Not the same key as SOURCE_BILL_NO, because the value adds a detail_ prefix, giving
     * detail_source_bill_no.
     */
    public static final String DETAIL_SOURCE_BILL_NO = "detail_source_bill_no";
    /**
     * Starts with the MARK value mark but is its own key, mark_source_no.
     */
    public static final String MARK_SOURCE_NO = "mark_source_no";
    /**
     * 结算类型 *
     */
    public static final String SETTLEMENT_TYPE = "settlement_type";
    /**
     * Last of the snake_case keys; the constants after it switch to camelCase values such as
     * loginUserInfo and pageIndex.
     */
    public static final String MDM_BUSINESS_DEPT_ID = "mdm_business_dept_id";
    /**
     * 请求用户信息 *
     */
    public static final String USER_INFO = "loginUserInfo";
    /**
     * 请求参数 *
     */
    public static final String REQUEST_JSON_DATA = "jsonData";
    /**
     * 查询参数 *
     */
    public static final String SEARCH_CONDITION = "searchCondition";
    /**
     * 分页 每页条数 *
     */
    public static final String PAGE_SIZE = "pageSize";
    /**
     * 分页 页码 *
     */
    public static final String PAGE_INDEX = "pageIndex";


    /**
     * Upper-case SQL sort keywords: ASC orders ascending and DESC descending, and these two
     * strings are the only all-upper-case values in the class.
     */
    public static final String ORDER_BY_ASC = "ASC";

    public static final String ORDER_BY_DESC = "DESC";


}
