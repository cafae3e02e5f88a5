/*
 * Gathers the finance service's settings: a form map bound under the valsalin.fc.oa.template
 * prefix, plus upload and template paths, message-queue tags, the topic and a message code, read
 * one by one from valsalin.fc keys. From these it publishes two beans. One maps each of seven tags
 * to the callback injected for it, and the other lists three of those tags. Once injection is
 * done, it copies the brand and invoice-title tags into static fields so code without a bean
 * reference can read them.
 */
package com.valsalin.fc.service.config;

import com.google.common.collect.Lists;
import com.valsalin.fc.service.business.apply.FcPaymentApplyCallbackBiz;
import com.valsalin.fc.service.callback.FcAccountAdjustCallBack;
import com.valsalin.fc.service.callback.FcArExpenseAdjustCallBack;
import com.valsalin.fc.service.callback.FcArExpenseOrderStatusCallBack;
import com.valsalin.fc.service.callback.OmsToFcExpenseCallBack;
import com.valsalin.fc.service.callback.ReturnBillCallBack;
import com.valsalin.fc.service.callback.SgCostAdjustCallBack;
import com.valsalin.fc.service.mq.MqCallBack;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Placeholders with no default after the colon (upload dir, the four templates, the brand and
 * invoice-title tags) stop startup if the key is absent. Keys with a default fall back to that
 * value, so for example the topic becomes TIC_INTEGRATION when valsalin.fc.mqTopic is unset.
 */
@RefreshScope
@Component
@Configuration
@ConfigurationProperties(prefix = "valsalin.fc.oa.template")
@Data
public class FcPropertyConfig implements InitializingBean {

	/**
	 * 表单id 和 表单数据的映射
	 */
	private Map<String, String> formMap;

	/**
	 * 上传 生成的文件 到db的目录路径
	 */
	@Value("${valsalin.fc.uploadDir}")
	private String uploadDir;

	/**
	 * 账户调整 表单模版路径
	 */
	@Value("${valsalin.fc.workflow.accountAdjustTemplate}")
	private String accountAdjustTemplate;

	/**
	 * 费用承担调整 表单模版路径
	 */
	@Value("${valsalin.fc.workflow.arExpenseAdjustTemplate}")
	private String expenseAdjustTemplate;

	/**
	 * 退单审核表单模版
	 */
	@Value("${valsalin.fc.workflow.returnBillCheckTemplate}")
	private String returnBillCheckTemplate;
	/**
	 * 预存款申请表单模版
	 */
	@Value("${valsalin.fc.workflow.fcPaymentApplyTemplate}")
	private String fcPaymentApplyTemplate;

	/**
	 * 对账调整mq配置
	 */
	@Value("${valsalin.fc.mqTags.fc_account_reconciliation:fc_account_reconciliation_local}")
	private String accountAdjustTag;

	/**
	 * 成本调整mq配置
	 */
	@Value("${valsalin.fc.mqTags.sg_cost_adjust:sg_to_fc_cost_local}")
	private String costAdjustTag;

	/**
	 * 费用承担调整
	 */
	@Value("${valsalin.fc.mqTags.expense_adjust_oa_tag:expense_adjust_oa_local}")
	private String expenseAdjustOaTag;

	/**
	 * 退单审核通知
	 */
	@Value("${valsalin.fc.mqTags.fc_return_bill_check:fc_return_bill_check_local}")
	private String returnBillCheckTag;
	/**
	 * 消息记录
	 */
	@Value("${valsalin.fc.mqTags.nc_message_record_tag:nc_message_record_local}")
	private String ncMessageRecordTag;
	/**
	 * 翻新订单开票
	 */
	@Value("${valsalin.fc.mqTags.oc_invoice_tag:oc_invoice_test}")
	private String ocInvoiceTag;
	/**
	 * 商城订单开票
	 */
	@Value("${valsalin.fc.mqTags.mall_oc_invoice_tag:mall_oc_invoice_test}")
	private String mallocInvoiceTag;

	/**
	 * 编辑订单状态(退回待处理退单回调)
	 */
	@Value("${valsalin.fc.mqTags.oc_edit_order_status_tag:oc_edit_order_status_local}")
	private String ocEditOrderStatusTag;

	/**
	 * oms费用对账流程拆单生成费用
	 */
	@Value("${valsalin.fc.mqTags.oms_to_fc_expense_tag:oms_to_fc_expense_local}")
	private String omsToFcExpenseTag;

