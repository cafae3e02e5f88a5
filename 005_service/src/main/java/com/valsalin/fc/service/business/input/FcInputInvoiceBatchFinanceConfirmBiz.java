/*
 * Confirms the finance status of input invoices one at a time and, for each confirmed invoice,
 * writes one u8c row per invoice detail. handle rejects invoices that are not checked or are
 * already confirmed, then stamps the confirm fields and loads the details. It builds the rows
 * through buildU8cData and inserts them, then saves the invoice and adds an inner log.
 * buildU8cData loads the currency, supplier and supplier-company mapping tables once, and the
 * assembleData helpers resolve every detail against them. getBatchHandleIdList picks the invoice
 * ids to process, either from explicit ids or from a search condition.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.dao.repository.FcInputInvoiceDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.input.FcInputInvoiceFinanceConfirmDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceU8cDTO;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.fc.service.util.U8cBaseDataUtils;
import com.valsalin.fc.service.util.U8cBaseDataUtils.U8cBaseData;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @description: 进项发票批量财务确认
 */
@Slf4j
@Service
public class FcInputInvoiceBatchFinanceConfirmBiz extends AbstractBatchHandleProcessor<FcInputInvoice, FcInputInvoiceService, BasicBatchDto> {

	@Resource
	private FcInputInvoiceService inputInvoiceService;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;
	@Resource
	private FcInputInvoiceDetailService inputInvoiceDetailService;
	@Resource
	private FcCurrencyService fcCurrencyService;
	@Resource
	private InputInvoiceQueryBiz inputInvoiceQueryBiz;

