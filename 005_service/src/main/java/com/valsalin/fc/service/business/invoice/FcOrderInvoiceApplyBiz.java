/*
 * Turns a customer's request to invoice order receivables into pending application rows, then
 * later turns those rows into blue invoices and reports the outcome. batchApply checks the
 * customer, the invoice title and the selected orders, takes one Redis lock per order and runs
 * checkParam. If no order fails, it saves one row per order; all rows share a single batch code
 * and start in status ONE. commonOutputInvoiceApply and specialOutputInvoiceApply pick up pending
 * rows by invoice line, group them by that code and call FcOutputInvoiceBiz.saveBatchBlueInvoice.
 * They then record status and result text through convertResult and alert the salesman through
 * covertFailMq when invoices failed. The remaining public methods read the application rows back
 * for customers and for order lookups.
 */
package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOrderInvoiceApplyDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceApplyDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.malloc.MallOcAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.adapter.oc.OcAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.business.ar.FcOrderInfoInvoiceBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.ChineseUtil;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.fc.service.util.ProcessingFieldsUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.nc.model.dto.MQMessageInfo;
import com.valsalin.nc.model.dto.MessageInfo;
import com.valsalin.ps.api.model.vo.StoreVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * A Spring singleton whose fields are only injected collaborators, so no per-request state is kept
 * in the object; all progress lives in the application table.
 */
@Service
public class FcOrderInvoiceApplyBiz {

	private static final Logger log = LoggerFactory.getLogger(FcOrderInvoiceApplyBiz.class);

	@Autowired
	private FcOrderInfoInvoiceBiz fcOrderInfoInvoiceBiz;

	@Autowired
	private CusAdapter cusAdapter;

	@Autowired
	private BaseDaoInitialService baseDaoInitialService;

	/**
	 * Called once per batch for the shared code and once per row for the row id in batchApply.
	 */
	@Autowired
	private IdSequenceGenerator idSequence;

	/**
	 * Persists application rows; their status column (BatchApplyEnum values ONE to SIX) is what
	 * checkParam, the scheduled jobs and selectListByOrder filter on.
	 */
	@Autowired
	private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;

	@Autowired
	private FcOutputInvoiceBiz fcOutputInvoiceBiz;

	@Autowired
	private FcOutputInvoiceService fcOutputInvoiceService;

	@Autowired
	private MdmAdapter mdmAdapter;

	@Autowired
	private GateWayWebAuthService gateWayWebAuthService;

	@Autowired
	private PsAdapter psAdapter;

	@Autowired
	private OaAdapter oaAdapter;

	@Autowired
	private OcAdapter ocAdapter;

	@Autowired
	private MallOcAdapter mallOcAdapter;