	/**
	 * 预存款申请
	 */
	@Value("${valsalin.fc.mqTags.fc_payment_apply_tag:fc_payment_apply_dev}")
	private String fcPaymentApplyTag;

	/**
	 * 公共topic
	 */
	@Value("${valsalin.fc.mqTopic:TIC_INTEGRATION}")
	private String commonTopic;

	/**
	 * Defaults to TEST_1 when valsalin.fc.msgCode is not configured.
	 */
	@Value("${valsalin.fc.msgCode:TEST_1}")
	private String msgCode;

	/**
	 * 品牌
	 */
	@Value("${valsalin.fc.mqTags.ps_brand_tag}")
	private String psBrandTag;

	/**
	 * 客户发票抬头信息变更
	 */
	@Value("${valsalin.fc.mqTags.cus_invoice_info_change_tag}")
	private String cusInvoiceInfoChangeTag;

	/**
	 * Static copy of psBrandTag; it stays null until afterPropertiesSet has run on an instance of
	 * this class.
	 */
	public static String PS_BRAND_TAG;

	/**
	 * Static copy of cusInvoiceInfoChangeTag, with the same null-until-initialized rule as
	 * PS_BRAND_TAG.
	 */
	public static String CUS_INVOICE_INFO_CHANGE_TAG;

	@Bean
	public Map<String, MqCallBack> callBackMap() {
		// Keyed by the resolved tag strings, so two tags configured to the same value collide. If
		// costAdjustTag and accountAdjustTag were both "x", the entry for "x" would hold
		// accountAdjustCallBack, because a later put replaces an earlier one.
		Map<String, MqCallBack> callBackMap = new HashMap<>();
		callBackMap.put(this.getCostAdjustTag(), sgCostAdjustCallBack);
		callBackMap.put(this.getAccountAdjustTag(), accountAdjustCallBack);
		callBackMap.put(this.getExpenseAdjustOaTag(), fcArExpenseAdjustCallBack);
		callBackMap.put(this.getReturnBillCheckTag(), returnBillCallBack);
		callBackMap.put(this.getOcEditOrderStatusTag(), orderStatusCallBack);
		callBackMap.put(this.getOmsToFcExpenseTag(), omsToFcExpenseCallBack);
		// The put compiles only because FcPaymentApplyCallbackBiz is assignable to MqCallBack,
		// though it sits in the business package rather than the callback package.
		callBackMap.put(this.getFcPaymentApplyTag(), fcPaymentApplyCallbackBiz);
		return callBackMap;
	}

	/**
	 * The bean's name comes from this method name, getNotOaCallbackTags, so it is looked up under
	 * that name rather than a property-style one.
	 */
	@Bean
	public List<String> getNotOaCallbackTags() {
		// A mutable ArrayList of the order-status, OMS-expense and cost-adjust tags in that order.
		// Unlike the map, equal values are kept as separate elements.
		return Lists.newArrayList(this.getOcEditOrderStatusTag(), this.getOmsToFcExpenseTag(), this.getCostAdjustTag());
	}

	@Override
	public void afterPropertiesSet() {
		// Each newly initialized instance overwrites these statics, so the last instance to finish
		// setting up decides what static readers see.
		PS_BRAND_TAG = this.psBrandTag;
		CUS_INVOICE_INFO_CHANGE_TAG = this.cusInvoiceInfoChangeTag;
	}

	/**
	 * 账户调整
	 */
	@Resource
	private FcAccountAdjustCallBack accountAdjustCallBack;

	/**
	 * 成本调整
	 */
	@Resource
	private SgCostAdjustCallBack sgCostAdjustCallBack;

	/**
	 * 退单审核回调
	 */
	@Resource
	private ReturnBillCallBack returnBillCallBack;

	/**
	 * 编辑订单状态回调
	 */
	@Resource
	private FcArExpenseOrderStatusCallBack orderStatusCallBack;

	/**
	 * oms费用对账流程拆单生成费用
	 */
	@Resource
	private OmsToFcExpenseCallBack omsToFcExpenseCallBack;
	/**
	 * 费用承担调整
	 */
	@Resource
	private FcArExpenseAdjustCallBack fcArExpenseAdjustCallBack;

	/**
	 * 预存款申请
	 */
	@Resource
	private FcPaymentApplyCallbackBiz fcPaymentApplyCallbackBiz;
}
