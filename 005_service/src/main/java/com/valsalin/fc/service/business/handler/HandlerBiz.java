/*
 * Records a confirmed after-sales refund in one transaction, in three steps in a fixed order.
 * First it saves receivable expense rows. Then it either charges off an existing receipt register
 * or auto-creates new registers. Last it builds fund flow records and saves them with one
 * createAccountFtp call. The register VOs from the second step feed cashAccountFlow. When that VO
 * list stays empty, flows come from the first register DTO's details through
 * onAccountCashAccountFlow instead. Both flow builders drop zero-amount entries and pick scene and
 * source bill codes by whether the source bill number contains "PCTH", ignoring case.
 */
package com.valsalin.fc.service.business.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.handler.OcSalesReturnRefundHandlerDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.enums.ArRefundTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.business.ar.FcArExpenseBiz;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.enums.CreateFtpSceneEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HandlerBiz {

	private static final Logger log = LoggerFactory.getLogger(HandlerBiz.class);

	@Autowired
	FcArExpenseBiz fcArExpenseBiz;

	@Autowired
	FcFrRegisterBiz fcFrRegisterBiz;

	@Autowired
	FcAccountFtpBiz fcAccountFtpBiz;

	/**
	 * Supplies new receivable bill numbers for rows that have no id yet.
	 */
	@Autowired
	private AcquireBillNoUtil acquireBillNoUtil;
	@Autowired
	private FcArExpenseService fcArExpenseService;


	/**
	 * 售后确认退款 挂账接口
	 *
	 * @param handlerDTO
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public List<FcFrRegisterVO> ocSalesReturnConfirmHandler(OcSalesReturnRefundHandlerDTO handlerDTO) {
		// The guard keeps the JSON serialization of the whole request from running unless debug
		// logging is on.
		if (log.isDebugEnabled()) {
			log.debug("售后确认退款挂账入参:{}", JSON.toJSONString(handlerDTO));
		}
		// Each of the four phases is timed by resetting startTime, and the timings are logged only
		// at debug level.
		long startTime = System.currentTimeMillis();
		//更新应收单
		List<FcArExpenseDTO> fcArExpenseDTOList = handlerDTO.getFcArExpenseDTOList();
		if (CollUtil.isNotEmpty(fcArExpenseDTOList)) {
			fcArExpenseDTOList.forEach(fcArExpenseDTO -> {
				// A row with a null id is new, so it gets a fresh "YS" number from the
				// "fcArExpense" sequence. It is also linked to the first stored receivable that
				// matches its order code, expense name and SKU code. Rows that already have an id
				// keep their bill number.
				if (ObjectUtil.isNull(fcArExpenseDTO.getId())) {
					String billNo = acquireBillNoUtil.getBillNo("fcArExpense", "YS");
					fcArExpenseDTO.setBillNo(billNo);

					FcArExpenseDTO dto = new FcArExpenseDTO();
					dto.setSourceBillNo(fcArExpenseDTO.getOcOrderInfoCode());
					dto.setMdmExpenseName(fcArExpenseDTO.getMdmExpenseName());
					dto.setSourceSkuCode(fcArExpenseDTO.getSourceSkuCode());
					List<FcArExpense> arExpenseList = fcArExpenseService.queryArExpense(dto);
					// With no match, the row's FcArExpenseId is left as the caller sent it.
					if (CollUtil.isNotEmpty(arExpenseList)){
						FcArExpense arExpense = arExpenseList.get(0);
						fcArExpenseDTO.setFcArExpenseId(arExpense.getId());
					}

				}
			});
			// The rows are saved in one batch only after every new row has its number, and these
			// are the caller's own DTOs, changed in place.
			fcArExpenseBiz.saveOrUpdateBatchArExpense(fcArExpenseDTOList);
		}
		long updateArTime = System.currentTimeMillis() - startTime;
		if (log.isDebugEnabled()) {
			log.debug("更新应收时间:{}", updateArTime);
		}
		startTime = System.currentTimeMillis();
		//生成收款单
		List<FcFrRegisterVO> fcFrRegisterVOS = new ArrayList<>();
		List<FcFrRegisterDTO> fcFrRegisterDTOList = handlerDTO.getFcFrRegisterDTOList();
		if (CollUtil.isNotEmpty(fcFrRegisterDTOList)) {
			// The refund type of the first DTO alone decides the path for the whole list. The
			// on-account path charges off only that first DTO and produces no VOs, so the method
			// then returns an empty list.
			FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOList.get(0);
			if (StringUtils.equals(fcFrRegisterDTO.getRefundType(), ArRefundTypeEnum.ON_ACCOUNT.getCode())) {
				fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
			} else {
				// Every other refund type auto-saves all DTOs, and the saved entities become the
				// VOs that are returned and turned into cash flows.
				List<FcFrRegister> registerList = fcFrRegisterBiz.autoSaveFrRegister(fcFrRegisterDTOList);
				//转VO
				fcFrRegisterVOS = BeanConvertUtil.convertList(registerList, FcFrRegisterVO.class);
			}
		}
		long midTime = System.currentTimeMillis() - startTime;
		if (log.isDebugEnabled()) {
			log.debug("核销完成时间:{}", midTime);
		}
		startTime = System.currentTimeMillis();
		List<FcAccountFtpDTO> fcAccountFtpDTOList = handlerDTO.getFcAccountFtpDTOList();
		// A null or empty caller list is replaced by a new ArrayList so the addAll calls below
		// work. A non-empty caller list is extended in place.
		fcAccountFtpDTOList = CollUtil.isEmpty(fcAccountFtpDTOList) ? new ArrayList<>() : fcAccountFtpDTOList;
		if (CollUtil.isNotEmpty(fcFrRegisterVOS)) {
			List<FcAccountFtpDTO> cashAccountFlowList = cashAccountFlow(fcFrRegisterVOS);
			fcAccountFtpDTOList.addAll(cashAccountFlowList);
		}
		// 在途资金时，类型需要读取之前原始收款单的类型，这里需要单独处理一下
		else if (CollUtil.isNotEmpty(fcFrRegisterDTOList)){
			FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOList.get(0);
			// When the first DTO's source bill type equals the refund code, no flows are derived
			// here and only the caller-supplied flows remain.
			if (!StringUtils.equals(fcFrRegisterDTO.getSourceBillType(), SourceBillTypeEnum.REFUND.getCode())){
				List<FcAccountFtpDTO> cashAccountFlowList = this.onAccountCashAccountFlow(fcFrRegisterDTO);
				fcAccountFtpDTOList.addAll(cashAccountFlowList);
			}
		}
		long getAccountTime = System.currentTimeMillis() - startTime;
		if (log.isDebugEnabled()) {
			log.debug("获取资金流水的时间:{}", getAccountTime);
		}
		startTime = System.currentTimeMillis();
		// The flows are saved only if at least one survived, whether caller-supplied or built
		// above.
		if (CollUtil.isNotEmpty(fcAccountFtpDTOList)) {
			fcAccountFtpBiz.createAccountFtp(fcAccountFtpDTOList);
		}
		long saveAccountTime = System.currentTimeMillis() - startTime;
		if (log.isDebugEnabled()) {
			log.debug("生成完流水的时间:{}", saveAccountTime);
		}
		return fcFrRegisterVOS;
	}

	/**
	 * Builds one non-cash flow per register detail, with the amount taken from the verification
	 * money. Unlike cashAccountFlow, it copies the detail's source bill type unchanged and sets no
	 * company id. The register DTO must carry a non-null detail list.
	 */
	private List<FcAccountFtpDTO> onAccountCashAccountFlow(FcFrRegisterDTO fcFrRegisterDTO) {
		List<FcAccountFtpDTO> fcAccountFtpDTOList = new ArrayList<>();
		List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = fcFrRegisterDTO.getFrRegisterDetailDTOList();
		for (int i = 0; i < frRegisterDetailDTOList.size(); i++) {
			FcFrRegisterDetailDTO fcFrRegisterDetailDTO = frRegisterDetailDTOList.get(i);
			FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();

			fcAccountFtpDTO.setSourceBillNo(fcFrRegisterDetailDTO.getSourceBillNo());
			fcAccountFtpDTO.setSourceBillId(fcFrRegisterDetailDTO.getSourceBillId());
			// For example, source bill number "pcth01" matches "PCTH" and gets
			// CONFIRM_ON_ACCOUNT_NON_CASH and RETURN_REFUND, while "SO01" gets
			// DF_CONFIRM_ON_ACCOUNT_NON_CASH and MALL_REFUND.
			fcAccountFtpDTO.setEntryRegulationNo(StringUtils.containsIgnoreCase(fcFrRegisterDetailDTO.getSourceBillNo(), "PCTH") ?
					CreateFtpSceneEnum.CONFIRM_ON_ACCOUNT_NON_CASH.getCode() : CreateFtpSceneEnum.DF_CONFIRM_ON_ACCOUNT_NON_CASH.getCode());
			fcAccountFtpDTO.setSourceBill(StringUtils.containsIgnoreCase(fcFrRegisterDetailDTO.getSourceBillNo(), "PCTH") ?
					SourceBillEnum.RETURN_REFUND.getCode() : SourceBillEnum.MALL_REFUND.getCode());
			fcAccountFtpDTO.setOppositeMessage(fcFrRegisterDetailDTO.getPayer());

			fcAccountFtpDTO.setSourceBillType(fcFrRegisterDetailDTO.getSourceBillType());

			fcAccountFtpDTO.setPaymentWay(PayTypeEnum.XJ.getCode());
			fcAccountFtpDTO.setPayWay(fcFrRegisterDetailDTO.getOfflineType());
			fcAccountFtpDTO.setAmount(fcFrRegisterDetailDTO.getVerificationMoney());
			fcAccountFtpDTO.setCurrency(fcFrRegisterDetailDTO.getCurrency());
			fcAccountFtpDTO.setSerialNo(fcFrRegisterDetailDTO.getPayNo());
			fcAccountFtpDTO.setFcFrRegisterId(fcFrRegisterDetailDTO.getFrRegisterId());
			fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegisterDetailDTO.getFrRegisterNo());
			fcAccountFtpDTO.setCustomerId(fcFrRegisterDetailDTO.getCusCustomerId());
			fcAccountFtpDTO.setPayType(fcFrRegisterDetailDTO.getPayType());
			fcAccountFtpDTOList.add(fcAccountFtpDTO);
		}

		// Flows whose amount BigDecimalUtils.equal reports as equal to zero are dropped, so no
		// zero-money flow reaches createAccountFtp.
		return fcAccountFtpDTOList.stream().filter(fcAccountFtpDTO1 -> !BigDecimalUtils.equal(fcAccountFtpDTO1.getAmount(),BigDecimal.ZERO)).collect(Collectors.toList());
	}

	/**
	 * 现金流水
	 *
	 * @param fcFrRegisterVOList
	 * @return
	 */
	public List<FcAccountFtpDTO> cashAccountFlow(List<FcFrRegisterVO> fcFrRegisterVOList) {
		// Builds one cash flow per saved register. The amount comes from receiptsMoney, and the
		// flow links back to the register by its id and bill number.
		List<FcAccountFtpDTO> fcAccountFtpDTOList = new ArrayList<>();
		for (int i = 0; i < fcFrRegisterVOList.size(); i++) {
			FcFrRegisterVO fcFrRegisterVO = fcFrRegisterVOList.get(i);
			FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();

			fcAccountFtpDTO.setSourceBillNo(fcFrRegisterVO.getSourceBillNo());
			fcAccountFtpDTO.setSourceBillId(fcFrRegisterVO.getSourceBillId());

			// The same "PCTH" test picks CONFIRM_MONEY with RETURN_REFUND when it matches, and
			// DF_CONFIRM_MONEY with MALL_REFUND when it does not.
			fcAccountFtpDTO.setEntryRegulationNo(StringUtils.containsIgnoreCase(fcFrRegisterVO.getSourceBillNo(), "PCTH") ?
					CreateFtpSceneEnum.CONFIRM_MONEY.getCode() : CreateFtpSceneEnum.DF_CONFIRM_MONEY.getCode());
			fcAccountFtpDTO.setSourceBill(StringUtils.containsIgnoreCase(fcFrRegisterVO.getSourceBillNo(), "PCTH") ? SourceBillEnum.RETURN_REFUND.getCode() : SourceBillEnum.MALL_REFUND.getCode());

			String sourceBillType = fcFrRegisterVO.getSourceBillType();
			// Register type codes differ from flow type codes, so the value is mapped rather than
			// copied.
			String type = registerToAccountTypeAdapt(sourceBillType);
			fcAccountFtpDTO.setSourceBillType(type);

			fcAccountFtpDTO.setCompanyId(fcFrRegisterVO.getMdmBelongCompanyId());
			// 退款支付方式
			fcAccountFtpDTO.setPayWay(fcFrRegisterVO.getReceiptsWay());
			fcAccountFtpDTO.setPayType(fcFrRegisterVO.getReceiptsType());
			fcAccountFtpDTO.setCurrency(fcFrRegisterVO.getCurrency());
			// 现金
			fcAccountFtpDTO.setPaymentWay(PayTypeEnum.XJ.getCode());

			fcAccountFtpDTO.setAmount(fcFrRegisterVO.getReceiptsMoney());
			fcAccountFtpDTO.setSerialNo(fcFrRegisterVO.getPaySerialNo());
			fcAccountFtpDTO.setOppositeMessage(fcFrRegisterVO.getSettlement());
			fcAccountFtpDTO.setFcFrRegisterId(fcFrRegisterVO.getId());
			fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegisterVO.getBillNo());


			fcAccountFtpDTOList.add(fcAccountFtpDTO);
		}
		// Zero-amount flows are filtered out here too, with the same check as the on-account
		// builder.
		return fcAccountFtpDTOList.stream().filter(fcAccountFtpDTO1 -> !BigDecimalUtils.equal(fcAccountFtpDTO1.getAmount(),BigDecimal.ZERO)).collect(Collectors.toList());
	}

	/**
	 * 收款单据类型转为资金流水单据类型
	 * @param type
	 * @return
	 */
	private String registerToAccountTypeAdapt(String type) {

		// Switching on a null String throws NullPointerException, so every register passed in
		// needs a source bill type.
		switch (type) {
			// 换货
			case "5": {
				return SourceBillTypeEnum.EXCHANGE.getCode();
			}
			// 仅退款
			case "11": {
				return SourceBillTypeEnum.ONLY_RETURN_MONEY.getCode();
			}
			// 补货
			case "6": {
				return SourceBillTypeEnum.REPLENISHMENT_GOODS.getCode();
			}
			// 退款
			case "7": {
				return SourceBillTypeEnum.RETURN_MONEY.getCode();
			}
			// 退货退款
			case "3": {
				return SourceBillTypeEnum.RETURN_REFUND.getCode();
			}
		}
		// Any code not listed, such as "4", returns this literal text, which cashAccountFlow then
		// stores as the flow's source bill type. By contrast, "3" maps to the RETURN_REFUND code.
		return "类型错误";
	}
}