	/**
	 * 批量申请
	 * @param apiRequest
	 * @return
	 */
	public ApiResponse<FcBasicsBatchVO> batchApply(ApiRequest<FcOrderInvoiceApplyDTO> apiRequest) {
		// The steps run in a fixed order: customer and invoice-title checks, then gathering the
		// receivable expenses, then locking, then per-order validation, then saving. Nothing is
		// written before checkParam has passed.
		FcOrderInvoiceApplyDTO dto = apiRequest.getJsonData();
		LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		// The settlement customer must be found. Spring's Assert throws IllegalArgumentException
		// with the adapter's description when the call failed.
		ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(dto.getSettlementId());
		Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
		CustomerVO customerVO = customerVOApiResponse.getContent();
		// Only logins from xqy_dms are subject to the system switch IS_MONTH_CUSTOMER_INVOICE.
		// When it is NO and the customer's settle type is "2", the request is refused with the
		// monthly-settlement message.
		if (userInfo.getLoginFrom().equals(LoginFrom.xqy_dms)) {
			String isMonthCustomerInvoice = mdmAdapter.selectMdmSystemConfig("IS_MONTH_CUSTOMER_INVOICE");
			if (StrUtil.equals(isMonthCustomerInvoice, FcCommonEnum.YesOrNoStrEnum.NO.getValue()) && StrUtil.equals(customerVO.getSettleType(), "2")) {
				throw new IllegalArgumentException("月结客户不可自助申请开票");
			}
		}

		// The chosen invoice title must exist and carry an e-mail address; the error message names
		// the title so the user knows which record to complete.
		CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(dto.getSettlementInvoiceId());
		Assert.notNull(customerInvoiceVO, "查询客户发票信息失败");
		// 发票抬头为【。。。。】的发票信息中发票电子邮箱为空，请补充发票的电子邮箱信息，再申请开票
		Assert.isTrue(StrUtil.isNotBlank(customerInvoiceVO.getEmail()), "发票抬头为【" + customerInvoiceVO.getInvoiceTitle() + "】的发票信息中发票电子邮箱为空，请补充发票的电子邮箱信息，再申请开票");
		// Only the electronic VAT line requires the merge flag, which is copied onto every row and
		// later passed to invoicing by covertInvoice; the special VAT job uses YES instead.
		if (FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(dto.getInvoiceLine())) {
			Assert.isTrue(StrUtil.isNotBlank(dto.getIsMergeOrder()),"订单是否合并开票不能为空");
		}
		// The invoice line is compared as a string with the title's numeric invoice type, e.g.
		// line "1" only matches type 1. A null invoice line makes this throw NullPointerException.
		Assert.isTrue(dto.getInvoiceLine().equals(customerInvoiceVO.getInvoiceType().toString()), "发票种类必须与发票抬头的发票种类一致");

		// There are three ways to collect the expenses. For select-all from a non-xqy_dms login,
		// the order service (source bill type "1") or the mall order service ("2") supplies
		// eligible order numbers, whose expenses are then loaded. Every other case queries the
		// expenses directly with the request's filters, and each way fails by assertion when
		// nothing is found.
		List<FcArExpenseDTO> fcArExpenseDTOS = CollUtil.newArrayList();
		if (!userInfo.getLoginFrom().equals(LoginFrom.xqy_dms) && StrUtil.equals("1",dto.getIsSelectAll()) && StrUtil.equals("1",dto.getSourceBillType())) {
			// Fully qualified because another QueryInvoiceDTO, from the mall module, is used in
			// the next branch, and a third one in selectPageByCustomer.
			com.valsalin.oc.model.dto.order.invoice.QueryInvoiceDTO invoiceDTO = new com.valsalin.oc.model.dto.order.invoice.QueryInvoiceDTO();
			invoiceDTO.setIsSelectAll("1");
			invoiceDTO.setNotTradeOrderNoList(dto.getNotTradeOrderNoList());
			invoiceDTO.setPayer(dto.getPayer());
			invoiceDTO.setPayerType(dto.getPayerType());
			invoiceDTO.setActualSingle(dto.getActualSingle());
			invoiceDTO.setActualSingleTypeList(dto.getActualSingleTypeList());
			invoiceDTO.setOrderSourceList(dto.getOrderSourceList());
			invoiceDTO.setTradeOrderNo(dto.getTradeOrderNo());
			invoiceDTO.setPsStoreId(dto.getPsStoreId());
			invoiceDTO.setStarOrderInfoDate(dto.getStarOrderInfoDate());
			// The order service returns order numbers, not expenses; an empty list stops the
			// request before any expense query is made.
			List<String> orderNoList = ocAdapter.selectYesOrder(invoiceDTO);
			Assert.isTrue(CollUtil.isNotEmpty(orderNoList), "无可开费用订单,请联系管理员");
			FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
			fcOrderInfoInvoiceQueryDTO.setOcOrderInfoCodeList(orderNoList);
			fcOrderInfoInvoiceQueryDTO.setIsInvoice("1");
			fcArExpenseDTOS = fcOrderInfoInvoiceBiz.queryList(fcOrderInfoInvoiceQueryDTO);
			Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOS), "无可开费用,请联系管理员");
		} else if (!userInfo.getLoginFrom().equals(LoginFrom.xqy_dms) && StrUtil.equals("1",dto.getIsSelectAll()) && StrUtil.equals("2",dto.getSourceBillType())) {
			com.valsalin.malloc.model.dto.invoice.QueryInvoiceDTO queryInvoiceDTO = new com.valsalin.malloc.model.dto.invoice.QueryInvoiceDTO();
			queryInvoiceDTO.setIsSelectAll("1");
			queryInvoiceDTO.setNotTradeOrderNoList(dto.getNotTradeOrderNoList());
			queryInvoiceDTO.setPayer(dto.getPayer());
			queryInvoiceDTO.setPayerType(dto.getPayerType());
			queryInvoiceDTO.setActualSingle(dto.getActualSingle());
			queryInvoiceDTO.setActualSingleTypeList(dto.getActualSingleTypeList());
			queryInvoiceDTO.setOrderSourceList(dto.getOrderSourceList());
			queryInvoiceDTO.setTradeOrderNo(dto.getTradeOrderNo());
			queryInvoiceDTO.setPsStoreId(dto.getPsStoreId());
			queryInvoiceDTO.setStarOrderInfoDate(dto.getStarOrderInfoDate());
			List<String> orderNoList = mallOcAdapter.selectYesOrder(queryInvoiceDTO);
			Assert.isTrue(CollUtil.isNotEmpty(orderNoList), "无可开费用订单,请联系管理员");
			FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
			fcOrderInfoInvoiceQueryDTO.setOcOrderInfoCodeList(orderNoList);
			fcOrderInfoInvoiceQueryDTO.setIsInvoice("1");
			fcArExpenseDTOS = fcOrderInfoInvoiceBiz.queryList(fcOrderInfoInvoiceQueryDTO);
			Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOS), "无可开费用,请联系管理员");
		} else {
			FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
			// With select-all the explicit order list is left unset so that the filters alone
			// choose the orders, while excluded numbers still apply through the not-list below.
			if (!StrUtil.equals("1",dto.getIsSelectAll())) {
				fcOrderInfoInvoiceQueryDTO.setOcOrderInfoCodeList(dto.getSourceBillNoList());
			}
			fcOrderInfoInvoiceQueryDTO.setNotSourceBillNoList(dto.getNotTradeOrderNoList());
			fcOrderInfoInvoiceQueryDTO.setIsInvoice("1");
			// Restricts to settlement way "1", as the scheduled jobs also do when they reload
			// expenses for saved rows.
			fcOrderInfoInvoiceQueryDTO.setSettlementWay(CollUtil.newArrayList("1"));
			// The source bill type must be a numeric string here; null or non-numeric text makes
			// Integer.valueOf throw NumberFormatException, which reaches the caller before any
			// lock is taken.
			fcOrderInfoInvoiceQueryDTO.setPlatformTypeAndRefund(Integer.valueOf(dto.getSourceBillType()));
			fcOrderInfoInvoiceQueryDTO.setSettlementId(dto.getSettlementId());
			// Dates are passed as "yyyy-MM-dd HH:mm:ss" strings; a missing start or end date
			// leaves that bound unset.
			if (dto.getStarOrderInfoDate() != null) {
				fcOrderInfoInvoiceQueryDTO.setBillDateStart(DateUtil.format(dto.getStarOrderInfoDate(), "yyyy-MM-dd HH:mm:ss"));
			}
			if (dto.getEndOrderInfoDate() != null) {
				fcOrderInfoInvoiceQueryDTO.setBillDateEnd(DateUtil.format(dto.getEndOrderInfoDate(), "yyyy-MM-dd HH:mm:ss"));
			}
			fcOrderInfoInvoiceQueryDTO.setPayer(dto.getPayer());
			fcOrderInfoInvoiceQueryDTO.setPayerType(dto.getPayerType());
			fcOrderInfoInvoiceQueryDTO.setActualSingle(dto.getActualSingle());
			fcOrderInfoInvoiceQueryDTO.setActualSingleTypeList(dto.getActualSingleTypeList());
			fcOrderInfoInvoiceQueryDTO.setOrderSourceList(dto.getOrderSourceList());
			fcOrderInfoInvoiceQueryDTO.setSourceBillNo(dto.getTradeOrderNo());
			fcOrderInfoInvoiceQueryDTO.setPsStoreId(dto.getPsStoreId());
			fcArExpenseDTOS = fcOrderInfoInvoiceBiz.queryList(fcOrderInfoInvoiceQueryDTO);
			Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOS), "无可开费用,请联系管理员");
		}

		// Distinct order codes in first-seen order. They decide both the lock keys and the rows
		// saved, one row per order.
		List<String> sourceBillNoList = fcArExpenseDTOS.stream().map(FcArExpenseDTO::getOcOrderInfoCode).distinct().collect(Collectors.toList());

		// The two lists are filled together only after each lock call returns, so index i in both
		// refers to the same order; the finally block relies on this pairing.
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			for (String s : sourceBillNoList) {
				// One key per order code under the fc:fc_ar_expense_bach_apply: prefix; the
				// pending-row check in checkParam runs while all of them are held.
				String lockKey = "fc:fc_ar_expense_bach_apply:" + s;
				RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "订单正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			// Validation runs only after every lock is taken. Any error id makes the method return
			// the error report inside a successful response without saving anything, and the
			// finally block still releases the locks.
			FcBasicsBatchVO fcBasicsBatchVO = checkParam(dto, customerVO, customerInvoiceVO, fcArExpenseDTOS);
			if (CollUtil.isNotEmpty(fcBasicsBatchVO.getErrorIds())) {
				return ApiResponse.success(fcBasicsBatchVO);
			}
			// One code is generated for the whole batch and set on every row; the scheduled jobs
			// group rows by this code so that a batch is invoiced together.
			String code = String.valueOf(idSequence.generateId(FcOrderInvoiceApply.class));
			List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = CollUtil.newArrayList();
			for (String sourceBillNo : sourceBillNoList) {
				List<FcArExpenseDTO> arExpenseDTOS = fcArExpenseDTOS.stream().filter(item -> item.getOcOrderInfoCode().equals(sourceBillNo)).collect(Collectors.toList());
				// The applied amount is the sum of the order's not-invoiced money, e.g. expenses
				// of 100.00 and 20.50 give 120.50.
				BigDecimal totalInvoiceMoney = arExpenseDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
				FcOrderInvoiceApply fcOrderInvoiceApply = new FcOrderInvoiceApply();
				// Request fields are copied first so that the explicit setters below override any
				// same-named values from the DTO.
				BeanConvertUtil.copyProperties(dto, fcOrderInvoiceApply);
				fcOrderInvoiceApply.setCode(code);
				fcOrderInvoiceApply.setIsMergeOrder(dto.getIsMergeOrder());
				fcOrderInvoiceApply.setSourceBillNo(sourceBillNo);
				// The order id is taken from the first expense in this order's group.
				fcOrderInvoiceApply.setSourceBillId(arExpenseDTOS.get(0).getOcOrderInfoId());
				fcOrderInvoiceApply.setApplyMoney(totalInvoiceMoney);
				fcOrderInvoiceApply.setInvoiceTitle(customerInvoiceVO.getInvoiceTitle());
				fcOrderInvoiceApply.setInvoiceTitleType(customerInvoiceVO.getInvoiceTitleType().toString());
				fcOrderInvoiceApply.setId(idSequence.generateId(FcOrderInvoiceApply.class));
				// Every new row starts in status ONE, the pending state that the scheduled jobs
				// and checkParam's duplicate test look for.
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue());
				fcOrderInvoiceApply.setSettlementType("1");
				fcOrderInvoiceApply.setSettlementCode(customerVO.getCustomerCode());
				fcOrderInvoiceApply.setSettlementId(customerVO.getId());
				fcOrderInvoiceApply.setSettlementName(customerVO.getCustomerName());
				// A user type of "1" marks the row as salesman-sourced. Any other type makes it
				// customer-sourced and adds the customer-facing waiting text, which
				// selectPageByCustomer later shows in place of result.
				if (StrUtil.equals("1", userInfo.getType().toString())) {
					fcOrderInvoiceApply.setApplySource(FcOutputInvoiceEnum.InvoiceSourceEnum.SALESMAN.getValue());
				} else {
					fcOrderInvoiceApply.setApplySource(FcOutputInvoiceEnum.InvoiceSourceEnum.CUSTOMER.getValue());
					fcOrderInvoiceApply.setCustomerResult("已提交开票申请，请等待开票结果");
				}
				fcOrderInvoiceApply.setResult("任务执行中，请等待");
				// Fills the system columns before saving; covertInvoice later passes the rows'
				// create user name and id on to invoicing.
				baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOrderInvoiceApply);
				fcOrderInvoiceApplyList.add(fcOrderInvoiceApply);
			}
			// All rows are saved in one batch call after the loop, so a failure while building
			// them leaves nothing saved.
			fcOrderInvoiceApplyService.saveBatch(fcOrderInvoiceApplyList);
			return ApiResponse.success();
		} catch (Exception e) {
			// Assertion failures are user errors and are rethrown without logging; anything else
			// is logged first and then rethrown.
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			// Releases each lock that was taken with its paired key, also when a later lock
			// attempt or the validation threw.
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	/**
	 * Checks each selected order against the invoice-title rules, for duplicates and for missing
	 * amounts, collecting messages instead of throwing. It throws only for the special-VAT
	 * title-type rule, an empty expense list or a failed customer lookup. The returned report has
	 * no error ids when all orders pass.
	 */
	private FcBasicsBatchVO checkParam(FcOrderInvoiceApplyDTO dto, CustomerVO customerVO, CustomerInvoiceVO customerInvoiceVO, List<FcArExpenseDTO> fcArExpenseDTOS) {
		// A special VAT invoice requires the request's title type to be "2"; this is checked
		// before anything else.
		if (StrUtil.equals(dto.getInvoiceLine(), FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue())) {
			Assert.isTrue(StrUtil.equals(dto.getInvoiceTitleType(), "2"), "发票类型=“增值税专用发票”时，抬头类型必须是“企业”");
		}
		// Expenses whose source bill is "3" or "22" are left out of every later check; if only
		// such expenses exist, the request fails here.
		List<FcArExpenseDTO> fcArExpenseDTOList = fcArExpenseDTOS.stream().filter(item -> !StrUtil.equals(item.getSourceBill(), "3") && !StrUtil.equals(item.getSourceBill(), "22")).collect(Collectors.toList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "无可开费用,请联系管理员");
		// Bill numbers of the kept expenses, used to find rows still in status ONE for any of
		// them.
		List<String> sourceBillNoList = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getSourceBillNo).collect(Collectors.toList());
		List<FcOrderInvoiceApply> invoiceApplies = fcOrderInvoiceApplyService.list(new QueryWrapper<FcOrderInvoiceApply>().lambda().in(FcOrderInvoiceApply::getSourceBillNo, sourceBillNoList).eq(FcOrderInvoiceApply::getStatus,FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue()));
		FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
		List<FcBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
		// The store and order source of the first kept expense decide which rule set applies to
		// all expenses. Order source "1" reads the store's manual order type; anything else reads
		// its own order type.
		StoreVO storeVO = psAdapter.queryStoreDetail(fcArExpenseDTOList.get(0).getPsStoreId());
		String orderSource = fcArExpenseDTOList.get(0).getOrderSource();
		String type;
		if (StrUtil.equals("1",orderSource)) {
			type = storeVO.getManualOrderType();
		} else {
			type = storeVO.getOwnOrderType();
		}
		List<String> failCodeList = CollUtil.newArrayList();
		// Type "1" matches the invoice title against each expense's payer. Any other type matches
		// it against getActualSingle and getActualSingleType.
		if (StrUtil.equals("1",type)) {
			// For a person title, an expense passes when the title equals, after
			// ChineseUtil.toDBC, either the customer name of the first expense's settlement or
			// that expense's payer, and the payer type equals the title type. For example, title
			// "A" with customer "A" and payer "B" passes if the types match, while customer "B"
			// with payer "C" fails.
			if (FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(customerInvoiceVO.getInvoiceTitleType().toString())) {
				ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(fcArExpenseDTOList.get(0).getSettlementId());
				Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
				Assert.notNull(apiResponse.getContent(), "查询客户信息失败");
				List<String> billNoList = CollUtil.newArrayList();
				for (FcArExpenseDTO arExpense : fcArExpenseDTOList) {
					if (!(StrUtil.equals(ChineseUtil.toDBC(apiResponse.getContent().getCustomerName()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
						|| StrUtil.equals(ChineseUtil.toDBC(arExpense.getPayer()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())))
						|| !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), arExpense.getPayerType())
					) {
						billNoList.add(arExpense.getSourceBillNo());
					}
				}
				if (CollUtil.isNotEmpty(billNoList)) {
					// Bill numbers are deduplicated so this branch adds one message per order
					// number.
					List<String> stringList = billNoList.stream().distinct().collect(Collectors.toList());
					for (String s : stringList) {
						FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
						errorMessage.setId(s);
						errorMessage.setBillNo(s);
						errorMessage.setMessage("抬头类型=“个人”时，选中的订单的付款人类型必须是个人，且发票抬头与“客户名称”或“付款人”一致");
						errorMessageList.add(errorMessage);
						failCodeList.add(s);
					}
				}
			}
			// For a company title, the payer itself must equal the title and the payer type must
			// match; the customer name plays no part.
			if (FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(customerInvoiceVO.getInvoiceTitleType().toString())) {
				List<FcArExpenseDTO> companyExpenseDTOS = fcArExpenseDTOList.stream().filter(s -> !StrUtil.equals(ChineseUtil.toDBC(s.getPayer()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), s.getPayerType())).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
					List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpenseDTO::getSourceBillNo).distinct().collect(Collectors.toList());
					for (String s : billNoList) {
						FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
						errorMessage.setId(s);
						errorMessage.setBillNo(s);
						errorMessage.setMessage("抬头类型=“企业”时，选中的订单的付款人类型必须是企业，且发票抬头必须与付款人一致");
						errorMessageList.add(errorMessage);
						failCodeList.add(s);
					}
				}
			}
		} else {
			// Person title under the other store type: the actual single must equal the title, or
			// the title must be literally "个人", and the actual single type must equal the title
			// type.
			if (FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(customerInvoiceVO.getInvoiceTitleType().toString())) {
				ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(fcArExpenseDTOList.get(0).getSettlementId());
				Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
				Assert.notNull(apiResponse.getContent(), "查询客户信息失败");
				// This branch adds one message per failing expense, so an order can collect
				// several; distinctByKey later keeps the first.
				for (FcArExpenseDTO arExpense : fcArExpenseDTOList) {
					if (!(StrUtil.equals(ChineseUtil.toDBC(arExpense.getActualSingle()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || StrUtil.equals("个人", customerInvoiceVO.getInvoiceTitle()))
						|| !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), arExpense.getActualSingleType())
					) {
						FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
						errorMessage.setId(arExpense.getSourceBillNo());
						errorMessage.setBillNo(arExpense.getSourceBillNo());
						errorMessage.setMessage("抬头类型=“个人”时，选中的订单的“签约人”类型必须是个人，且发票抬头与签约人一致或直接为“个人”");
						errorMessageList.add(errorMessage);
						failCodeList.add(arExpense.getSourceBillNo());
					}
				}
			}
			// Company title under this store type: both the actual single and its type must match
			// the title.
			if (FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(customerInvoiceVO.getInvoiceTitleType().toString())) {
				List<FcArExpenseDTO> companyExpenseDTOS = fcArExpenseDTOList.stream().filter(s -> !StrUtil.equals(ChineseUtil.toDBC(s.getActualSingle()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), s.getActualSingleType())).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
					List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpenseDTO::getSourceBillNo).distinct().collect(Collectors.toList());
					for (String s : billNoList) {
						FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
						errorMessage.setId(s);
						errorMessage.setBillNo(s);
						errorMessage.setMessage("抬头类型=“企业”时，选中的订单的“签约人”类型必须是企业，且发票抬头与签约人一致");
						errorMessageList.add(errorMessage);
						failCodeList.add(s);
					}
				}
			}
		}
		// With select-all, this iterates every order code among all expenses, including those with
		// excluded source bills; otherwise it iterates the request's own list. The checks run in
		// order: a pending row for the order, no kept expenses, then a non-positive total. Each
		// adds a message, and the first two skip the rest.
		for (String sourceBillNo : StrUtil.equals("1", dto.getIsSelectAll()) ? fcArExpenseDTOS.stream().map(FcArExpenseDTO::getOcOrderInfoCode).distinct().collect(Collectors.toList()) : dto.getSourceBillNoList()) {
			List<FcArExpenseDTO> arExpenseDTOS = fcArExpenseDTOList.stream().filter(item -> item.getOcOrderInfoCode().equals(sourceBillNo)).collect(Collectors.toList());
			FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
			// An order with a row still in status ONE is refused, so the same order cannot be
			// queued twice.
			FcOrderInvoiceApply fcOrderInvoiceApply = invoiceApplies.stream().filter(item -> StrUtil.equals(sourceBillNo, item.getSourceBillNo())).findAny().orElse(null);
			if (fcOrderInvoiceApply != null) {
				errorMessage.setId(sourceBillNo);
				errorMessage.setBillNo(sourceBillNo);
				errorMessage.setMessage("任务执行中,不可重复申请");
				errorMessageList.add(errorMessage);
				failCodeList.add(sourceBillNo);
				continue;
			}
			if (CollUtil.isEmpty(arExpenseDTOS)) {
				errorMessage.setId(sourceBillNo);
				errorMessage.setBillNo(sourceBillNo);
				errorMessage.setMessage("查无可开票应收费用");
				errorMessageList.add(errorMessage);
				failCodeList.add(sourceBillNo);
				continue;
			}
			// Sum of not-invoiced money over the order's kept expenses; a total of 0 or below is
			// rejected, e.g. 50 and -50 give 0.
			BigDecimal totalInvoiceMoney = arExpenseDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			if (BigDecimalUtils.lessEqual(totalInvoiceMoney, new BigDecimal("0"))) {
				errorMessage.setId(sourceBillNo);
				errorMessage.setBillNo(sourceBillNo);
				errorMessage.setMessage("可开票金额必须大于0");
				errorMessageList.add(errorMessage);
				failCodeList.add(sourceBillNo);
			}
		}

		// Keeps the first message per order number, so a title-rule message wins over a later
		// duplicate or amount message for the same order.
		List<FcBasicsBatchVO.ErrorMessage> errorMessages =errorMessageList.stream().filter(distinctByKey(FcBasicsBatchVO.ErrorMessage::getId)).collect(Collectors.toList());
		List<String> ids = errorMessages.stream().map(FcBasicsBatchVO.ErrorMessage::getId).distinct().collect(Collectors.toList());
		fcBasicsBatchVO.setErrorIds(ids);
		// Success total is always 0 and total equals the error count; batchApply returns this
		// report as is whenever ids is non-empty.
		fcBasicsBatchVO.setErrorTotal(ids.size());
		fcBasicsBatchVO.setSuccessTotal(0);
		fcBasicsBatchVO.setTotal(ids.size());
		fcBasicsBatchVO.setErrorMessageList(errorMessages);
		// The headline count is the number of distinct failing order numbers. Every failure adds a
		// message with the same id, so it equals the size of ids.
		long count = failCodeList.stream().distinct().count();
		fcBasicsBatchVO.setErrorMessageTitle("申请开票失败，选中的订单中" + count + "条订单不符合开票规则，请重新选择：");
		return fcBasicsBatchVO;
	}

	/**
	 * Builds a stateful filter that passes an element only the first time its key is seen. The map
	 * lives inside the returned predicate, so each stream needs a fresh call. ConcurrentHashMap
	 * rejects null keys, so a null key makes putIfAbsent throw NullPointerException.
	 */
	static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
		Map<Object,Boolean> seen = new ConcurrentHashMap<>();
		return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
	}

	/**
	 * 处理待开票的电子发票申请
	 */
	@LogAnnotation
	public void commonOutputInvoiceApply() {
		// At most 10 pending electronic rows are read, only to learn which batch codes this run
		// processes.
		List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.list(new QueryWrapper<FcOrderInvoiceApply>().lambda().eq(FcOrderInvoiceApply::getInvoiceLine,FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue())
				.eq(FcOrderInvoiceApply::getStatus, FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue())
				.last("limit 10 "));
		if (CollUtil.isEmpty(fcOrderInvoiceApplyList)) {
			return;
		}
		List<String> codeList = fcOrderInvoiceApplyList.stream().map(FcOrderInvoiceApply::getCode).collect(Collectors.toList());
		// All pending rows of those codes are then reloaded, so a batch is handled whole even if
		// only one of its rows was among the 10. This second query does not filter by invoice
		// line.
		List<FcOrderInvoiceApply> applyList = fcOrderInvoiceApplyService.list(new QueryWrapper<FcOrderInvoiceApply>().lambda().in(FcOrderInvoiceApply::getCode, codeList).eq(FcOrderInvoiceApply::getStatus,FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue()));
		if (CollUtil.isEmpty(applyList)) {
			return;
		}
		// Both system configs are read once per run and shared by every batch; a missing one stops
		// the run before any batch is touched.
		SystemConfigVO apportionRule = mdmAdapter.queryBySystemConfigKeyCode("FC_INVOICE_APPORTION_RULE");
		Assert.notNull(apportionRule, "查询分摊规则失败");
		SystemConfigVO invoiceRule = mdmAdapter.queryBySystemConfigKeyCode("FC_INVOICE_RULE");
		Assert.notNull(invoiceRule, "查询开票规则失败");

		// Each batch code is invoiced separately, and the apply source of its first row stands for
		// the whole batch.
		Map<String, List<FcOrderInvoiceApply>> fcOrderInvoiceApplyMap = applyList.stream().collect(Collectors.groupingBy(FcOrderInvoiceApply::getCode));
		for (List<FcOrderInvoiceApply> orderInvoiceApplyList : fcOrderInvoiceApplyMap.values()) {
			String applySource = orderInvoiceApplyList.get(0).getApplySource();
			List<String> sourceBillNoList = orderInvoiceApplyList.stream().map(FcOrderInvoiceApply::getSourceBillNo).collect(Collectors.toList());
			FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
			fcOrderInfoInvoiceQueryDTO.setOcOrderInfoCodeList(sourceBillNoList);
			// Expenses are queried again at run time, so only those still returned as invoiceable
			// are sent.
			fcOrderInfoInvoiceQueryDTO.setIsInvoice("1");
			fcOrderInfoInvoiceQueryDTO.setSettlementWay(CollUtil.newArrayList("1"));
			List<FcArExpenseDTO> fcArExpenseDTOS = fcOrderInfoInvoiceBiz.queryList(fcOrderInfoInvoiceQueryDTO);
			covertInvoice(orderInvoiceApplyList, fcArExpenseDTOS, apportionRule, invoiceRule, applySource);
		}
	}

	/**
	 * Invoices one batch. It marks rows whose order has no expense left, sends all expense ids of
	 * the batch to saveBatchBlueInvoice in one call, then sets status and result per row and saves
	 * them all.
	 */
	private void covertInvoice(List<FcOrderInvoiceApply> fcOrderInvoiceApplyList, List<FcArExpenseDTO> fcArExpenseDTOS, SystemConfigVO apportionRule, SystemConfigVO invoiceRule, String invoiceSource) {
		// Rows without matching expenses are marked TWO and saved at once; the success path below
		// skips TWO rows so their message is kept.
		for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
			List<FcArExpenseDTO> fcArExpenseDTOList = fcArExpenseDTOS.stream().filter(item -> item.getOcOrderInfoCode().equals(fcOrderInvoiceApply.getSourceBillNo())).collect(Collectors.toList());
			if (CollUtil.isEmpty(fcArExpenseDTOList)) {
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue());
				fcOrderInvoiceApply.setResult("无可票应收销售费用");
				fcOrderInvoiceApplyService.updateById(fcOrderInvoiceApply);
			}
		}

		// If the batch has no expenses at all, every row fails with the reapply message and the
		// method returns without calling invoicing.
		if (CollUtil.isEmpty(fcArExpenseDTOS)) {
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue());
				fcOrderInvoiceApply.setResult("开票申请失败，无可票应收销售费用,请重新申请或联系客服或业务员处理");
				fcOrderInvoiceApplyService.updateById(fcOrderInvoiceApply);
			}
			return;
		}
		List<Long> fcArExpenseIdList = fcArExpenseDTOS.stream().map(FcArExpenseDTO::getId).collect(Collectors.toList());
		FcOutputInvoiceIdsDTO fcOutputInvoiceIdsDTO = new FcOutputInvoiceIdsDTO();
		fcOutputInvoiceIdsDTO.setApportionRule(apportionRule.getValue());
		fcOutputInvoiceIdsDTO.setIds(fcArExpenseIdList);
		fcOutputInvoiceIdsDTO.setInvoiceRule(invoiceRule.getValue());
		// Settlement invoice, creator and merge flag come from the first row; all rows of a code
		// were built from the same request in batchApply.
		fcOutputInvoiceIdsDTO.setSettlementInvoiceId(fcOrderInvoiceApplyList.get(0).getSettlementInvoiceId());
		fcOutputInvoiceIdsDTO.setIsApply(Boolean.TRUE);
		fcOutputInvoiceIdsDTO.setCreateUserName(fcOrderInvoiceApplyList.get(0).getCreateUserName());
		fcOutputInvoiceIdsDTO.setCreateUserId(fcOrderInvoiceApplyList.get(0).getCreateUserId());
		fcOutputInvoiceIdsDTO.setInvoiceSource(invoiceSource);
		fcOutputInvoiceIdsDTO.setIsMergeOrder(fcOrderInvoiceApplyList.get(0).getIsMergeOrder());
		ApiRequest<FcOutputInvoiceIdsDTO> fcOutputInvoiceIdsDTOApiRequest = new ApiRequest<>();
		fcOutputInvoiceIdsDTOApiRequest.setJsonData(fcOutputInvoiceIdsDTO);
		try {
			fcOutputInvoiceBiz.saveBatchBlueInvoice(fcOutputInvoiceIdsDTOApiRequest);
			// 成功
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				if (FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue().equals(fcOrderInvoiceApply.getStatus())) {
					continue;
				}
				// Rows move to THREE before convertResult, which may then change them to FOUR,
				// FIVE or SIX depending on the invoices found, or leave THREE when none exist.
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.THREE.getValue());
				// 转换结果
				convertResult(fcOrderInvoiceApply);
			}
			// 发送消息
			covertFailMq(fcOrderInvoiceApplyList);

		} catch (Exception e) {
			// Any invoicing failure fails every row of the batch and writes the exception message
			// into result; customer rows also get the customer-facing failure text. covertFailMq
			// is not called on this path.
			e.printStackTrace();
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue());
				if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceSourceEnum.CUSTOMER.getValue(), fcOrderInvoiceApply.getApplySource())) {
					fcOrderInvoiceApply.setCustomerResult("开票申请失败，请重新申请或联系客服或业务员处理");
				}
				fcOrderInvoiceApply.setResult("开票失败，原因：" + e.getMessage() + "，请与业务员或客服联系；");
			}
		}
		// Rows are written once here in both outcomes, after the per-row updates above.
		fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
	}

	/**
	 * 处理待开票的增值税专用发票申请
	 */
	@LogAnnotation
	public void specialOutputInvoiceApply() {
		// Only one pending special VAT row is read per run; its code then selects the batch.
		List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.list(new QueryWrapper<FcOrderInvoiceApply>().lambda().eq(FcOrderInvoiceApply::getInvoiceLine,FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue())
				.eq(FcOrderInvoiceApply::getStatus, FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue())
				.last("limit 1 "));
		if (CollUtil.isEmpty(fcOrderInvoiceApplyList)) {
			return;
		}
		// Unlike the electronic job, this reload is limited to the special VAT line as well as to
		// the code and status.
		List<FcOrderInvoiceApply> applyList = fcOrderInvoiceApplyService.list(new QueryWrapper<FcOrderInvoiceApply>().lambda().eq(FcOrderInvoiceApply::getCode, fcOrderInvoiceApplyList.get(0).getCode()).eq(FcOrderInvoiceApply::getInvoiceLine,FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue()).eq(FcOrderInvoiceApply::getStatus,FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue()));
		if (CollUtil.isEmpty(applyList)) {
			return;
		}
		List<String> sourceBillNoList = applyList.stream().map(FcOrderInvoiceApply::getSourceBillNo).collect(Collectors.toList());
		FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
		fcOrderInfoInvoiceQueryDTO.setOcOrderInfoCodeList(sourceBillNoList);
		fcOrderInfoInvoiceQueryDTO.setIsInvoice("1");
		fcOrderInfoInvoiceQueryDTO.setSettlementWay(CollUtil.newArrayList("1"));
		// Expenses for the batch's orders are loaded before the configs; a missing config fails
		// the run by assertion.
		List<FcArExpenseDTO> fcArExpenseDTOS = fcOrderInfoInvoiceBiz.queryList(fcOrderInfoInvoiceQueryDTO);
		SystemConfigVO apportionRule = mdmAdapter.queryBySystemConfigKeyCode("FC_INVOICE_APPORTION_RULE");
		Assert.notNull(apportionRule, "查询分摊规则失败");
		SystemConfigVO invoiceRule = mdmAdapter.queryBySystemConfigKeyCode("FC_INVOICE_RULE");
		Assert.notNull(invoiceRule, "查询开票规则失败");
		// As in covertInvoice, rows whose order has no expense are set to TWO and saved
		// immediately.
		for (FcOrderInvoiceApply fcOrderInvoiceApply : applyList) {
			List<FcArExpenseDTO> fcArExpenseDTOList = fcArExpenseDTOS.stream().filter(item -> item.getOcOrderInfoCode().equals(fcOrderInvoiceApply.getSourceBillNo())).collect(Collectors.toList());
			if (CollUtil.isEmpty(fcArExpenseDTOList)) {
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue());
				fcOrderInvoiceApply.setResult("无可票应收销售费用");
				fcOrderInvoiceApplyService.updateById(fcOrderInvoiceApply);
			}
		}
		List<Long> fcArExpenseIdList = fcArExpenseDTOS.stream().map(FcArExpenseDTO::getId).collect(Collectors.toList());
		FcOutputInvoiceIdsDTO fcOutputInvoiceIdsDTO = new FcOutputInvoiceIdsDTO();
		fcOutputInvoiceIdsDTO.setApportionRule(apportionRule.getValue());
		fcOutputInvoiceIdsDTO.setIds(fcArExpenseIdList);
		fcOutputInvoiceIdsDTO.setInvoiceRule(invoiceRule.getValue());
		fcOutputInvoiceIdsDTO.setSettlementInvoiceId(applyList.get(0).getSettlementInvoiceId());
		fcOutputInvoiceIdsDTO.setIsApply(Boolean.TRUE);
		// Creator fields come from the single row read first, while settlement invoice and source
		// come from the first reloaded row; both rows carry the same code.
		fcOutputInvoiceIdsDTO.setCreateUserName(fcOrderInvoiceApplyList.get(0).getCreateUserName());
		fcOutputInvoiceIdsDTO.setCreateUserId(fcOrderInvoiceApplyList.get(0).getCreateUserId());
		fcOutputInvoiceIdsDTO.setInvoiceSource(applyList.get(0).getApplySource());
		// Special VAT batches always invoice with merge set to YES, whatever flag is stored on the
		// rows.
		fcOutputInvoiceIdsDTO.setIsMergeOrder(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
		ApiRequest<FcOutputInvoiceIdsDTO> fcOutputInvoiceIdsDTOApiRequest = new ApiRequest<>();
		fcOutputInvoiceIdsDTOApiRequest.setJsonData(fcOutputInvoiceIdsDTO);
		try {
			fcOutputInvoiceBiz.saveBatchBlueInvoice(fcOutputInvoiceIdsDTOApiRequest);
			// Same success handling as covertInvoice: rows already at TWO keep their message, and
			// the rest go to THREE and are refined by convertResult.
			for (FcOrderInvoiceApply fcOrderInvoiceApply : applyList) {
				if (FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue().equals(fcOrderInvoiceApply.getStatus())) {
					continue;
				}
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.THREE.getValue());
				convertResult(fcOrderInvoiceApply);
			}
			// 发送消息
			covertFailMq(applyList);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception path matches covertInvoice: every row goes to TWO with the exception
			// message in result.
			for (FcOrderInvoiceApply fcOrderInvoiceApply : applyList) {
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.TWO.getValue());
				if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceSourceEnum.CUSTOMER.getValue(), fcOrderInvoiceApply.getApplySource())) {
					fcOrderInvoiceApply.setCustomerResult("开票申请失败，请重新申请或联系客服或业务员处理");
				}
				fcOrderInvoiceApply.setResult("开票失败，原因：" + e.getMessage() + "，请与业务员或客服联系；");
			}

		}
		fcOrderInvoiceApplyService.updateBatchById(applyList);
	}

	/**
	 * Notifies salesmen of failed invoices for the given orders. It reads invoices in APPLY_FAIL
	 * or INVOICED_FAIL status made by customer or salesman applications, groups them per
	 * settlement and clerk, and sends one message per group whose salesman is found.
	 */
	public void covertFailMq(List<FcOrderInvoiceApply> fcOrderInvoiceApplyList) {
		if (CollUtil.isEmpty(fcOrderInvoiceApplyList)) {
			return;
		}
		List<String> sourceBillNoList = fcOrderInvoiceApplyList.stream().map(FcOrderInvoiceApply::getSourceBillNo).collect(Collectors.toList());
		List<FcOutputInvoiceResultDTO> fcOutputInvoiceResultDTOS = fcOutputInvoiceService.selectByOrder(
				sourceBillNoList,
				CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue(), FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue()),
				CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceSourceEnum.CUSTOMER.getValue(),FcOutputInvoiceEnum.InvoiceSourceEnum.SALESMAN.getValue()));
		if (CollUtil.isEmpty(fcOutputInvoiceResultDTOS)) {
			return;
		}
		// The key joins settlement and clerk with "_", so the same clerk gets a separate message
		// for each settlement.
		Map<String,List<FcOutputInvoiceResultDTO>> map = fcOutputInvoiceResultDTOS.stream().collect(Collectors.groupingBy(s -> s.getSettlement() + "_" + s.getClerk()));
		for (List<FcOutputInvoiceResultDTO> arExpenseDTOList : map.values()) {
			String clerk = arExpenseDTOList.get(0).getClerk();
			SalesmanDTO salesmanDTO = new SalesmanDTO();
			salesmanDTO.setName(clerk);
			// The clerk value is passed as the salesman name; when no salesman comes back, the
			// group is skipped without a message.
			SalesmanVO salesmanVO = mdmAdapter.queryBySalesmanCodeAndDeptId(salesmanDTO);
			if (salesmanVO != null) {
				List<String> codeList = arExpenseDTOList.stream().map(FcOutputInvoiceResultDTO::getCode).distinct().collect(Collectors.toList());
				// Distinct invoice codes joined with commas, e.g. codes X and Y become "X,Y" in
				// the message text.
				String s = String.join(",", codeList);
				MessageInfo messageInfo = new MessageInfo();
				messageInfo.setMobileList(CollUtil.newArrayList(salesmanVO.getPhone()));
				messageInfo.setTitle("开票失败提醒");
				messageInfo.setContent("申请人“" + arExpenseDTOList.get(0).getSettlement() + "”在线申请的发票开票失败，请及时处理！（系统发票号："+ s + "）");
				MQMessageInfo mqMessageInfo = new MQMessageInfo();
				mqMessageInfo.setMessageInfoList(CollUtil.newArrayList(messageInfo));
				mqMessageInfo.setMsgCode("SEND_FOR_INVOICE_FAIL");
				// Sent with message code SEND_FOR_INVOICE_FAIL to the found salesman's phone only.
				oaAdapter.sendMq(mqMessageInfo);
			}
		}
	}

	/**
	 * Derives a row's status and its two result texts from the invoices already created for its
	 * order and apply source, in any invoice status; with no invoices the row is left unchanged.
	 */
	public void convertResult(FcOrderInvoiceApply fcOrderInvoiceApply) {
		List<FcOutputInvoiceResultDTO> fcOutputInvoiceResultDTOS = fcOutputInvoiceService.selectByOrder(CollUtil.newArrayList(fcOrderInvoiceApply.getSourceBillNo()), null, CollUtil.newArrayList(fcOrderInvoiceApply.getApplySource()));
		if (CollUtil.isEmpty(fcOutputInvoiceResultDTOS)) {
			return;
		}
		StringBuilder result = new StringBuilder();
		StringBuilder customerResult = new StringBuilder();
		// count holds invoiced invoices and noInvoiced those not yet invoiced; red-rushed and
		// voided ones are counted separately and then summed.
		long count = fcOutputInvoiceResultDTOS.stream().filter(item -> FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(item.getStatus())).count();
		long noInvoiced = fcOutputInvoiceResultDTOS.stream().filter(item -> FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(item.getStatus())).count();
		// 已红冲
		long redRushCount = fcOutputInvoiceResultDTOS.stream().filter(item -> FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue().equals(item.getStatus())).count();
		// 已作废
		long voidedCount = fcOutputInvoiceResultDTOS.stream().filter(item -> FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue().equals(item.getStatus())).count();
		long redRushVoidedCount = redRushCount + voidedCount;
		// The first matching rule sets the status: all invoiced gives FIVE, some invoiced gives
		// FOUR, all red-rushed or voided gives SIX, and only not-invoiced, red-rushed or voided
		// gives THREE; otherwise the incoming status stays. For 3 invoices with 2 invoiced and 1
		// voided, this gives FOUR.
		if (fcOutputInvoiceResultDTOS.size() == count) {
			fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.FIVE.getValue());
		} else if (count > 0 && count < fcOutputInvoiceResultDTOS.size()) {
			fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.FOUR.getValue());
		} else if (redRushVoidedCount == fcOutputInvoiceResultDTOS.size()) {
			fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.SIX.getValue());
		} else if (noInvoiced + redRushVoidedCount == fcOutputInvoiceResultDTOS.size()) {
			fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.THREE.getValue());
		}

		// Customer-sourced rows count red-rushed and voided invoices as settled. With 2 invoiced
		// and 1 voided, 3 == 2 + 1 and the count is non-zero, so the status becomes FIVE with the
		// success text, whereas a salesman row stays FOUR.
		if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceSourceEnum.CUSTOMER.getValue(), fcOrderInvoiceApply.getApplySource())) {
			if (fcOutputInvoiceResultDTOS.size() == count + redRushVoidedCount && count != 0) {
				fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.FIVE.getValue());
				customerResult.append("开票成功，请查看发票");
				customerResult.append("<br>");
			}
			// Any invoice that is not yet invoiced, in progress or failed makes the customer text
			// say the application is waiting; the failure reason goes into result only.
			long noInvoicedCount = fcOutputInvoiceResultDTOS.stream().filter(item -> FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(item.getStatus())
					|| FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(item.getStatus())
					|| FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(item.getStatus())
					|| FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(item.getStatus())).count();
			if (noInvoicedCount > 0) {
				customerResult.append("已提交开票申请，请等待开票结果");
			}

			// The red-rush and void notices appear only when every invoice has that one status and
			// none is invoiced.
			if (redRushCount == fcOutputInvoiceResultDTOS.size() && count == 0) {
				customerResult.append("发票已红冲，请重新申请");
			}
			if (voidedCount == fcOutputInvoiceResultDTOS.size() && count == 0) {
				customerResult.append("发票已作废，请重新申请");
			}
		}
		// Applies to every source: when all invoices are invoiced, it sets FIVE again and starts
		// result with the success line.
		if (fcOutputInvoiceResultDTOS.size() == count) {
			fcOrderInvoiceApply.setStatus(FcOutputInvoiceEnum.BatchApplyEnum.FIVE.getValue());
			result.append("开票成功，请查看发票");
			result.append("<br>");
		}
		// Writes one HTML line per invoice: the system code, then the invoice number and invoice
		// code in full-width brackets when present, then a status word, and for failed invoices
		// the getNnMsg reason. A number without a code gets its closing bracket from the check
		// below.
		for (FcOutputInvoiceResultDTO fcOutputInvoiceResultDTO : fcOutputInvoiceResultDTOS) {

			result.append("系统发票号:").append(fcOutputInvoiceResultDTO.getCode()).append(" ");
			if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getInvoiceNo())) {
				result.append("（发票号码:").append(fcOutputInvoiceResultDTO.getInvoiceNo());
			}
			if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getInvoiceCode())) {
				result.append(" 发票代码:").append(fcOutputInvoiceResultDTO.getInvoiceCode()).append("） ");
			}
			if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getInvoiceNo()) && StrUtil.isBlank(fcOutputInvoiceResultDTO.getInvoiceCode())) {
				result.append("） ");
			}
			if (FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoiceResultDTO.getStatus())
			|| FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoiceResultDTO.getStatus())) {
				result.append("开票中");
			}
			if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoiceResultDTO.getStatus())
			|| FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoiceResultDTO.getStatus())) {
				result.append("开票失败");
			}
			if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoiceResultDTO.getStatus())) {
				result.append("已开票");
			}
			if (FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue().equals(fcOutputInvoiceResultDTO.getStatus())) {
				result.append("已作废");
			}
			if (FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue().equals(fcOutputInvoiceResultDTO.getStatus())) {
				result.append("已红冲");
			}
			if (FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoiceResultDTO.getStatus())
			|| FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoiceResultDTO.getStatus())
			) {
				if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnMsg())) {
					result.append(" 原因：").append(fcOutputInvoiceResultDTO.getNnMsg());
				}
			}
			result.append("<br>");
		}
		// Both texts are only set on the object; callers persist the row afterwards.
		fcOrderInvoiceApply.setResult(result.toString());
		fcOrderInvoiceApply.setCustomerResult(customerResult.toString());
	}

	/**
	 * Lists a customer's own applications. The settlement id is always overwritten with the
	 * logged-in user's customer id, so a request cannot select another customer's rows.
	 */
	public Page<QueryInvoiceApplyDTO> selectPageByCustomer(ApiRequest<com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO> apiRequest) {
		com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO dto = apiRequest.getJsonData();
		LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		dto.setSettlementId(userInfo.getCustomerId());
		ProcessingFieldsUtil.convertParameter(dto, CollectionUtil.newArrayList("sourceBillNo"));
		// Product and order-source filters are turned into a bill-number list before the page
		// query runs.
		covertQueryInvoice(dto);
		Page<QueryInvoiceApplyDTO> page = fcOrderInvoiceApplyService.selectPageByCustomer(dto);
		// Where a customer-facing text exists, it replaces result in the returned records.
		for (QueryInvoiceApplyDTO record : page.getRecords()) {
			if (StrUtil.isNotBlank(record.getCustomerResult())) {
				record.setResult(record.getCustomerResult());
			}
		}
		return page;
	}

	/**
	 * When brand, SKU name, bar code or order sources are given, this customer's matching expenses
	 * (queried with isInvoice "0") supply the bill numbers to filter by; with none given, the DTO
	 * is left untouched.
	 */
	private void covertQueryInvoice(com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO dto) {
		if (StrUtil.isNotBlank(dto.getBrandName()) || StrUtil.isNotBlank(dto.getSkuName()) || StrUtil.isNotBlank(dto.getBarCode()) || CollUtil.isNotEmpty(dto.getOrderSourceList())) {
			FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = new FcOrderInfoInvoiceQueryDTO();
			fcOrderInfoInvoiceQueryDTO.setSettlementId(dto.getSettlementId());
			fcOrderInfoInvoiceQueryDTO.setPsBrandName(dto.getBrandName());
			fcOrderInfoInvoiceQueryDTO.setPsSkuName(dto.getSkuName());
			fcOrderInfoInvoiceQueryDTO.setPsBarCode(dto.getBarCode());
			fcOrderInfoInvoiceQueryDTO.setOrderSourceList(dto.getOrderSourceList());
			fcOrderInfoInvoiceQueryDTO.setIsInvoice("0");
			List<FcArExpenseDTO> fcArExpenseDTOS = fcOrderInfoInvoiceBiz.queryList(fcOrderInfoInvoiceQueryDTO);
			// No match yields the single value "-1" rather than an empty list, so the bill-number
			// condition stays set.
			if (CollUtil.isEmpty(fcArExpenseDTOS)) {
				dto.setSourceBillNoArrayList(CollUtil.newArrayList("-1"));
			} else {
				List<String> sourceBillNoList = fcArExpenseDTOS.stream().map(FcArExpenseDTO::getSourceBillNo).distinct().collect(Collectors.toList());
				dto.setSourceBillNoArrayList(sourceBillNoList);
			}
		}
	}

	/**
	 * Returns applications for the given order numbers whose status is ONE, THREE, FOUR or FIVE;
	 * rows at TWO or SIX are left out.
	 */
	public List<QueryInvoiceApplyDTO> selectListByOrder(ApiRequest<List<String>> apiRequest) {
		List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.list(new QueryWrapper<FcOrderInvoiceApply>().lambda().in(FcOrderInvoiceApply::getSourceBillNo,apiRequest.getJsonData()).in(FcOrderInvoiceApply::getStatus, CollUtil.newArrayList(FcOutputInvoiceEnum.BatchApplyEnum.ONE.getValue(),FcOutputInvoiceEnum.BatchApplyEnum.THREE.getValue(),FcOutputInvoiceEnum.BatchApplyEnum.FOUR.getValue(),FcOutputInvoiceEnum.BatchApplyEnum.FIVE.getValue())));
		return BeanConvertUtil.convertList(fcOrderInvoiceApplyList,QueryInvoiceApplyDTO.class );
	}
}
