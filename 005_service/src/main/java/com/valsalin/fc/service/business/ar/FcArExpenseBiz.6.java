package com.valsalin.fc.service.business.ar;
import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.ArExpenseForAdjustQueryDTO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.CovertQueryParamDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseActualSingleDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseSalesmanDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.page.PageResult;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.CommonUtil;
import com.valsalin.fc.service.util.CovertQueryParamUtil;
import com.valsalin.fc.service.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FcArExpenseBiz {
	@Autowired
	private FcArExpenseServiceImpl fcArExpenseService;

	@Autowired
	private FcConfig fcConfig;


	/**
	 * Batches the DTOs, loads the matching expenses for each batch, and rewrites their salesman,
	 * dealer and company fields. Adjustment expenses linked to them get the same fields. Each
	 * batch is written with its own updateBatchById call.
	 */
	public void updateArExpenseSalesman(List<FcArExpenseDTO> fcArExpenseDTOList) {
		Integer divideSize = fcConfig.getDivideSize();
		// A null or zero setting falls back to 1000 per batch. Any other value, including a
		// negative one, is passed through unchanged.
		divideSize = null == divideSize ? 0 : divideSize;
		divideSize = divideSize == 0 ? 1000 : divideSize;
		List<List<FcArExpenseDTO>> assignList = CommonUtil.assignList(fcArExpenseDTOList, divideSize);

		for (List<FcArExpenseDTO> fcArExpenseDTOS : assignList) {
			List<FcArExpense> fcArExpenseList = fcArExpenseService.queryBySourceBillNoAndSourceSku(fcArExpenseDTOS);
			List<FcArExpense> updateArExpenseList = new ArrayList<>();
			if (CollUtil.isNotEmpty(fcArExpenseList)) {
				//按来源单号+商品编码+子订单号+组合明细标识+费用项分组
				Map<String, List<FcArExpense>> listMap = fcArExpenseList.stream()
						.collect(Collectors.groupingBy(fcArExpense1 -> fcArExpense1.getSourceBillNo() + fcArExpense1.getSourceSkuCode() + fcArExpense1.getOid() + fcArExpense1.getIsCompositionDetails() + fcArExpense1.getMdmExpenseId()));
				// The whole input list is scanned here, not only the current batch. Each row can
				// only match expenses loaded for this batch, because the lookup goes through
				// listMap.
				for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOList) {
					String isCompositionDetails = fcArExpenseDTO.getIsCompositionDetails();
					// An empty flag becomes NO so the DTO key is built the same way as the key of
					// stored rows that are not composition details. Without this, those rows would
					// never match.
					if (StringUtil.isEmpty(isCompositionDetails)) {
						fcArExpenseDTO.setIsCompositionDetails(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
					}
					// The key must concatenate the same five fields in the same order as the
					// groupingBy above. There is no separator, and null fields are written as
					// "null".
					String key = fcArExpenseDTO.getSourceBillNo() + fcArExpenseDTO.getSourceSkuCode() + fcArExpenseDTO.getOid() + fcArExpenseDTO.getIsCompositionDetails() + fcArExpenseDTO.getMdmExpenseId();
					List<FcArExpense> fcArExpenses = listMap.get(key);
					if (CollUtil.isEmpty(fcArExpenses)) {
						continue;
					}
					for (FcArExpense fcArExpense : fcArExpenses) {
						// A fresh entity holds only the id and the fields that getUpdateSalesman
						// reads. MyBatis-Plus by default skips null fields in updateById, so other
						// columns stay untouched.
						FcArExpense updateExpense = new FcArExpense();
						updateExpense.setId(fcArExpense.getId());
						// The bill number and isAdjust are kept so the adjustment lookup below can
						// use them.
						updateExpense.setBillNo(fcArExpense.getBillNo());
						updateExpense.setSaleCompanyId(fcArExpense.getSaleCompanyId());
						updateExpense.setSupplyCompanyId(fcArExpense.getSupplyCompanyId());
						updateExpense.setInternalRemark(fcArExpense.getInternalRemark());
						// The invoice status and both company ids are copied because
						// getUpdateSalesman decides from them whether to change the companies.
						updateExpense.setInvoiceStatus(fcArExpense.getInvoiceStatus());
						updateExpense.setIsAdjust(fcArExpense.getIsAdjust());

						getUpdateSalesman(fcArExpenseDTO, updateExpense);
						updateArExpenseList.add(updateExpense);
					}
				}
				// Expenses with isAdjust "1" have adjustment records that point back through
				// adjustSourceExpenseBillNo. Those records receive the same salesman data.
				List<String> adjustExpenseBillNoList = updateArExpenseList.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(adjustExpenseBillNoList)) {
					List<FcArExpense> adjustExpenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(adjustExpenseBillNoList);
					// The updated entities become DTOs, so the values passed on to the adjustment
					// records are the new ones, including any company change.
					List<FcArExpenseDTO> expenseDTOList = BeanConvertUtil.convertList(updateArExpenseList, FcArExpenseDTO.class);
					for (FcArExpense adjustArExpense : adjustExpenseList) {
						for (FcArExpenseDTO updateFcArExpense : expenseDTOList) {
							// Bill numbers match here without regard to case.
							if(StringUtils.equalsIgnoreCase(updateFcArExpense.getBillNo(), adjustArExpense.getAdjustSourceExpenseBillNo())) {
								// The adjustment record uses its own invoice status and companies
								// when deciding on a company change.
								FcArExpense updateAdjustArExpense = new FcArExpense();
								updateAdjustArExpense.setId(adjustArExpense.getId());
								updateAdjustArExpense.setSaleCompanyId(adjustArExpense.getSaleCompanyId());
								updateAdjustArExpense.setSupplyCompanyId(adjustArExpense.getSupplyCompanyId());
								updateAdjustArExpense.setInvoiceStatus(adjustArExpense.getInvoiceStatus());
								getUpdateSalesman(updateFcArExpense, updateAdjustArExpense);
								updateArExpenseList.add(updateAdjustArExpense);
							}
						}
					}
				}
			}
			// Nothing is written for a batch with no matches.
			if (CollUtil.isNotEmpty(updateArExpenseList)) {
				fcArExpenseService.updateBatchById(updateArExpenseList);
			}
		}

	}

	/**
	 * Copies the salesman, dealer, belonging-company and traffic-source fields from the DTO,
	 * always, even when they are null. Companies change only when updateExpense's invoice status
	 * is "1" and the DTO carries a non-null sale or supply company id that differs from the
	 * current one.
	 */
	public void getUpdateSalesman(FcArExpenseDTO fcArExpenseDTO, FcArExpense updateExpense) {
		updateExpense.setOrgSalesmanId(fcArExpenseDTO.getOrgSalesmanId());
		updateExpense.setOrgSalesmanName(fcArExpenseDTO.getOrgSalesmanName());
		updateExpense.setOrgSalesmanThirdCode(fcArExpenseDTO.getOrgSalesmanThirdCode());
		updateExpense.setOrgSalesmanDeptId(fcArExpenseDTO.getOrgSalesmanDeptId());
		updateExpense.setOrgSalesmanDeptThirdCode(fcArExpenseDTO.getOrgSalesmanDeptThirdCode());
		updateExpense.setOrgSalesmanDeptName(fcArExpenseDTO.getOrgSalesmanDeptName());
		updateExpense.setOrgSalesmanCauseDeptId(fcArExpenseDTO.getOrgSalesmanCauseDeptId());
		updateExpense.setOrgSalesmanCauseDeptThirdCode(fcArExpenseDTO.getOrgSalesmanCauseDeptThirdCode());
		updateExpense.setOrgSalesmanCauseDeptName(fcArExpenseDTO.getOrgSalesmanCauseDeptName());
		updateExpense.setDealers(fcArExpenseDTO.getDealers());
		updateExpense.setDealersCode(fcArExpenseDTO.getDealersCode());
		updateExpense.setDealersDesc(fcArExpenseDTO.getDealersDesc());
		updateExpense.setYuncaiDealersId(fcArExpenseDTO.getYuncaiDealersId());
		updateExpense.setYuncaiDealersCode(fcArExpenseDTO.getYuncaiDealersCode());
		updateExpense.setYuncaiDealersDesc(fcArExpenseDTO.getYuncaiDealersDesc());
		updateExpense.setMdmBelongCompanyId(fcArExpenseDTO.getMdmBelongCompanyId());
		updateExpense.setMdmBelongCompanyName(fcArExpenseDTO.getMdmBelongCompanyName());
		updateExpense.setTrafficSources(fcArExpenseDTO.getTrafficSources());
		if ("1".equals(updateExpense.getInvoiceStatus())) {
			Long saleCompanyId = fcArExpenseDTO.getSaleCompanyId();
			Long supplyCompanyId = fcArExpenseDTO.getSupplyCompanyId();
			if ((saleCompanyId != null && !saleCompanyId.equals(updateExpense.getSaleCompanyId()))
					|| (supplyCompanyId != null && !supplyCompanyId.equals(updateExpense.getSupplyCompanyId()))) {
				updateExpense.setSaleCompanyId(fcArExpenseDTO.getSaleCompanyId());
				updateExpense.setSaleCompanyName(fcArExpenseDTO.getSaleCompanyName());
				updateExpense.setSupplyCompanyId(fcArExpenseDTO.getSupplyCompanyId());
				updateExpense.setSupplyCompanyName(fcArExpenseDTO.getSupplyCompanyName());
				//销售公司与供货公司不同时标记为内部交易，待结算
				if (!updateExpense.getSaleCompanyId().equals(updateExpense.getSupplyCompanyId())) {
					updateExpense.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
					updateExpense.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
				}
			}
		}
	}

	public void updateArExpenseBySourceBillNo(FcArExpenseDTO fcArExpenseDTO) {
		String sourceBillType = fcArExpenseDTO.getSourceBillType();
		// The incoming type code is mapped to a SourceBillTypeEnum code before the update.
		String type = salesReturnTypeAdapt(sourceBillType);
		fcArExpenseDTO.setSourceBillType(type);
		fcArExpenseService.updateArExpenseBySourceBillNo(fcArExpenseDTO);

	}

	/**
	 * Maps codes "1" to "4" to the return/refund, exchange, replenishment and return-money types.
	 * The type must not be null, because a switch on a null String throws NullPointerException.
	 * Any other code returns the literal text "类型错误", and that text is then stored as the source
	 * bill type.
	 */
	private String salesReturnTypeAdapt(String type) {
		switch (type) {
			case "1":
				return SourceBillTypeEnum.RETURN_REFUND.getCode();
			case "2":
				return SourceBillTypeEnum.EXCHANGE.getCode();
			case "3":
				return SourceBillTypeEnum.REPLENISHMENT_GOODS.getCode();
			case "4":
				return SourceBillTypeEnum.RETURN_MONEY.getCode();
			default:
				return "类型错误";
		}
	}

	/**
	 * 修改业务员信息
	 *
	 * @param dto
	 */
	public void updateFcArExpenseSalesman(UpdateFcArExpenseSalesmanDTO dto) {
		List<FcArExpense> list = fcArExpenseService.queryBySourceBillNo(dto.getSourceBillNo(), "");
		if (CollUtil.isNotEmpty(list)) {
			// Ids of the adjustment records linked to adjusted expenses are added, so they get the
			// same salesman.
			List<String> billNoList = list.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
			List<Long> ids = list.stream().map(FcArExpense::getId).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(billNoList)) {
				List<FcArExpense> expenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(billNoList);
				if (CollUtil.isNotEmpty(expenseList)) {
					List<Long> expenseIds = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
					ids.addAll(expenseIds);
				}
			}
			dto.setIds(ids);
			fcArExpenseService.updateFcArExpenseSalesman(dto);
		}
	}

	/**
	 * 修改实际下单人
	 *
	 * @param dto
	 */
	public void updateFcArExpenseActualSingle(UpdateFcArExpenseActualSingleDTO dto) {
		// Loads by order code, then refuses the change if any row has an invoice status other than
		// "1".
		List<FcArExpense> list = fcArExpenseService.queryByOcOrderInfoCode(dto.getSourceBillNo());
		if (CollUtil.isNotEmpty(list)) {
			List<FcArExpense> invoiceList = list.stream().filter(a -> !StringUtils.equalsIgnoreCase("1", a.getInvoiceStatus())).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(invoiceList)) {
				//找出其中来源为售后单的收款总单
				List<FcArExpense> returnInvoiceList = invoiceList.stream().filter(a -> StringUtils.equalsIgnoreCase("3", a.getSourceBill()) || StringUtils.equalsIgnoreCase("22", a.getSourceBill())).collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(returnInvoiceList)) {
					List<String> sourceBillNoList = returnInvoiceList.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.toList());
					String errorMsg = "对应售后订单【" + String.join(",", sourceBillNoList) + "】已关联发票，无法再修改实际下单人";
					//筛选出来的收款总单全部来自售后单
					if (invoiceList.size() == returnInvoiceList.size()) {
						throw new IllegalArgumentException(errorMsg);
					} else {
						//部分筛选出来的收款总单不是售后单
						throw new IllegalArgumentException("已关联对应蓝票，无法再修改实际下单人" + "<br>" + errorMsg);
					}
				} else {
					//筛选出来的收款总单均不是售后单
					throw new IllegalArgumentException("已关联对应蓝票，无法再修改实际下单人");
				}
			}
			// Same id collection as in updateFcArExpenseSalesman, so linked adjustment records are
			// updated too.
			List<String> billNoList = list.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
			List<Long> ids = list.stream().map(FcArExpense::getId).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(billNoList)) {
				List<FcArExpense> expenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(billNoList);
				if (CollUtil.isNotEmpty(expenseList)) {
					List<Long> expenseIds = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
					ids.addAll(expenseIds);
				}
			}
			dto.setIds(ids);
			fcArExpenseService.updateFcArExpenseActualSingle(dto);
		}
	}

	public List<FcArExpenseDTO> selectArExpenseList(ArExpenseQueryDTO dto) {
		// Each condition is applied only when its value is non-empty. With no filters set, the
		// whole table is returned.
		List<FcArExpense> fcArExpenseList = fcArExpenseService.list(new QueryWrapper<FcArExpense>().lambda()
				.in(CollUtil.isNotEmpty(dto.getSourceBillNoList()), FcArExpense::getSourceBillNo, dto.getSourceBillNoList())
				.eq(StringUtils.isNotBlank(dto.getPayer()), FcArExpense::getPayer, dto.getPayer())
				.eq(StringUtils.isNotBlank(dto.getPayerType()), FcArExpense::getPayerType, dto.getPayerType())
		);
		return BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseDTO.class);
	}

	public PageResult selectArExpenseListForAdjust(ArExpenseForAdjustQueryDTO dto) {
		//转换查询参数，拆分批量查询的值
		covertQueryDTO(dto);

		// The total is read from this Page after the query has filled it in.
		Page<FcArExpenseDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
		IPage<FcArExpenseDTO> iPage = fcArExpenseService.selectArExpenseListForAdjust(page, dto);
		List<FcArExpenseVO> fcArExpenseVOList = BeanConvertUtil.convertList(iPage.getRecords(), FcArExpenseVO.class);
		if (CollUtil.isNotEmpty(fcArExpenseVOList)) {
			fcArExpenseVOList.stream().forEach(a -> {
				// The settlement price is formatted with scale "4"; the other amounts use the
				// default of getValue.
				a.setSettlementPrice(BigDecimalUtils.getValue(a.getSettlementPrice(), "4"));
				a.setSettlementMoney(BigDecimalUtils.getValue(a.getSettlementMoney()));
				a.setAlreadyAdjustMoney(BigDecimalUtils.getValue(a.getAlreadyAdjustMoney()));
				a.setPsCounterPrice(BigDecimalUtils.getValue(a.getPsCounterPrice()));
				a.setPsSupplyPrice(BigDecimalUtils.getValue(a.getPsSupplyPrice()));
				a.setOrderMoney(BigDecimalUtils.getValue(a.getOrderMoney()));
				a.setBeforeDiscountMoney(BigDecimalUtils.getValue(a.getBeforeDiscountMoney()));
				a.setDiscountMoney(BigDecimalUtils.getValue(a.getDiscountMoney()));
				a.setDiscount(BigDecimalUtils.getValue(a.getDiscount()));
			});
		}
		return new PageResult(dto.getPageNum(), dto.getPageSize(), page.getTotal()).setData(fcArExpenseVOList);
	}

	/**
	 * Each multi-value text filter is split into a list with its union flag. Sku code, WMS
	 * platform code and barcode get only the list, with no union flag.
	 */
	private void covertQueryDTO(ArExpenseForAdjustQueryDTO dto) {
		if (StringUtils.isNotBlank(dto.getSourceBillNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSourceBillNo());
			dto.setSourceBillNoList(queryParamDTO.getSplitList());
			dto.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getOcOrderInfoCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getOcOrderInfoCode());
			dto.setOcOrderInfoCodeList(queryParamDTO.getSplitList());
			dto.setOcOrderInfoCodeIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getCustomerOrderCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCustomerOrderCode());
			dto.setCustomerOrderCodeList(queryParamDTO.getSplitList());
			dto.setCustomerOrderCodeIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getBillNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getBillNo());
			dto.setBillNoList(queryParamDTO.getSplitList());
			dto.setBillNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getSalesBillNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSalesBillNo());
			dto.setSalesBillNoList(queryParamDTO.getSplitList());
			dto.setSalesBillNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getSgInResultNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgInResultNo());
			dto.setSgInResultNoList(queryParamDTO.getSplitList());
			dto.setSgInResultNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getSgOutResultNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgOutResultNo());
			dto.setSgOutResultNoList(queryParamDTO.getSplitList());
			dto.setSgOutResultNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getPsSkuName())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuName());
			dto.setPsSkuNameList(queryParamDTO.getSplitList());
			dto.setPsSkuNameIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getPsSkuCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuCode());
			dto.setPsSkuCodeList(queryParamDTO.getSplitList());
		}
		if (StringUtils.isNotBlank(dto.getPsSkuWmsThirdPlatformCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuWmsThirdPlatformCode());
			dto.setPsSkuWmsThirdPlatformCodeList(queryParamDTO.getSplitList());
		}
		if (StringUtils.isNotBlank(dto.getPsBarCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsBarCode());
			dto.setPsBarCodeList(queryParamDTO.getSplitList());
		}
	}

}
