/*
 * A Lombok data holder for filter values and paging numbers. It has no logic of its own. Most
 * filters are string lists or single strings, each tagged with a fastjson key name, and several
 * keys are carried by two fields at once. The finance confirmation fields and the paging fields
 * have no key tag. Callers fill it through the generated setters and then read it back through the
 * getters.
 */
package com.valsalin.fc.model.dto.input;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.List;

@Data
public class FcInputInvoiceExpenseDetailQueryDTO {
    //总账已复核
    @JSONField(name = "is_review")
    private List<String> isReviewList;
    //总账复核人
    @JSONField(name = "check_user_name")
    private List<String> checkUserNameList;
    /**
     * This is a second field on the "check_user_name" key, next to the plain list above. The same
     * two-fields-one-key pattern repeats for each like-prefixed list below.
     */
    @JSONField(name = "check_user_name")
    private List<String> likeCheckUserNameList;
    //终审人
    @JSONField(name = "final_review_user_name")
    private List<String> finalReviewUserNameList;
    @JSONField(name = "final_review_user_name")
    private List<String> likeFinalReviewUserNameList;
    //创建时间
    @JSONField(name = "create_time")
    private String createTimeLeft;
    /**
     * The Left and Right fields share one JSON key and are both raw strings. Any parsing or
     * ordering check between the two values is left to the code that reads them.
     */
    @JSONField(name = "create_time")
    private String createTimeRight;
    //创建人
    @JSONField(name = "create_user_name")
    private List<String> createUserNameList;
    @JSONField(name = "create_user_name")
    private List<String> likeCreateUserNameList;
    //商品属性
    @JSONField(name = "ps_spu_type")
    private List<String> psSpuTypeList;
    //国际条码
    @JSONField(name = "ps_bar_code")
    private List<String> psBarCodeList;
    @JSONField(name = "ps_bar_code")
    private List<String> likePsBarCodeList;
    //价格策略sku名称
    @JSONField(name = "ps_sku_name")
    private List<String> psSkuNameList;
    @JSONField(name = "ps_sku_name")
    private List<String> likePsSkuNameList;
    //价格策略sku编码
    @JSONField(name = "ps_sku_code")
    private List<String> psSkuCodeList;
    @JSONField(name = "ps_sku_code")
    private List<String> likePsSkuCodeList;
    //价格策略spu名称
    @JSONField(name = "ps_spu_name")
    private List<String> psSpuNameList;
    @JSONField(name = "ps_spu_name")
    private List<String> likePsSpuNameList;
    //价格策略spu编码
    @JSONField(name = "ps_spu_code")
    private List<String> psSpuCodeList;
    @JSONField(name = "ps_spu_code")
    private List<String> likePsSpuCodeList;
    //支付状态
    @JSONField(name = "pay_status")
    private List<String> payStatusList;
    //外部商品编码
    @JSONField(name = "ps_sku_third_wms_code")
    private List<String> psSkuThirdWmsCodeList;
    @JSONField(name = "ps_sku_third_wms_code")
    private List<String> likePsSkuThirdWmsCodeList;
    //编码
    @JSONField(name = "code")
    private List<String> codeList;
    //状态
    @JSONField(name = "check_status")
    private List<String> checkStatusList;
    //发票金额
    @JSONField(name = "invoice_money")
    private String invoiceMoneyLeft;
    /**
     * The invoice money bounds are strings rather than numbers, so a value such as "100.00" keeps
     * exactly the text it was given.
     */
    @JSONField(name = "invoice_money")
    private String invoiceMoneyRight;
    //发票日期
    @JSONField(name = "invoice_date")
    private String invoiceDateLeft;
    @JSONField(name = "invoice_date")
    private String invoiceDateRight;
    //所属公司
    @JSONField(name = "mdm_belong_company_id")
    private List<String> mdmBelongCompanyIdList;
    //认证状态
    @JSONField(name = "confirm_status")
    private List<String> confirmStatusList;
    //核销状态
    @JSONField(name = "verification_status")
    private List<String> verificationStatusList;
    //发票代码
    @JSONField(name = "invoice_code")
    private List<String> likeInvoiceCodeList;
    //发票号码
    @JSONField(name = "invoice_no")
    private List<String> likeInvoiceNoList;
    //发票类型
    @JSONField(name = "invoice_type")
    private List<String> invoiceTypeList;
    //发票行类型
    @JSONField(name = "invoice_line")
    private List<String> invoiceLineList;
    //结算单号
    @JSONField(name = "settlement")
    private List<String> settlementList;
    /**
     * As with the other pairs, this key has both a plain list and a like-prefixed list.
     */
    @JSONField(name = "settlement")
    private List<String> likeSettlementList;
    //结算单类型
    @JSONField(name = "settlement_type")
    private List<String> settlementTypeList;
    //修改时间
    @JSONField(name = "update_time")
    private String updateTimeLeft;
    @JSONField(name = "update_time")
    private String updateTimeRight;
    //修改人
    @JSONField(name = "update_user_name")
    private List<String> updateUserNameList;
    @JSONField(name = "update_user_name")
    private List<String> likeUpdateUserNameList;
    //id
    @JSONField(name = "id")
    private List<String> idList;
    //财务确认状态
    private List<Integer> financeConfirmStatusList;

    //财务确认时间
    private String financeConfirmTimeLeft;

    /**
     * The finance confirmation fields have no JSONField tag, so fastjson uses their Java property
     * names, such as financeConfirmTimeRight. Their status list holds Integers, unlike the string
     * lists elsewhere.
     */
    private String financeConfirmTimeRight;

    //财务确认人
    private List<String> financeConfirmUserNameList;

    private List<String> likeFinanceConfirmUserNameList;

    /**
     * The paging values are boxed Longs and stay null when not supplied. Nothing in this class
     * sets a default or checks their range.
     */
    private Long pageIndex;
    private Long pageSize;

}
