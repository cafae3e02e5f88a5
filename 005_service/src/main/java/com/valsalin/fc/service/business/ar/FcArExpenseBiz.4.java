package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.ChineseUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.ps.api.model.vo.StoreVO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcArExpenseBiz {

	@Autowired
	private FcArExpenseServiceImpl fcArExpenseService;
	@Autowired
	private CusAdapter cusAdapter;
	@Autowired
	private PsAdapter psAdapter;

	/**
	 * 编辑Bill发票抬头(应收费用）
	 *
	 * @param apiRequest
	 */
	public void updateBatchInvoiceTitle(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		//请求参数
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		// The settlement id, settlement type and payer type are joined into one key. Exactly one
		// group means all selected expenses share the same settlement target and payer type. Ids
		// with no matching row are silently dropped by listByIds.
		Map<String, List<FcArExpense>> map = fcArExpenses.stream().collect(Collectors.groupingBy(v -> v.getSettlementId() + "_" + v.getSettlementType() + "_" + v.getPayerType()));
		Assert.isTrue(map.size() == 1, "选择的结算对象、付款人类型（个人或企业）、企业类型的付款人必须一致，才能批量修改发票抬头");
		Assert.notNull(fcArExpenseInvoiceDTO.getInvoiceId(), "客户发票不能为空");
		// The invoice result is not null-checked here, unlike in checkBatchInvoiceTitle, so
		// callers are expected to run that check first.
		CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(fcArExpenseInvoiceDTO.getInvoiceId());
		//  拼接动态修改的sql
		for (FcArExpense fcArExpense : fcArExpenses) {
			// A fresh wrapper is built for each expense so each update targets a single id. Each
			// update is followed by its own log entry.
			LambdaUpdateWrapper<FcArExpense> wrapper = new LambdaUpdateWrapper<>();
			wrapper.eq(FcArExpense::getId, fcArExpense.getId());
			covertWrapper(wrapper, customerInvoiceVO);
			fcArExpenseService.update(wrapper);
			InnerLog.addLog(fcArExpense.getId(), "应收费用--批量修改发票抬头", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "批量修改发票抬头");
		}

	}

	/**
	 * 批量判定修改抬头是否可操作（应收费用）
	 * 
	 * @param apiRequest
	 * @return
	 */
	public String checkBatchInvoiceTitle(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		//请求参数
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		for (FcArExpense fcArExpens : fcArExpenses) {
			// Order sources "3" and "4" are folded into "2" only on the in-memory copies, before
			// grouping. Expenses from 2, 3 and 4 therefore count as one source. Nothing is saved
			// back, because this method only checks.
			if (StrUtil.equals(fcArExpens.getOrderSource(), "3") || StrUtil.equals(fcArExpens.getOrderSource(), "4")) {
				fcArExpens.setOrderSource("2");
			}
		}
		// This key is stricter than the one in updateBatchInvoiceTitle because it also includes
		// store and order source. The first element can then stand for the whole batch when
		// picking the store and the order type below.
		Map<String, List<FcArExpense>> map = fcArExpenses.stream().collect(Collectors.groupingBy(v -> v.getSettlementId() + "_" + v.getSettlementType() + "_" + v.getPayerType() + "_" + v.getPsStoreId() + "_" + v.getOrderSource()));
		Assert.isTrue(map.size() == 1, "选中的费用的所属店铺”、“订单来源”、结算对象、付款人类型（个人或企业）、企业类型的付款人必须一致，才能批量修改发票抬头");
		Assert.notNull(fcArExpenseInvoiceDTO.getInvoiceId(), "客户发票不能为空");
		CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(fcArExpenseInvoiceDTO.getInvoiceId());
		Assert.notNull(customerInvoiceVO,"查询客户发票信息失败");
		// storeVO is dereferenced with no null check, so a store lookup that returns null raises
		// an NPE here.
		StoreVO storeVO = psAdapter.queryStoreDetail(fcArExpenses.get(0).getPsStoreId());
		String orderSource = fcArExpenses.get(0).getOrderSource();
		FcArExpense fcArExpense = fcArExpenses.get(0);
		String type = "1";
		// Source "1" reads the store's manual order type. Every other source, including the folded
		// 2/3/4, reads the own order type. The "1" assigned above is always overwritten here.
		if (StrUtil.equals("1",orderSource)){
			type = storeVO.getManualOrderType();
		}else {
			type = storeVO.getOwnOrderType();
		}
		// 店铺下单类型为"1"时按付款人校验，否则按实际下单人校验
		if (StrUtil.equals("1",type)) {
			//【付款人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”为“客户名称”或“付款人”的发票抬头
			if (FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(fcArExpense.getPayerType())) {
				ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(fcArExpenses.get(0).getSettlementId());
				Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
				Assert.notNull(apiResponse.getContent(), "查询客户信息失败");
				List<String> billNoList = CollUtil.newArrayList();
				for (FcArExpense arExpense : fcArExpenses) {
					// Operator precedence groups this as (title differs from customer name AND
					// differs from payer) OR title type differs from payer type. A bill is flagged
					// when either group holds. ChineseUtil.toDBC is applied to both sides of the
					// name checks, so names written in full-width and half-width characters
					// compare as equal.
					if (!StrUtil.equals(ChineseUtil.toDBC(apiResponse.getContent().getCustomerName()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
							&& !StrUtil.equals( ChineseUtil.toDBC(arExpense.getPayer()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
							|| !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), arExpense.getPayerType())) {
						billNoList.add(arExpense.getBillNo());
					}
				}
				if (CollUtil.isNotEmpty(billNoList)) {
					List<String> stringList = billNoList.stream().distinct().collect(Collectors.toList());
					// A non-null return is a warning for the caller to confirm, not an error. It
					// lists the distinct offending bill numbers, for example "[B1, B2]…". Null
					// means no conflict was found. A payer type that is neither PERSON nor COMPANY
					// also returns null.
					return stringList + "【付款人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”为“客户名称”或“付款人”的发票抬头, 是否继续操作";
				}
			}
			if (FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(fcArExpense.getPayerType())) {
				List<FcArExpense> companyExpenseDTOS = fcArExpenses.stream().filter(s -> !StrUtil.equals(ChineseUtil.toDBC(s.getPayer()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), s.getPayerType())).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
					List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpense::getBillNo).distinct().collect(Collectors.toList());
					return billNoList + "【付款人类型】为“企业”时，选中的“发票抬头”需满足条件：发票类型为“企业”且“发票抬头”与“付款人”一致 是否继续操作";
				}
			}
		} else {
			//【实际下单人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”与“实际下单人”名称一致或抬头名称为“个人”
			if (FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(fcArExpense.getActualSingleType())) {
				ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(fcArExpenses.get(0).getSettlementId());
				Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
				Assert.notNull(apiResponse.getContent(), "查询客户信息失败");
				List<String> billNoList = CollUtil.newArrayList();
				for (FcArExpense arExpense : fcArExpenses) {
					// Same grouping as the payer check: (title differs from the actual orderer AND
					// title is not the literal "个人") OR title type differs from actual orderer
					// type. The "个人" comparison is made on the raw title, without toDBC.
					if (!StrUtil.equals(ChineseUtil.toDBC(arExpense.getActualSingle()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
							&& !StrUtil.equals("个人", customerInvoiceVO.getInvoiceTitle())
							|| !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), arExpense.getActualSingleType())) {
						billNoList.add(arExpense.getBillNo());
					}
				}
				if (CollUtil.isNotEmpty(billNoList)) {
					List<String> stringList = billNoList.stream().distinct().collect(Collectors.toList());
					return stringList + "【实际下单人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”与“实际下单人”名称一致或抬头名称为“个人”, 是否继续操作";
				}
			}
			if (FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(fcArExpense.getActualSingleType())) {
				List<FcArExpense> companyExpenseDTOS = fcArExpenses.stream().filter(s -> !StrUtil.equals(ChineseUtil.toDBC(s.getActualSingle()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), s.getActualSingleType())).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
					List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpense::getBillNo).distinct().collect(Collectors.toList());
					return billNoList + "【实际下单人类型】为“企业”时，选中的“发票抬头”需满足条件：发票类型为“企业”且“发票抬头”与“实际下单人”一致 是否继续操作";
				}
			}
		}
		return null;
	}

	/**
	 * 批量修改发票信息（应收费用）
	 *
	 * @param apiRequest
	 */
	public void updateBatchInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		// Only non-blank fields overwrite existing values, so blank inputs leave the current
		// invoice name, remark, tax code or rate unchanged.
		for (FcArExpense fcArExpense : fcArExpenses) {
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getInvoiceName())){
				fcArExpense.setPsSpuInvoiceName(fcArExpenseInvoiceDTO.getInvoiceName());
			}
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getRemark())){
				fcArExpense.setInvoiceRemark(fcArExpenseInvoiceDTO.getRemark());
			}
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getTaxCode())){
				fcArExpense.setMdmTaxCode(fcArExpenseInvoiceDTO.getTaxCode());
			}
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getTaxRate())){
				fcArExpense.setMdmExpenseTaxRate(fcArExpenseInvoiceDTO.getTaxRate());
			}
			// Log entries are added before the batch update, so a log exists even if
			// updateBatchById fails afterwards.
			InnerLog.addLog(fcArExpense.getId(), "应收费用--批量修改发票信息", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "批量修改发票信息");
		}
		// Whole entities are written back, so any field loaded by listByIds goes into the update,
		// not only the four edited ones.
		fcArExpenseService.updateBatchById(fcArExpenses);
	}
	/**
	 * 批量修改是否可开票（应收费用）
	 *
	 * @param apiRequest
	 */
	public void updateBatchIsInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		Assert.isTrue(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getIsInvoice()), "是否可开票不能为空");
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		// If any expense already has the BANK_PAY invoice status, the whole batch is rejected
		// before anything is written, and the offending bill numbers are listed.
		List<FcArExpense> arExpenses = fcArExpenses.stream().filter(s -> StrUtil.equals(s.getInvoiceStatus(), FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue())).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(arExpenses)) {
			List<String> codeList = arExpenses.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
			throw new IllegalArgumentException(codeList.toString() + "已开票费用不可操作");
		}
		List<FcArExpense> arExpenseArrayList = CollUtil.newArrayList();
		for (FcArExpense fcArExpens : fcArExpenses) {
			// Sparse entities carrying only the id and the changed fields are used, so
			// updateBatchById touches only these columns of each row.
			FcArExpense fcArExpense = new FcArExpense();
			fcArExpense.setId(fcArExpens.getId());
			fcArExpense.setIsInvoice(fcArExpenseInvoiceDTO.getIsInvoice());
			fcArExpense.setMoveReason(fcArExpenseInvoiceDTO.getMoveReason());
			// isOpenable is 1 for YES and 2 for NO. Any other non-blank isInvoice value leaves it
			// null, and that same value also writes no log below.
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				fcArExpense.setIsOpenable(1);
			}
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				fcArExpense.setIsOpenable(2);
			}
			arExpenseArrayList.add(fcArExpense);
		}
		fcArExpenseService.updateBatchById(arExpenseArrayList);

		for (FcArExpense fcArExpens : arExpenseArrayList) {
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				InnerLog.addLog(fcArExpens.getId(), "应收费用--移入可开票", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "移入可开票");
			}
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				InnerLog.addLog(fcArExpens.getId(), "应收费用--移入不可开票", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "移入不可开票");
			}
		}
	}

}
