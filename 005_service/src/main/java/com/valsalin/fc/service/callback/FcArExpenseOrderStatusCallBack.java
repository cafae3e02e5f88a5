/*
 * Writes order-status and after-sale changes from a queue message onto matching receivable
 * expenses. The "param" array is parsed into update DTOs. For each DTO, expenses are fetched by
 * source bill number and the adjustment expenses derived from them are appended. Their ids are
 * then split into internal and non-internal groups before the expense service applies the update.
 */
package com.valsalin.fc.service.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.dao.repository.impl.FcOrderInfoInvoiceServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseUpdateStatusDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.service.mq.MqCallBack;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
@RequiredArgsConstructor
public class FcArExpenseOrderStatusCallBack implements MqCallBack {

	private final FcArExpenseServiceImpl expenseService;
	private final FcOrderInfoInvoiceServiceImpl infoInvoiceService;

	/**
	 * Entries are handled in array order, and a failed check throws out of the loop, so entries
	 * after a bad one are never processed; an empty or absent "param" list does nothing.
	 */
	@Override
	public void oaCallback(String processInstanceId, String result, String status) {
		if (log.isInfoEnabled()) {
			log.info("订单状态回写结算中心, messageBody:{}", result);
		}

		Assert.notNull(result, "消息体为空，请检查！");
		JSONObject jsonObject = JSONObject.parseObject(result);
		List<FcArExpenseUpdateStatusDTO> updateStatusDTOList =
			JSONObject.parseArray(jsonObject.getString("param"), FcArExpenseUpdateStatusDTO.class);

		if (CollUtil.isNotEmpty(updateStatusDTOList)) {
			for (FcArExpenseUpdateStatusDTO updateStatusDTO : updateStatusDTOList) {
				Assert.isTrue(StringUtils.isNotBlank(updateStatusDTO.getSourceBillNo()), "来源单据编号不能为空");
				// Each entry must name a source bill and carry an order status, an after-sale
				// flag, or both; Assert.isTrue raises the same IllegalArgumentException type as
				// this explicit throw.
				if (ObjectUtil.isNull(updateStatusDTO.getOrderInfoStatus()) && StringUtils.isBlank(updateStatusDTO.getIsAfterSale())) {
					throw new IllegalArgumentException("订单状态或售后状态不能为空");
				}

				// 普通应收费用
				List<FcArExpense> list = expenseService.queryOrderBySourceBillNo(updateStatusDTO.getSourceBillNo(), "");

				// When both order status and after-sale flag are present, only the order status is
				// written; the after-sale branch runs only when order status is null.
				if (ObjectUtil.isNotNull(updateStatusDTO.getOrderInfoStatus())) {
					if (CollUtil.isNotEmpty(list)) {
						List<Long> expenseIds = list.stream().map(FcArExpense::getId).collect(Collectors.toList());

						// 调账单：追加以其为来源的调整费用
						List<String> billNoList = list.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
						// Expenses with isAdjust "1" are adjustment sources: if bill B1 is
						// flagged, the expenses returned for B1 by
						// queryByAdjustSourceExpenseBillNoList join the list and get the same
						// status.
						if (CollUtil.isNotEmpty(billNoList)) {
							List<FcArExpense> adjustExpenseList = expenseService.queryByAdjustSourceExpenseBillNoList(billNoList);
							if (CollUtil.isNotEmpty(adjustExpenseList)) {
								list.addAll(adjustExpenseList);
								expenseIds.addAll(adjustExpenseList.stream().map(FcArExpense::getId).collect(Collectors.toList()));
							}
						}

						// isInternal 1 goes to the internal list and 0 to the other; any other
						// value, null included, lands in neither list and is not updated.
						List<Long> internalExpenseIds = list.stream().filter(a -> Integer.valueOf(1).equals(a.getIsInternal())).map(FcArExpense::getId).collect(Collectors.toList());
						List<Long> updateExpenseIds = list.stream().filter(a -> Integer.valueOf(0).equals(a.getIsInternal())).map(FcArExpense::getId).collect(Collectors.toList());
						expenseService.updateSourceBillStatus(updateStatusDTO, internalExpenseIds, updateExpenseIds);
					}
				} else if (StringUtils.isNotBlank(updateStatusDTO.getIsAfterSale())) {
					if (CollUtil.isNotEmpty(list)) {
						List<Long> internalExpenseIds = list.stream().filter(a -> Integer.valueOf(1).equals(a.getIsInternal())).map(FcArExpense::getId).collect(Collectors.toList());
						List<Long> updateExpenseIds = list.stream().filter(a -> Integer.valueOf(0).equals(a.getIsInternal())).map(FcArExpense::getId).collect(Collectors.toList());
						expenseService.updateSourceBillIsAfterSale(updateStatusDTO, internalExpenseIds, updateExpenseIds);
					}
				}
			}
		}
	}

}
