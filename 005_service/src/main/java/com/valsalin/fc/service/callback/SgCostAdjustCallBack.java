/*
 * Turns a cost-adjustment message into cost update task rows. Each item under
 * param.sgBPhyResultItemCostPriceVoList maps to one FcArExpenseCostTask with a fresh id, a result
 * direction, cost and currency fields and an update status. The whole list is then saved in one
 * batch call. Any failure while parsing, mapping or saving is logged and rethrown through
 * AssertUtils.throwMsg with the cause's message appended.
 */
package com.valsalin.fc.service.callback;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.dao.repository.ar.FcArExpenseCostTaskService;
import com.valsalin.fc.model.dto.ar.FcCostAdjustDTO;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.mq.MqCallBack;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgCostAdjustCallBack implements MqCallBack {

	@Resource
	private FcArExpenseCostTaskService costTaskService;
	@Resource
	private IdSequenceGenerator idSequenceGenerator;

	@Override
	@LogAnnotation
	public void oaCallback(String processInstanceId, String result, String status) {

		if (log.isDebugEnabled()) {
			log.debug("成本调整单更新应收费用消息体: {}", result);
		}
		// An empty or null body is ignored without raising an error.
		if (StringUtils.isEmpty(result)) {
			return;
		}
		try {
			//获取参数
			JSONObject jsonObject = JSONObject.parseObject(result);
			JSONObject param = jsonObject.getJSONObject("param");
			List<FcCostAdjustDTO> fcArExpenseDTOList =
				JSONObject.parseArray(param.getString("sgBPhyResultItemCostPriceVoList"), FcCostAdjustDTO.class);

			// With no items there is nothing to save, so the method returns before the batch
			// service is called.
			if (CollUtil.isEmpty(fcArExpenseDTOList)) {
				return;
			}

			// 转换为成本更新任务
			List<FcArExpenseCostTask> costTaskList = fcArExpenseDTOList.stream().map(o -> {
				FcArExpenseCostTask costTask = new FcArExpenseCostTask();
				costTask.setId(idSequenceGenerator.generateId(FcArExpenseCostTask.class));
				costTask.setSgResultId(o.getResultId());
				// Only the exact text "OUT_RESULT" maps to OUT; any other value, null included, is
				// stored as IN.
				costTask.setResultType("OUT_RESULT".equals(o.getResultTypeEnum())
					? FcCommonEnum.SgResultTypeEnum.OUT.getValue()
					: FcCommonEnum.SgResultTypeEnum.IN.getValue());
				costTask.setSourceBill(o.getSourceBillType());
				costTask.setPsSkuId(o.getPsSkuId());
				costTask.setPsSkuCode(o.getPsSkuCode());
				costTask.setPriceCost(o.getPriceCostActual());
				costTask.setForexPriceCost(o.getForexPriceCost());
				costTask.setCostCurrency(o.getCurrency());
				costTask.setExchangeRate(o.getExchangeRate());
				// Items missing result id, SKU code, actual cost or foreign cost are still saved,
				// but marked ILLEGAL instead of UN_UPDATE.
				costTask.setUpdateStatus(o.getResultId() != null && o.getPsSkuCode() != null && o.getPriceCostActual() != null && o.getForexPriceCost() != null
					? FcCommonEnum.UpdateStatusEnum.UN_UPDATE.getValue()
					: FcCommonEnum.UpdateStatusEnum.ILLEGAL.getValue());
				costTask.setCreateTime(new Date());
				costTask.setUpdateTime(new Date());
				// createTimeStamp is read as epoch milliseconds; a null value throws here, and
				// since saving happens only after every item maps, no task from the message is
				// saved.
				costTask.setSgAdjustTime(new Date(o.getCreateTimeStamp().longValue()));
				return costTask;
			}).collect(Collectors.toList());
			costTaskService.saveBatch(costTaskList);
		} catch (Exception e) {
			log.error("成本调整单更新应收费用异常:", e);
			AssertUtils.throwMsg("成本调整单更新应收费用异常！" + e.getMessage());
		}




	}

}
