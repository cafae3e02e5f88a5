/*
 * Creates receivable sales expenses from a queue message for the forward retail-order flow: the
 * body's "param" array is parsed into expense DTOs and passed as-is to saveArSalesExpense.
 */
package com.valsalin.fc.service.callback;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.service.business.ar.FcArExpenseBiz;
import com.valsalin.fc.service.mq.MqCallBack;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
@RequiredArgsConstructor
public class OmsToFcExpenseCallBack implements MqCallBack {

	private final FcArExpenseBiz fcArExpenseBiz;

	@Override
	public void oaCallback(String processInstanceId, String result, String status) {
		if (log.isInfoEnabled()) {
			log.info("零售订单正向流程初始化应收费用, messageBody:{}", result);
		}

		// A null body fails here with IllegalArgumentException before parsing; the parsed entries
		// themselves are not checked in this method.
		Assert.notNull(result, "消息体为空，请检查！");
		JSONObject jsonObject = JSONObject.parseObject(result);
		List<FcArExpenseDTO> fcArExpenseDTOList =
			JSONObject.parseArray(jsonObject.getString("param"), FcArExpenseDTO.class);

		fcArExpenseBiz.saveArSalesExpense(fcArExpenseDTOList);
	}

}