	/**
	 * Any exception, including a failed Assert, is caught and returned as a failed response
	 * carrying its message rather than being rethrown.
	 */
	@Override
	@LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<Void> handle(FcInputInvoice inputInvoice, BasicBatchDto basicBatchDto, BizOperatorInfo operatorInfo) {
		try {
			// Assert.isTrue throws IllegalArgumentException when the check status differs from
			// CHECK_STATUS_YES, so the catch block below turns it into a failed response.
			Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(inputInvoice.getCheckStatus()), "当前记录不是已审核状态，不允许财务确认！");
			// The confirm status is an Integer while the enum value is a String, so the value is
			// parsed; `==` unboxes the Integer, so a null status throws NullPointerException,
			// which the catch also handles.
			Assert.isTrue(Integer.parseInt(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue()) == inputInvoice.getFinanceConfirmStatus(), "当前记录已财务确认，不允许重复确认！");
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(inputInvoice);

			inputInvoice.setFinanceConfirmStatus(Integer.parseInt(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue()));
			inputInvoice.setFinanceConfirmTime(new Date());
			inputInvoice.setFinanceConfirmUserId(operatorInfo.getUserId());
			inputInvoice.setFinanceConfirmUserName(operatorInfo.getFullName());

			// 查询进项发票明细
			List<FcInputInvoiceDetail> inputInvoiceDetails = inputInvoiceDetailService.queryDetailsByInvoiceId(inputInvoice.getId());
			// This guard matters because buildU8cData returns an empty list for empty input, which
			// would let an invoice be confirmed without writing any u8c rows.
			Assert.notEmpty(inputInvoiceDetails, "当前记录开票信息为空， 不允许确认");

			// 进项发票数据转u8c数据
			List<FcInputInvoiceU8cDTO> fcInputInvoiceU8cDTOList = buildU8cData(inputInvoice, inputInvoiceDetails);
			// The rows are inserted before the invoice update; both run in the same transaction,
			// so a failure in either one rolls back both.
			inputInvoiceService.insertU8cDataBatch(fcInputInvoiceU8cDTOList);

			inputInvoiceService.updateById(inputInvoice);
			InnerLog.addLog(inputInvoice.getId(), "进项发票财务确认", InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), "", "财务确认");
			return ApiResponse.success();
		} catch (Exception e) {
			log.error("FcInputInvoiceBatchFinanceConfirmBiz.handle.error", e);
			// The exception never leaves the method, so the @Transactional proxy would otherwise
			// commit; marking the transaction rollback-only undoes the inserted u8c rows and the
			// status change.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return ApiResponse.failed(e.getMessage());
		}
	}

	@Override
	public String getRedisKey(FcInputInvoice entity) {
		// Builds one key per invoice id; for example, id 42 gives "fc:fc_input_invoice:42".
		return "fc:fc_input_invoice:" + entity.getId();
	}


	/**
	 * The three mapping lists are queried once per call and shared across every detail, instead of
	 * being queried once per detail.
	 */
	public List<FcInputInvoiceU8cDTO> buildU8cData(FcInputInvoice inputInvoice, List<FcInputInvoiceDetail> inputInvoiceDetails) {
		List<FcInputInvoiceU8cDTO> dtoList = Lists.newArrayList();
		if (CollectionUtils.isEmpty(inputInvoiceDetails)) {
			return dtoList;
		}
		List<U8cBaseData> currencyList = U8cBaseDataUtils.queryCurrencyU8cBaseData();
		// The merge function keeps the later entry when two mappings share a code; without it,
		// Collectors.toMap would throw IllegalStateException on the duplicate key.
		Map<String, U8cBaseData> currencyMap = currencyList.stream().collect(Collectors.toMap(U8cBaseData::getCode, Function.identity(), (v1, v2) -> v2));
		List<U8cBaseData> supplierList = U8cBaseDataUtils.querySupplierU8cBaseData();
		// Supplier and supplier-company maps are keyed by sourceId, which is matched against the
		// invoice's settlementId and mdmBelongCompanyId respectively.
		Map<Long, U8cBaseData> supplierMap = supplierList.stream().collect(Collectors.toMap(U8cBaseData::getSourceId, Function.identity(), (v1, v2) -> v2));
		List<U8cBaseData> supplierCompanyList = U8cBaseDataUtils.querySupplierCompanyU8cBaseData();
		Map<Long, U8cBaseData> supplierCompanyMap = supplierCompanyList.stream().collect(Collectors.toMap(U8cBaseData::getSourceId, Function.identity(), (v1, v2) -> v2));
		for (FcInputInvoiceDetail detail : inputInvoiceDetails) {
			FcInputInvoiceU8cDTO u8cDTO = new FcInputInvoiceU8cDTO();
			assembleData(inputInvoice, detail, u8cDTO, currencyMap, supplierMap, supplierCompanyMap);
			dtoList.add(u8cDTO);
		}
		return dtoList;
	}

	private void assembleData(FcInputInvoice inputInvoice, FcInputInvoiceDetail detail, FcInputInvoiceU8cDTO u8cDTO,
							  Map<String, U8cBaseData> currencyMap, Map<Long, U8cBaseData> supplierMap, Map<Long, U8cBaseData> supplierCompanyMap) {
		// Each row's sourceId, number, amounts and date come from the detail, while invoice type,
		// remark, supplier, company and currency come from the parent invoice, so these are the
		// same on every row of one invoice.
		u8cDTO.setSourceId(detail.getId());
		u8cDTO.setInvoiceNo(detail.getInvoiceNo());
		u8cDTO.setInvoiceMoney(detail.getInvoiceMoney());
		u8cDTO.setInvoiceDate(detail.getInvoiceDate());
		u8cDTO.setExTaxMoney(detail.getExTaxMoney());
		u8cDTO.setTaxMoney(detail.getTaxMoney());
		u8cDTO.setInvoiceTypeCode(inputInvoice.getInvoiceType());
		// Both the raw invoice type code and its description from FcOutputInvoiceEnum are stored.
		u8cDTO.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.getInvoiceTypeDesc(inputInvoice.getInvoiceType()));
		u8cDTO.setRemark(inputInvoice.getRemark());
		setSupplierCompany(inputInvoice, u8cDTO, supplierCompanyMap);
		setSettlement(inputInvoice, u8cDTO, supplierMap);
		setCurrency(inputInvoice, u8cDTO, currencyMap);
		baseDaoInitialService.initialInsertBaseDaoSystemValue(u8cDTO);
	}

	private void setSupplierCompany(FcInputInvoice inputInvoice, FcInputInvoiceU8cDTO u8cDTO, Map<Long, U8cBaseData> supplierCompanyMap) {
		// A missing mapping fails the whole confirmation; the message shows the company name, not
		// the id that was looked up.
		U8cBaseData supplierCompany = supplierCompanyMap.get(inputInvoice.getMdmBelongCompanyId());
		Assert.isTrue(Objects.nonNull(supplierCompany), "u8c供货公司映射未配置：" + inputInvoice.getMdmBelongCompanyName());
		u8cDTO.setInvoicingCompanyCode(supplierCompany.getU8cCode());
		u8cDTO.setInvoicingCompanyName(supplierCompany.getName());
	}

	private void setSettlement(FcInputInvoice inputInvoice, FcInputInvoiceU8cDTO u8cDTO, Map<Long, U8cBaseData> supplierMap) {
		U8cBaseData supplier = supplierMap.get(inputInvoice.getSettlementId());
		Assert.isTrue(Objects.nonNull(supplier), "u8c供应商映射未配置：" + inputInvoice.getSettlement());
		u8cDTO.setSupplierCode(supplier.getU8cCode());
		// The supplier name comes from getU8cName, whereas the company name above uses getName.
		u8cDTO.setSupplierName(supplier.getU8cName());
	}

	private void setCurrency(FcInputInvoice inputInvoice, FcInputInvoiceU8cDTO u8cDTO, Map<String, U8cBaseData> currencyMap) {
		// Currency is resolved in two steps: the invoice's internal currency code finds an
		// FcCurrency row, and that row's currencyCode is then looked up in the u8c map. This runs
		// one service lookup per detail row.
		FcCurrency fcCurrency = fcCurrencyService.getByInternalCodeCode(inputInvoice.getSettlementCurrency());
		Assert.notNull(fcCurrency, "币别表未找到该币别");
		U8cBaseData currency = currencyMap.get(fcCurrency.getCurrencyCode());
		Assert.isTrue(Objects.nonNull(currency), "u8c币别映射未配置该币别");
		u8cDTO.setSettlementCurrency(currency.getU8cCode());
	}

	@Override
	public String getTaskName() {
		return "FC进项发票财务确认任务";
	}

	/**
	 * Non-empty ids take precedence and the search condition is then ignored. Otherwise a search
	 * condition is required; it is run as a master-list query, and the ids are read from the
	 * returned records.
	 */
	public List<Long> getBatchHandleIdList(ApiRequest<FcInputInvoiceFinanceConfirmDTO> apiRequest) {
		FcInputInvoiceFinanceConfirmDTO dto = apiRequest.getJsonData();
		if (CollectionUtils.isNotEmpty(dto.getIds())) {
			return dto.getIds();
		}
		Assert.isTrue(CollectionUtils.isNotEmpty(dto.getSearchCondition()), "查询条件不能为空");
		QueryDynamicFormDataRequest queryDataRequest = new QueryDynamicFormDataRequest();
		queryDataRequest.setTableName(apiRequest.getTableName());
		queryDataRequest.setDataId(apiRequest.getDataId());
		queryDataRequest.setOperateType(apiRequest.getOperateType());
		CommonSearchRequest commonSearchRequest = new CommonSearchRequest();
		// FcInputInvoiceFinanceConfirmDTO与CommonSearchRequest有相同的属性searchCondition，按属性复制查询条件
		BeanUtils.copyProperties(dto, commonSearchRequest);
		queryDataRequest.setJsonData(commonSearchRequest);
		// 整单信息
		PageResponse<JSONObject> response = inputInvoiceQueryBiz.getMasterPageResponse(queryDataRequest);
		List<JSONObject> records = response.getRecords();
		if (CollectionUtils.isEmpty(records)) {
			// An empty result throws, so the caller never gets an empty id list from the search
			// path.
			throw new IllegalArgumentException("按查询条件查询数据为空");
		}
		return records.stream().map(item -> item.getLong("id")).collect(Collectors.toList());
	}

}
