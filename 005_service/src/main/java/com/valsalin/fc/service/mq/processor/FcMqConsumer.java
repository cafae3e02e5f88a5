/*
 * Handles two kinds of MQ messages, brand changes and customer invoice info changes, by turning
 * each message body into ArExpenseSaveDTO objects and passing them to
 * FcArExpenseBiz.updateArExpenseBrandData. checkCanExecuteProcess lets only those two tags
 * through, and startProcess branches on the same tags. Any check that fails returns a failed
 * MqProcessResult that carries the messageKey. An exception is caught and logged, and it also
 * gives a failed result.
 */
package com.valsalin.fc.service.mq.processor;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.valsalin.fc.model.dto.ar.ArExpenseSaveDTO;
import com.valsalin.fc.service.business.ar.FcArExpenseBiz;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * @desc:订阅品牌变更及客户发票信息变更消息
 */

@Component
public class FcMqConsumer extends AbstractMqProcessor {

	private static final Logger log = LoggerFactory.getLogger(FcMqConsumer.class);

	@Autowired
	private FcArExpenseBiz fcArExpenseBiz;

	@Override
	public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {

		if (log.isDebugEnabled()) {
			log.debug("MQ同步应收费用消息参数,messageTopic:{},messageTag:{},messageKey:{},messageBody:{}", messageTopic, messageTag, messageKey, messageBody);
		}

		MqProcessResult result = new MqProcessResult();
		try {
			// A brand message needs both "id" and "isMoneySampleInvoice" in its JSON, and both are
			// checked before anything is updated.
			if (StringUtils.equals(FcPropertyConfig.PS_BRAND_TAG, messageTag)) {
				JSONObject jsonObject = JSONObject.parseObject(messageBody);
				//品牌Id
				Long brandId = jsonObject.getLong("id");
				//有金额的中小样是否允许开票
				String isMoneySampleInvoice = jsonObject.getString("isMoneySampleInvoice");
				// ObjectUtils.isEmpty is true for a null Long, so a body without "id" is rejected
				// here.
				if (ObjectUtils.isEmpty(brandId)) {
					return new MqProcessResult(false, "品牌Id为空，请检查！messageKey=" + messageKey);
				}
				if (StringUtils.isBlank(isMoneySampleInvoice)) {
					return new MqProcessResult(false, "有金额的中小样是否允许开票为空，请检查！messageKey=" + messageKey);
				}
				ArExpenseSaveDTO arExpenseSaveDTO = new ArExpenseSaveDTO();
				arExpenseSaveDTO.setBrandId(brandId);
				arExpenseSaveDTO.setIsMoneySampleInvoice(isMoneySampleInvoice);
				fcArExpenseBiz.updateArExpenseBrandData(arExpenseSaveDTO);
				result.setSuccess(true);
				return result;
			} else if (StringUtils.equals(FcPropertyConfig.CUS_INVOICE_INFO_CHANGE_TAG, messageTag)) {
				JSONObject jsonObject = JSONObject.parseObject(messageBody);
				String cusCustomerInvoices = jsonObject.getString("cusCustomerInvoices");
				// The invoice list arrives as a JSON string nested under "cusCustomerInvoices" and
				// is parsed a second time into DTOs. The empty check below catches both a missing
				// field and an empty array.
				List<ArExpenseSaveDTO> arExpenseSaveDTOS = JSONObject.parseArray(cusCustomerInvoices, ArExpenseSaveDTO.class);
				if (ObjectUtils.isEmpty(arExpenseSaveDTOS)) {
					return new MqProcessResult(false, "客户发票信息为空，请检查！messageKey=" + messageKey);
				}
				// Entries without an id are dropped, so the list is shorter than the original
				// whenever an id is missing. For example, 3 entries with one missing id give 2
				// against 3, and the whole message is rejected before any update runs.
				List<Long> settlementInvoiceId = arExpenseSaveDTOS.stream().map(ArExpenseSaveDTO::getId).filter(Objects::nonNull).collect(Collectors.toList());
				if (settlementInvoiceId.size() != arExpenseSaveDTOS.size()) {
					return new MqProcessResult(false, "客户发票信息id为空，请检查！messageKey=" + messageKey);
				}
				arExpenseSaveDTOS.forEach(
						arExpenseSave -> {
							// The same update method as the brand branch is used, so the invoice
							// id is copied into settlementInvoiceId first. Entries are updated one
							// at a time. If one throws, the ones before it stay updated while the
							// result reports failure.
							arExpenseSave.setSettlementInvoiceId(arExpenseSave.getId());
							fcArExpenseBiz.updateArExpenseBrandData(arExpenseSave);
						}
				);
				result.setSuccess(true);
				return result;
			}
			// A tag that matches neither branch ends here as a failure with no message.
			result.setSuccess(false);
		} catch (Exception e) {
			// Only the exception message is logged here, and the returned result carries no error
			// text.
			log.error("Error mq callBack  msg=[{}]", e.getMessage());
			e.printStackTrace();
			result.setSuccess(false);
		}
		return result;
	}

	@Override
	public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
		// These must stay the same two tag constants that startProcess branches on, or messages
		// will be accepted that are then reported as failed.
		return StringUtils.equals(FcPropertyConfig.PS_BRAND_TAG, messageTag) || StringUtils.equals(FcPropertyConfig.CUS_INVOICE_INFO_CHANGE_TAG, messageTag);

	}

	@Override
	public void initialMqOrderProcessor(ApplicationContext applicationContext) {
		if (log.isDebugEnabled()) {
			log.debug(this.getClass().getName() + ",FcMqConsumer,start");
		}
	}
}
