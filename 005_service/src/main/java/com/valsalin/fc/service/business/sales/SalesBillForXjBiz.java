/*
 * Saves, shows and settles cash-settlement sales bills. saveSalesBillXj validates the request with
 * checkParam, then saveOrUpdate builds the bill with fillSalesBill, fillArExpenseDetail and
 * fillFrRegisterDetail, writes it through salesBillService, and may hand off to a batch step or to
 * repaymentConfirmation. repaymentConfirmation locks the bill in Redis, picks or loads write-off
 * lines, and calls chargeOffFrRegister and createAccountFtp through the Spring bean before marking
 * the bill repaid. querySalesBillDetail and queryFrRegisterListBySalesBillXj build the screens,
 * and cusConfirmBill and yetInvoice move customer and invoice status under the same per-bill lock
 * key. The gates isOperaExpense and isOperaRegister decide from the bill's status fields which
 * detail lists may change.
 */
package com.valsalin.fc.service.business.sales;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.api.model.vo.fr.FcRegisterFileVO;
import com.valsalin.fc.api.model.vo.sales.SalesBillDetailVO;
import com.valsalin.fc.api.model.vo.sales.SalesBillVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.dao.repository.sales.FcSalesBillAccountFtpService;
import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillFrRegisterDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.common.SystemConfigCommonDTO;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillArExpenseDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillRequestDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.FrRefundTypeEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.OrderTypeEnum;
import com.valsalin.fc.model.enums.SettleTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.CheckStatusEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.model.enums.sales.AuditStatusEnum;
import com.valsalin.fc.model.enums.sales.FcSalesBillEnums;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchAuditBillsBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchAuditCommitBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchReconciliationInitiateBiz;
import com.valsalin.fc.service.constant.FcConstants;
import com.valsalin.fc.service.enums.BillTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.fc.service.util.ParameterColumnHandler;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.framework.util.BigDecimalUtil;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 销售账单-现结
 */

@Service
public class SalesBillForXjBiz {

	private static final Logger log = LoggerFactory.getLogger(SalesBillForXjBiz.class);

	@Resource
	private CusAdapter cusAdapter;
	@Resource
	private MdmAdapter mdmAdapter;
	@Resource
	private IdSequenceGenerator idSequenceGenerator;
	@Resource
	private AcquireBillNoUtil acquireBillNoUtil;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;
	@Resource
	private SalesBillArExpenseDetailService salesBillArExpenseDetailService;
	@Resource
	private SalesBillFrRegisterDetailService salesBillFrRegisterDetailService;
	@Resource
	private FcSalesBillAccountFtpService fcSalesBillAccountFtpService;
	@Resource
	private FcAccountFtpService fcAccountFtpService;
	@Resource
	private SalesBillService salesBillService;
	@Resource
	private FcFrRegisterService fcFrRegisterService;
	@Resource
	private FcFrRegisterDetailService fcFrRegisterDetailService;
	@Resource
	private FcRegisterFileService fcRegisterFileService;
	@Resource
	private FcArExpenseService fcArExpenseService;
	@Resource
	private FcArExpenseInternalService fcArExpenseInternalService;
	@Resource
	private FcFrRegisterBiz fcFrRegisterBiz;
	@Resource
	private SynTableRedisRepository synTableRedisRepository;
	/**
	 * Same type as fcAccountFtpBiz. In this class this field is used only by createAccountFtp to
	 * post the repayment flows.
	 */
	@Resource
	private FcAccountFtpBiz accountFtpBiz;
	@Resource
	private SalesBillBatchReconciliationInitiateBiz salesBillBatchReconciliationInitiateBiz;
	@Resource
	private SalesBillBatchAuditCommitBiz salesBillBatchAuditCommitBiz;
	@Resource
	private SalesBillBatchAuditBillsBiz salesBillBatchAuditBillsBiz;
	/**
	 * Used only by queryFrRegisterListBySalesBillXj to read the frozen amount of each receipt
	 * register.
	 */
	@Resource
	private FcAccountFtpBiz fcAccountFtpBiz;

	/**
	 * Query fields handed to ParameterColumnHandler.convertParameter before the receipt-register
	 * search in queryFrRegisterListBySalesBillXj.
	 */
	private static final List<String> COLUMN_LIST = Lists.newArrayList("billNo", "paySerialNo");

	/**
	 * 保存销售账单现结
	 *
	 * @param requestDTO
	 * @param loginUserInfo
	 * @return
	 */
	public ApiResponse<Long> saveSalesBillXj(FcSalesBillRequestDTO requestDTO, LoginUserInfo loginUserInfo) {
		// The request is serialised to JSON only when debug logging is enabled, so normal runs do
		// not pay for it.
		if (log.isDebugEnabled()) {
			log.debug("销售账单现结保存入参:{}", JSON.toJSONString(requestDTO));
		}
		// Both the request and its bill part must be present, because every later step reads
		// fields of the bill DTO.
		AssertUtils.isTrue(requestDTO != null && requestDTO.getFcSalesBillDTO() != null, "保存入参为空！");
		Long salesBillId = requestDTO.getFcSalesBillDTO().getId();
		FcSalesBill oldSalesBill = null;
		// An id means an edit. The stored bill is loaded, and it must still exist, because
		// checkParam and fillSalesBill compare the request with its current statuses.
		if (salesBillId != null) {
			oldSalesBill = salesBillService.getById(salesBillId);
			Assert.isTrue(oldSalesBill != null, "当前记录已不存在！");
		}
		// checkParam can also write billTotalMoney onto the DTO. That is why it must run before
		// saveOrUpdate copies the DTO into the entity.
		ApiResponse<Long> checkParam = checkParam(requestDTO, oldSalesBill);
		if (!checkParam.isSuccess()) {
			return checkParam;
		}

		// Only a request that passes every check reaches the save. A failed check comes back to
		// the caller unchanged.
		return saveOrUpdate(requestDTO, oldSalesBill, loginUserInfo);
	}

	/**
	 * 保存现结账单信息
	 *
	 * @param fcSalesBillRequestDTO
	 * @param oldSalesBill          旧账单信息
	 * @param loginUserInfo
	 * @return
	 */
	public ApiResponse<Long> saveOrUpdate(FcSalesBillRequestDTO fcSalesBillRequestDTO, FcSalesBill oldSalesBill, LoginUserInfo loginUserInfo) {
		// The operation type picks the follow-up action after the save. A null type means a plain
		// save with no follow-up and no operation log.
		Integer operationType = fcSalesBillRequestDTO.getType();//操作类型
		try {
			//销售账单信息
			FcSalesBillDTO fcSalesBillDTO = fcSalesBillRequestDTO.getFcSalesBillDTO();
			// The bill type comes from the customer's category on every save, whatever the request
			// sends. An internal-company customer gives an INTERNAL bill, and the detail and
			// invoice screens then read expenses from the internal table.
			Long cusCustomerId = fcSalesBillDTO.getCusCustomerId();
			//设置账单类型为客户账单,如果是内部公司则设置为内部账单
			fcSalesBillDTO.setBillType(isInternal(cusCustomerId) ?
					BillTypeEnum.INTERNAL.getCode() : BillTypeEnum.CUSTOMER.getCode());
			//明细信息
			List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList = fcSalesBillRequestDTO.getArExpenseDetailList();//应收费用明细
			// The three fill steps that follow must keep their order. fillSalesBill may zero
			// otherAmount and creditDue, fillArExpenseDetail recomputes them from the account
			// flows, and fillFrRegisterDetail then checks the write-off total against that
			// recomputed creditDue.
			List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList = fcSalesBillRequestDTO.getFrRegisterDetailList();//实收明细

			//组装销售账单实体
			FcSalesBill fcSalesBill = fillSalesBill(fcSalesBillDTO, oldSalesBill);
			//显示账户数据列表
			List<FcSalesBillAccountFtp> billAccountFtps = Lists.newArrayList();
			//组装应收费用明细实体
			List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = fillArExpenseDetail(fcSalesBill, arExpenseDetailList, billAccountFtps);
			//组装实收登记明细实体
			List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails = fillFrRegisterDetail(fcSalesBill, frRegisterDetailList);

			//账单附件列表
			List<FcRegisterFile> fileList = Lists.newArrayList();
			List<String> dtoFileList = fcSalesBillRequestDTO.getFileList();
			// Attachments are built only while the bill is in the invoice-application state and
			// files were sent. Otherwise the empty list is passed to the save.
			if (FcSalesBillEnums.BillInvoiceStatusEnum.INVOICING.getValue().equals(fcSalesBill.getBillInvoiceStatus()) && CollectionUtils.isNotEmpty(dtoFileList)) {
				fileList = dtoFileList.stream().map(o -> {
					FcRegisterFile file = new FcRegisterFile();
					// Each attachment gets a new id and is tagged SALES_BILL_CASH with the bill
					// id. querySalesBillDetail and yetInvoice look up the files by that same pair.
					file.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
					file.setBusinessId(fcSalesBill.getId());
					file.setBusinessType(BusinessTypeEnum.SALES_BILL_CASH.getCode());
					file.setFileUrl(o);
					baseDaoInitialService.initialInsertBaseDaoSystemValue(file);
					return file;
				}).collect(Collectors.toList());
			}

			//写入数据库
			salesBillService.saveSalesBillXj(isOperaExpense(fcSalesBill),
					fcSalesBill, fileList, fcSalesBillArExpenseDetails, fcSalesBillFrRegisterDetails, billAccountFtps);

			//记录操作日志
			InnerLog.addLog(fcSalesBill.getId(), oldSalesBill != null ? "保存" : "新增", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(),
					null, oldSalesBill != null ? "现结-保存" : "现结-新增");
			//判断操作类型，是否需要发起对账
			if (FcSalesBillEnums.OperatoinTypeEnum.RECONCILIATION_INITIATE.getValue().equals(operationType)) {
				//调用发起对账接口
				salesBillBatchReconciliationInitiateBiz.process(fcSalesBill.getId(), new FcBasicsBatchDTO(false), loginUserInfo);
			} else if (FcSalesBillEnums.OperatoinTypeEnum.AUDIT_COMMIT.getValue().equals(operationType)) {
				//调用提交审核接口
				salesBillBatchAuditCommitBiz.process(fcSalesBill.getId(), new FcBasicsBatchDTO(false), loginUserInfo);
			} else if (FcSalesBillEnums.OperatoinTypeEnum.AUDIT_BILLS.getValue().equals(operationType)) {
				//调用审核账单接口
				salesBillBatchAuditBillsBiz.process(fcSalesBill.getId(), new FcBasicsBatchDTO(false), loginUserInfo);
			} else if (FcSalesBillEnums.OperatoinTypeEnum.REPAYMENT_CONFIRMATION.getValue().equals(operationType)) {
				//调用还款确认接口
				SalesBillForXjBiz bean = ApplicationContextHelper.getBean(SalesBillForXjBiz.class);
				// The repayment call gets a fresh request that carries only the bill id. Its type
				// is left unset, so repaymentConfirmation takes the manual branch and uses the
				// write-off lines that the save above just stored.
				FcSalesBillRequestDTO dto = new FcSalesBillRequestDTO();
				dto.setId(fcSalesBill.getId());
				// The generic operation-type log written below already records this action, so the
				// repayment step is told not to add its own entry.
				dto.setSaveLog(false);//不保存操作日志
				bean.repaymentConfirmation(dto, loginUserInfo);
			}
			//保存操作类型日志
			if (operationType != null) {
				// Any non-null type whose description lookup returns text gets one log entry,
				// including the four types that triggered a follow-up above.
				String descByValue = FcSalesBillEnums.OperatoinTypeEnum.getDescByValue(operationType);
				if (StringUtils.isNotEmpty(descByValue)) {
					InnerLog.addLog(fcSalesBill.getId(), descByValue, InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(),
							null, descByValue);
				}
			}
			// On success the caller gets the bill id, which fillSalesBill created for a new bill.
			return ApiResponse.success(fcSalesBill.getId());
		} catch (Exception e) {
			// Any failure is logged and turned into an error carrying the original message through
			// AssertUtils.throwMsg.
			log.error("报错异常！异常信息:{}", AssertUtils.getExceptionMsg(e));
			AssertUtils.throwMsg(e.getMessage());
		}
		// This id-less success is returned only if AssertUtils.throwMsg returns normally.
		return ApiResponse.success();
	}

	/**
	 * 核销实收记录
	 *
	 * @param fcSalesBill
	 * @param details
	 */
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<Void> chargeOffFrRegister(FcSalesBill fcSalesBill,
												 List<FcSalesBillFrRegisterDetailDTO> details) {
		// Builds one write-off request whose source is this bill and whose settlement party is the
		// bill's customer, then passes it to fcFrRegisterBiz.
		FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
		fcFrRegisterDTO.setSourceBillId(fcSalesBill.getId());
		fcFrRegisterDTO.setSourceBillNo(fcSalesBill.getSalesBillCode());
		fcFrRegisterDTO.setSourceBillType(SourceBillEnum.SALES_BILL.getCode());
		fcFrRegisterDTO.setSettlementId(fcSalesBill.getCusCustomerId());
		fcFrRegisterDTO.setSettlementNo(fcSalesBill.getCusCustomerCode());
		fcFrRegisterDTO.setSettlement(fcSalesBill.getCusCustomerName());
		fcFrRegisterDTO.setSettlementType(fcSalesBill.getSettlementType());
		fcFrRegisterDTO.setSettleType(fcSalesBill.getSettleType());
		fcFrRegisterDTO.setRemark("信用还款");


		// The detail list is attached to the request first and filled in the loop below. The
		// request therefore carries every line when it is sent.
		List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = new ArrayList<>(details.size());
		fcFrRegisterDTO.setFrRegisterDetailDTOList(frRegisterDetailDTOList);

		try {


			// Each bill write-off line becomes one register detail, with the line's write-off
			// money as the verification amount.
			for (FcSalesBillFrRegisterDetailDTO detail : details) {
				// 组装实收登记明细
				FcFrRegisterDetailDTO detailDTO = new FcFrRegisterDetailDTO();
				frRegisterDetailDTOList.add(detailDTO);
				detailDTO.setSourceBillNo(fcSalesBill.getSalesBillCode());
				detailDTO.setSourceBillId(fcSalesBill.getId());
				detailDTO.setSourceBillType(SourceBillTypeEnum.SALES_BILL.getCode());
				detailDTO.setSourceType(SourceBillEnum.SALES_BILL.getCode());
				detailDTO.setArExpenseId(detail.getArExpenseId());
				detailDTO.setFrRegisterId(detail.getFcFrRegisterId());
				// The detail id is set to the receipt-register id, the same value as frRegisterId
				// on the line above.
				detailDTO.setId(detail.getFcFrRegisterId());
				detailDTO.setVerificationMoney(detail.getWriteOffMoney());

				detailDTO.setCusCustomerCode(fcSalesBill.getCusCustomerCode());
				detailDTO.setSettlementType(fcSalesBill.getSettleType());
				detailDTO.setCreateTime(fcSalesBill.getCreateTime());
				detailDTO.setUpdateTime(fcSalesBill.getUpdateTime());
				detailDTO.setRemark("信用还款");
			}


			// Any exception from the write-off is caught and returned as a failed response.
			// repaymentConfirmation asserts on that response, so a failure still stops the
			// repayment.
			fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);

		} catch (Exception e) {
			// The failure text is prefixed so the caller's message shows that the sync write-off
			// step failed.
			log.error("销售账单保存-调用【核销2.0 chargeOffFrRegister】接口异常：", e);
			return ApiResponse.failed("同步核销异常：" + e.getMessage());
		}
		return ApiResponse.success();
	}


	/**
	 * 组装实收登记明细
	 *
	 * @param fcSalesBill
	 * @param frRegisterDetailList
	 * @return
	 */
	private List<FcSalesBillFrRegisterDetail> fillFrRegisterDetail(FcSalesBill fcSalesBill, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
		// Write-off lines are handled only when isOperaRegister holds: creditDue is not zero, the
		// bill is audited and it is still unpaid. Otherwise the method returns null, not an empty
		// list.
		if (isOperaRegister(fcSalesBill)) {
			// In an editable state with no lines sent, the method returns an empty list and skips
			// the total check.
			if (CollUtil.isEmpty(frRegisterDetailList)) {
				return Collections.emptyList();
			}

			// Null write-off amounts are left out of the sum. For example, lines of 60, null and
			// 40 give 100.
			BigDecimal totWriteOffMoney = frRegisterDetailList.stream().map(FcSalesBillFrRegisterDetailDTO::getWriteOffMoney)
					.filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
			AssertUtils.isTrue(fcSalesBill.getCreditDue().compareTo(totWriteOffMoney) == 0,
					"实收明细的核销金额合计必须等于应还款金额！");

			List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails = new ArrayList<>(frRegisterDetailList.size());

			for (FcSalesBillFrRegisterDetailDTO frRegisterDetailDTO : frRegisterDetailList) {
				FcSalesBillFrRegisterDetail frRegisterDetail = new FcSalesBillFrRegisterDetail();
				// Unlike the expense lines, the id is copied from the DTO here. That copied id
				// decides below whether the line is inserted or updated.
				BeanConvertUtil.copyProperties(frRegisterDetailDTO, frRegisterDetail);
				fcSalesBillFrRegisterDetails.add(frRegisterDetail);
				frRegisterDetail.setFcSalesBillId(fcSalesBill.getId());
				frRegisterDetail.setFcFrRegisterBillNo(frRegisterDetailDTO.getBillNo());
				// A line without an id is new and gets a generated id and insert audit values. A
				// line that has an id only gets update audit values.
				if (frRegisterDetail.getId() == null) {
					frRegisterDetail.setId(idSequenceGenerator.generateId(FcSalesBillFrRegisterDetail.class));
					baseDaoInitialService.initialInsertBaseDaoSystemValue(frRegisterDetail);
				} else {
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(frRegisterDetail);
				}
			}
			return fcSalesBillFrRegisterDetails;
		}
		// The null return marks a bill state where receipt lines may not be touched.
		return null;
	}

	/**
	 * 组装账单应收费用明细
	 *
	 * @param fcSalesBill             销售账单实体
	 * @param arExpenseDetailList     应收费用明细
	 * @param billAccountFtps         账单显示账户数据
	 * @return
	 */
	private List<FcSalesBillArExpenseDetail> fillArExpenseDetail(FcSalesBill fcSalesBill,
																 List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList, List<FcSalesBillAccountFtp> billAccountFtps) {
		// A null arExpenseDetailList yields an empty result. checkParam only rejects an empty list
		// when no operation type is given on an existing bill.
		List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = new ArrayList<>(arExpenseDetailList == null ? 0 : arExpenseDetailList.size());
		// Expense lines are rebuilt and the amounts recomputed only when isOperaExpense allows
		// edits. Otherwise the empty list goes to the save, and billAccountFtps stays empty.
		if (CollectionUtils.isNotEmpty(arExpenseDetailList) && isOperaExpense(fcSalesBill)) {
			Set<String> expenseNos = Sets.newHashSet();
			// totAmount adds order-type expenses as they are and after-sale expenses as absolute
			// values. For example, orders of 100 and 50 plus an after-sale of -30 give 180.
			BigDecimal totAmount = BigDecimal.ZERO;//销售、售后应收费用
			BigDecimal otherAmount = BigDecimal.ZERO;//其他应收金额
			for (FcSalesBillArExpenseDetailDTO arExpenseDetail : arExpenseDetailList) {
				FcSalesBillArExpenseDetail fcSalesBillArExpenseDetail = new FcSalesBillArExpenseDetail();
				// The DTO's own id is not copied. The detail row id comes from
				// fcSalesBillArExpenseDetailId, so it is never mixed up with the expense id.
				BeanUtils.copyProperties(arExpenseDetail, fcSalesBillArExpenseDetail, "id");
				fcSalesBillArExpenseDetail.setFcArExpenseBillNo(arExpenseDetail.getBillNo());
				// A missing link id means the expense is newly added to the bill, and a new row id
				// is generated. Otherwise the existing link row is updated.
				if (ObjectUtils.isEmpty(arExpenseDetail.getFcSalesBillArExpenseDetailId())) {
					fcSalesBillArExpenseDetail.setId(idSequenceGenerator.generateId(FcSalesBillArExpenseDetail.class));
					baseDaoInitialService.initialInsertBaseDaoSystemValue(fcSalesBillArExpenseDetail);
				} else {
					fcSalesBillArExpenseDetail.setId(arExpenseDetail.getFcSalesBillArExpenseDetailId());
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBillArExpenseDetail);
				}
				fcSalesBillArExpenseDetail.setFcSalesBillId(fcSalesBill.getId());
				fcSalesBillArExpenseDetails.add(fcSalesBillArExpenseDetail);

				//来源单据为销售单，取应收费用单号
				if (FcConstants.sourceBillForOrder.contains(arExpenseDetail.getSourceBill())) {
					totAmount = totAmount.add(arExpenseDetail.getSettlementMoney());//销售和售后 费用金额累加
					expenseNos.add(arExpenseDetail.getFcArExpenseBillNo());
				}
				//来源单据为售后，取来源单据号
				if (FcConstants.sourceBillForAfterSale.contains(arExpenseDetail.getSourceBill())) {
					// After-sale amounts are taken as absolute values so they can match the flows,
					// which are summed as absolute values below. The flows are found by the
					// after-sale source bill number.
					totAmount = totAmount.add(arExpenseDetail.getSettlementMoney().abs());//销售和售后 费用金额累加
					expenseNos.add(arExpenseDetail.getSourceBillNo());
				}
				//处理其他应收金额
				if (OrderTypeEnum.OTHER.getCode().equals(arExpenseDetail.getOrderType())) {
					// An OTHER order type counts toward otherAmount with its sign. It can also
					// count toward totAmount if its source bill is in one of the two sets above.
					otherAmount = otherAmount.add(arExpenseDetail.getSettlementMoney());
				}
			}
			// otherAmount is written even when it stays zero, so every rebuild overwrites the
			// earlier value.
			fcSalesBill.setOtherAmount(otherAmount);//设置其他应收金额
			// With no order or after-sale expense, no flows are read. creditDue then keeps the
			// value set by fillSalesBill, which is zero on an edit or the DTO value on a new bill.
			if (!expenseNos.isEmpty()) {
				//按单号获取流水记录列表
				List<FcAccountFtp> fcAccountFtps = fcAccountFtpService.queryAccountByResultNo(expenseNos, fcSalesBill.getCurrencyType());
				BigDecimal totPaymentsAmount = BigDecimal.ZERO;
				//金额相加
				for (FcAccountFtp o : fcAccountFtps) {
					// Flow amounts are added as absolute values, whatever direction each has, so
					// the check compares magnitudes.
					totPaymentsAmount = totPaymentsAmount.add(o.getPaymentsAmount().abs());
				}
				// The matched payment flows must add up to the same amount as the expenses. With
				// totAmount 180, flows of -100 and 80 give 180 and pass, while -100 and 70 fail
				// and stop the save.
				AssertUtils.isTrue(totAmount.compareTo(totPaymentsAmount) == 0, "应收与支付流水不一致，请联系IT处理！");
				//信用账户取反合计
				BigDecimal creditDue = BigDecimal.ZERO;
				for (FcAccountFtp fcAccountFtp : fcAccountFtps) {
					//构造账单显示账户实体
					FcSalesBillAccountFtp billAccountFtp = new FcSalesBillAccountFtp();
					// Each flow is copied into a new bill-display row with its own id.
					// fcAccountFtpId keeps the link back to the source flow.
					BeanConvertUtil.copyProperties(fcAccountFtp, billAccountFtp);
					billAccountFtp.setId(idSequenceGenerator.generateId(FcSalesBillAccountFtp.class));
					billAccountFtp.setFcSalesBillId(fcSalesBill.getId());
					billAccountFtp.setFcAccountFtpId(fcAccountFtp.getId());
					//流水账号为客户编码时金额取反
					billAccountFtp.setPaymentsAmount(fcSalesBill.getCusCustomerCode().equals(fcAccountFtp.getAccountNo()) ?
							fcAccountFtp.getPaymentsAmount().negate() : fcAccountFtp.getPaymentsAmount());
					// The payment amount is flipped when the flow's account number equals the
					// bill's customer code, and is kept as is otherwise.
					baseDaoInitialService.initialInsertBaseDaoSystemValue(billAccountFtp);
					billAccountFtps.add(billAccountFtp);
					//取信用账户进行计算
					if (AccountTypeEnum.SY_RMB.getAccountType().equals(fcAccountFtp.getFcPlatformAccountName())) {
						// creditDue is the negated sum of the flows whose platform account name
						// matches SY_RMB. For example, SY_RMB flows of -70 and -30 give a
						// creditDue of 100.
						creditDue = creditDue.add(fcAccountFtp.getPaymentsAmount().negate());
					}
				}
				//信用账户取反合计
				fcSalesBill.setCreditDue(creditDue);
			}
		}
		return fcSalesBillArExpenseDetails;
	}

	/**
	 * 获取可用余额
	 *
	 * @param customerId          客户
	 * @param mdmBelongCompanyId  归属公司ID
	 * @param currencyType        币种
	 * @return
	 */
	private BigDecimal getTotAvailableAmount(Long customerId, Long mdmBelongCompanyId, String currencyType) {
		// All three keys must be present, or the result is zero without a query.
		if (customerId != null && mdmBelongCompanyId != null && StringUtils.isNotEmpty(currencyType)) {
			List<FcFrRegister> list = fcFrRegisterService.queryRegisterShouldUnVerificationMoney(customerId, mdmBelongCompanyId, currencyType, null);
			if (CollectionUtils.isNotEmpty(list)) {
				// Adds the outstanding unverified money of the customer's matching receipt
				// registers, skipping nulls. For example, 40, null and 25 give 65.
				return list.stream().map(FcFrRegister::getShouldUnVerificationMoney).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * 组装销售账单实体
	 *
	 * @param fcSalesBillDTO
	 * @param oldSalesBill
	 * @return
	 */
	public FcSalesBill fillSalesBill(FcSalesBillDTO fcSalesBillDTO, FcSalesBill oldSalesBill) {
		// Every DTO field is copied first. The branches below then overwrite the fields that the
		// server owns.
		FcSalesBill fcSalesBill = new FcSalesBill();
		BeanConvertUtil.copyProperties(fcSalesBillDTO, fcSalesBill);
		Long billId = fcSalesBillDTO.getId();
		//新增 。组装默认账单的状态
		if (oldSalesBill == null) {
			// A new bill gets a generated id and a number from acquireBillNoUtil with the two keys
			// shown. The statuses are reset, so whatever the client sent for them is ignored.
			billId = idSequenceGenerator.generateId(FcSalesBill.class);
			fcSalesBill.setId(billId);
			fcSalesBill.setSalesBillCode(acquireBillNoUtil.getXjSaleBillNo("FcXjSalesBillCode", "XSZD"));
			fcSalesBill.setSalesBillTime(new Date());
			fcSalesBill.setAuditStatus(CheckStatusEnum.WAIT_AUDIT.getCode());//待审核
			fcSalesBill.setCusBillStatus(FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue());//未确认
			fcSalesBill.setBillInvoiceStatus(FcSalesBillEnums.BillInvoiceStatusEnum.WAIT_INVOICE.getValue());//未开票
			fcSalesBill.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.WAIT_REPAYMENT.getValue());//未逾期
			fcSalesBill.setRepaymentStatus(FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue());//未还款
			// Insert audit values are set only for new bills. Edits get update audit values
			// instead.
			baseDaoInitialService.initialInsertBaseDaoSystemValue(fcSalesBill);
		} else {
			//修改
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBill);
			//设置逾期状态，
			Date repaymentDate = fcSalesBill.getRepaymentDate()!=null ? fcSalesBill.getRepaymentDate() : oldSalesBill.getRepaymentDate();
			if (repaymentDate!=null) {
				// An edited bill is marked overdue once its repayment date, offset by one day with
				// DateUtil, is at or before now. The date comes from the request, or from the
				// stored bill when the request has none. With no date anywhere, the copied status
				// stays.
				if (DateUtil.getInternalDateByDay(repaymentDate, 1).getTime() <= new Date().getTime() ) {
					fcSalesBill.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.YET_REPAYMENT.getValue());//已逾期
				} else {
					fcSalesBill.setOverdueStatus(FcSalesBillEnums.OverdueStatusEnum.WAIT_REPAYMENT.getValue());//未逾期
				}
			}
			// A change of repayment date is logged with the old and new values. A request without
			// a date does not count as a change.
			if (fcSalesBillDTO.getRepaymentDate() != null && !fcSalesBillDTO.getRepaymentDate().equals(oldSalesBill.getRepaymentDate())) {
				InnerLog.addLog(fcSalesBill.getId(), "修改前：" + DateUtil.formatDate(oldSalesBill.getRepaymentDate(), null)
								+ "，修改后：" + DateUtil.formatDate(fcSalesBillDTO.getRepaymentDate(), null),
						InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "修改还款日期");
			}
			//操作应收费用 清空其他应收金额和信用应还金额
			if (isOperaExpense(oldSalesBill)) {
				// While the stored bill still allows expense edits, both amounts are reset.
				// fillArExpenseDetail then recomputes them from the current expense list instead
				// of trusting client values.
				fcSalesBill.setOtherAmount(BigDecimal.ZERO);//其他应收金额
				fcSalesBill.setCreditDue(BigDecimal.ZERO);//信用应还金额
			}
		}
		//刷新可用余额
		fcSalesBill.setAvailableAmount(getTotAvailableAmount(fcSalesBill.getCusCustomerId(), fcSalesBill.getMdmBelongCompanyId(), fcSalesBill.getCurrencyType()));
		return fcSalesBill;
	}

	/**
	 * 是否是内部公司
	 *
	 * @param customerId
	 * @return
	 */
	private boolean isInternal(Long customerId) {
		// The customer must be found. A null customer fails the save before anything is written.
		ApiResponse<CustomerVO> customerInfo = cusAdapter.queryCustomerInfo(customerId);
		CustomerVO customerVO = customerInfo.getContent();
		Assert.notNull(customerVO, "客户信息为空！");
		// Only the category code of the customer decides the result.
		return CustomerCategoryEnum.INTERNAL_COMPANY.getCode().equals(customerVO.getCustomerCategory());
	}

	/**
	 * 校验入参
	 *
	 * @param requestDTO
	 * @param oldSalesBill
	 * @return
	 */
	private ApiResponse<Long> checkParam(FcSalesBillRequestDTO requestDTO, FcSalesBill oldSalesBill) {
		// 操作处理校验
		if (requestDTO.getType() != null && oldSalesBill != null) {
			// Status rules for a follow-up operation apply only to existing bills. A new bill, or
			// a save without a type, instead needs at least one expense line.
			FcSalesBillDTO fcSalesBillDTO = requestDTO.getFcSalesBillDTO();

			// 发起对账
			if (FcSalesBillEnums.OperatoinTypeEnum.RECONCILIATION_INITIATE.getValue().equals(requestDTO.getType())) {
				// Starting reconciliation needs the request to say the customer reconciles, and
				// the stored customer status to be unconfirmed or difference-feedback.
				if ((!FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBillDTO.getIsCusReconciliation()))
						|| (!FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue().equals(oldSalesBill.getCusBillStatus())
						&& !FcSalesBillEnums.CusBillStatusEnum.DIFF_FEEDBACK.getValue().equals(oldSalesBill.getCusBillStatus()))) {
					return ApiResponse.failed("“客户对账状态”为“未确认/差异反馈”且“需客户对账=是”时才可发起对账！");
				}
			}
			// 提交审核
			else if (FcSalesBillEnums.OperatoinTypeEnum.AUDIT_COMMIT.getValue().equals(requestDTO.getType())) {
				// Submitting for audit needs a stored audit status of waiting or rejected. The
				// request must also either not require customer reconciliation, or require it
				// while the stored customer status is confirmed.
				if ((!AuditStatusEnum.WAIT_AUDIT.getCode().equals(oldSalesBill.getAuditStatus())
						&& !AuditStatusEnum.REJECT_AUDIT.getCode().equals(oldSalesBill.getAuditStatus()))
						|| ((!FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBillDTO.getIsCusReconciliation())
						|| !FcSalesBillEnums.CusBillStatusEnum.CUS_CONFIRM.getValue().equals(oldSalesBill.getCusBillStatus()))
						&& !FcCommonEnum.YesOrNoEnum.NO.getValue().equals(fcSalesBillDTO.getIsCusReconciliation()))) {
					return ApiResponse.failed("“账单审核状态”为“未审核/审核驳回”时 "
							+ "且（需客户对账=“否” 或者 需客户对账=“是”时，客户对账状态=“已确认”）才可提交审核");
				}
			}
			// 审核账单
			else if (FcSalesBillEnums.OperatoinTypeEnum.AUDIT_BILLS.getValue().equals(requestDTO.getType())) {
				// Auditing needs the DO_AUDIT status. cusConfirmBill sets that status when the
				// customer confirms.
				if (!AuditStatusEnum.DO_AUDIT.getCode().equals(oldSalesBill.getAuditStatus())) {
					return ApiResponse.failed("“账单审核状态”为“待审核”时才可审核账单！");
				}
			}
			// 还款确认
			else if (FcSalesBillEnums.OperatoinTypeEnum.REPAYMENT_CONFIRMATION.getValue().equals(requestDTO.getType())) {
				// Repayment confirmation repeats the gate that checkRepaymentConfirmation enforces
				// again later: creditDue not zero, the bill audited and still unpaid.
				if (oldSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) == 0
						|| !AuditStatusEnum.AUDITED.getCode().equals(oldSalesBill.getAuditStatus())
						|| !FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue().equals(oldSalesBill.getRepaymentStatus())) {
					return ApiResponse.failed("信用应还款不等于0 且 “账单审核状态”为“已审核”状态且“还款状态”为“未还款”时，才允许还款确认！");
				}
			}
		} else if (CollUtil.isEmpty(requestDTO.getArExpenseDetailList())) {
			return ApiResponse.failed("请先加入应收费用！");
		}
		// The repayment date may be set only on a bill that is already audited. A new bill may
		// never carry one.
		Date repaymentDate = requestDTO.getFcSalesBillDTO().getRepaymentDate();
		if (oldSalesBill != null) {
			if (!AuditStatusEnum.AUDITED.getCode().equals(oldSalesBill.getAuditStatus())) {
				if (repaymentDate != null) {
					return ApiResponse.failed("当前账单不是已审核状态，不允许编辑还款时间！");
				}
			}
		} else {
			if (repaymentDate != null) {
				return ApiResponse.failed("账单审核前不允许编辑还款时间！");
			}
		}
		// 还款日期不能小于审核日期
		if (repaymentDate != null  && oldSalesBill.getAuditTime() != null && repaymentDate.getTime() < DateUtil.getStartOfDay(oldSalesBill.getAuditTime()).getTime() ) {
			return ApiResponse.failed("还款日期不能小于审核日期，请检查！");
		}

		List<FcSalesBillArExpenseDetailDTO> expenseDetailDTOS = requestDTO.getArExpenseDetailList();
		if (CollectionUtils.isNotEmpty(expenseDetailDTOS)) {
			// An existing bill that no longer allows expense edits skips the expense checks. Its
			// lines are ignored later by fillArExpenseDetail as well.
			if (requestDTO.getFcSalesBillDTO().getId() != null && !isOperaExpense(oldSalesBill)) {
				return ApiResponse.success();
			}
			// The set and map are both keyed by expense id. The set finds duplicates in one pass,
			// and the map gives the repository the bill numbers for its cross-bill check.
			Set<Long> fcArExpenseIdSet = new HashSet<>(expenseDetailDTOS.size());
			BigDecimal arExpenseTotalMoney = new BigDecimal(0);
			Map<Long, String> arExpenseDetailMap = new HashMap<>(expenseDetailDTOS.size());
			for (FcSalesBillArExpenseDetailDTO arExpenseDTO : expenseDetailDTOS) {
				String billNo = arExpenseDTO.getBillNo();
				// A repeated expense id in one request is rejected, and the message names the
				// offending bill number.
				if (!fcArExpenseIdSet.add(arExpenseDTO.getFcArExpenseId())) {
					return ApiResponse.failed(billNo + "应收费用明细不能重复添加，无法操作");
				}
				arExpenseDetailMap.put(arExpenseDTO.getFcArExpenseId(), arExpenseDTO.getFcArExpenseBillNo());
				// The bill total is the signed sum of settlement money. For example, 100 and -30
				// give 70. This differs from the absolute-value sum used when matching flows.
				arExpenseTotalMoney = arExpenseTotalMoney.add(arExpenseDTO.getSettlementMoney());
				if (!FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(arExpenseDTO.getCheckStatus())) {
					return ApiResponse.failed(billNo + "应收费用明细的审核状态不是已审核，无法操作");
				}
				// Only SALE order expenses must use cash settlement. Other order types pass this
				// rule whatever their settlement way.
				if (!SettleTypeEnum.CASH.getCode().equals(arExpenseDTO.getSettlementWay()) && OrderTypeEnum.SALE.getCode().equals(arExpenseDTO.getOrderType())) {
					return ApiResponse.failed(billNo + "应收销售费用明细的结算方式不是现结，无法操作");
				}
			}

			// The total is written onto the request DTO here, and fillSalesBill later copies it
			// into the entity.
			requestDTO.getFcSalesBillDTO().setBillTotalMoney(arExpenseTotalMoney);
			// The repository checks whether these expenses are already linked to another bill. The
			// current bill id is passed so that links to this same bill are allowed.
			ApiResponse<Long> checkExpense = salesBillArExpenseDetailService.checkRepeatArExpenseDetail(fcArExpenseIdSet, arExpenseDetailMap, requestDTO.getFcSalesBillDTO().getId());
			if (!checkExpense.isSuccess()){
				return checkExpense;
			}
		}

		return ApiResponse.success();
	}

	/**
	 * 是否操作应收费用明细的状态判断
	 *
	 * @param salesBill
	 * @return
	 */
	private boolean isOperaExpense(FcSalesBill salesBill) {
		// Without customer reconciliation, edits follow the audit status: allowed while waiting
		// for audit or after a rejection.
		if (FcCommonEnum.YesOrNoEnum.NO.getValue().equals(salesBill.getIsCusReconciliation())) {
			return AuditStatusEnum.WAIT_AUDIT.getCode().equals(salesBill.getAuditStatus()) || AuditStatusEnum.REJECT_AUDIT.getCode().equals(salesBill.getAuditStatus());
		}
		// Any other reconciliation value, null included, makes the customer status decide: allowed
		// while unconfirmed or after difference feedback.
		return FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue().equals(salesBill.getCusBillStatus()) || FcSalesBillEnums.CusBillStatusEnum.DIFF_FEEDBACK.getValue().equals(salesBill.getCusBillStatus());
	}

	/**
	 * 是否操作实收明细的状态判断
	 *
	 * @param salesBill
	 * @return
	 */
	private boolean isOperaRegister(FcSalesBill salesBill) {
		// 还款状态=未还款 且 账单审核状态=已审核 且信用应还款≠0
		return salesBill.getCreditDue().compareTo(BigDecimal.ZERO) != 0
				&& AuditStatusEnum.AUDITED.getCode().equals(salesBill.getAuditStatus())
				&& FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue().equals(salesBill.getRepaymentStatus());
	}

	/**
	 * 销售账单详情
	 *
	 * @param dto
	 * @return
	 */
	public ApiResponse<SalesBillVO> querySalesBillDetail(FcSalesBillRequestDTO dto) {
		if (log.isDebugEnabled()) {
			log.debug("销售账单详情入参:{}", JSON.toJSONString(dto));
		}
		Long salesBillId = dto.getId();
		FcSalesBill fcSalesBill = salesBillService.getById(salesBillId);
		// A missing bill yields an empty view object, not an error.
		if (ObjectUtils.isEmpty(fcSalesBill)) {
			return ApiResponse.success(new SalesBillVO());
		}

		SalesBillVO salesBillVO = new SalesBillVO();
		BeanUtils.copyProperties(fcSalesBill, salesBillVO);
		// creditDue goes through BigDecimalUtils.getValue, while the available amount is
		// recomputed live rather than read from the stored bill.
		salesBillVO.setCreditDue(BigDecimalUtils.getValue(salesBillVO.getCreditDue()));
		salesBillVO.setAvailableAmount(getTotAvailableAmount(fcSalesBill.getCusCustomerId(), fcSalesBill.getMdmBelongCompanyId(), fcSalesBill.getCurrencyType()));
		//获取附件集合
		List<FcRegisterFile> fileList = fcRegisterFileService.queryByBusinessIdAndType(dto.getId(), BusinessTypeEnum.SALES_BILL_CASH.getCode());
		if (CollectionUtils.isNotEmpty(fileList)) {
			salesBillVO.setFileVOList(BeanConvertUtil.convertList(fileList, FcRegisterFileVO.class));
		}

		//获取销售账单应收费用明细 拼接费用来源
		queryFcSalesBillArExpenseDetail(salesBillVO);

		//获取销售账单实收明细
		queryFcSalesBillFrRegisterDetail(salesBillVO);

		//获取销售账单显示账户明细
		queryFcSalesBillAccountFtpDetail(salesBillVO);

		return ApiResponse.success(salesBillVO);
	}

	/**
	 * 获取销售账单显示账户明细
	 * @param salesBillVO
	 */
	private void queryFcSalesBillAccountFtpDetail(SalesBillVO salesBillVO) {
		List<SalesBillDetailVO> billDetailVOList = Lists.newArrayList();
		List<FcSalesBillAccountFtp> billAccountFtpList = fcSalesBillAccountFtpService.queryFcSalesBillAccountFtpByBill(salesBillVO.getId());
		if (CollectionUtils.isNotEmpty(billAccountFtpList)) {
			// The display rows hold only the flow ids. The full source flows are loaded by those
			// ids for the flow list.
			List<Long> ftpIds = billAccountFtpList.stream().map(FcSalesBillAccountFtp::getFcAccountFtpId).toList();
			List<FcAccountFtp> fcAccountFtps = fcAccountFtpService.listByIds(ftpIds);

			List<FcAccountFtpVO> accountFtpVOList = BeanConvertUtil.convertList(fcAccountFtps, FcAccountFtpVO.class);
			salesBillVO.setFcAccountFtpVOList(accountFtpVOList);

			// Rows are grouped by platform account code and summed per group into one summary
			// line. For example, rows of 50 and 30 under one code give a single line of 80.
			Map<String, List<FcSalesBillAccountFtp>> accountFtpMap = billAccountFtpList.stream().collect(Collectors.groupingBy(FcSalesBillAccountFtp::getFcPlatformAccountCode));
			accountFtpMap.forEach((platformAccountCode, accountFtp)->{
				SalesBillDetailVO billDetailVO1 = new SalesBillDetailVO();
				BigDecimal amount = accountFtp.stream().map(FcSalesBillAccountFtp::getPaymentsAmount).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
				billDetailVO1.setAmount(BigDecimalUtils.getValue(amount));
				billDetailVO1.setPayWayDesc(AccountTypeEnum.getPayWayDescByCode(platformAccountCode));
				billDetailVOList.add(billDetailVO1);
			});

		}
		// A non-zero otherAmount adds one extra summary line after the account lines. A zero or
		// null amount adds none.
		BigDecimal otherAmount = salesBillVO.getOtherAmount();
		if (otherAmount != null && otherAmount.compareTo(BigDecimal.ZERO) != 0) {
			SalesBillDetailVO billDetailVO = new SalesBillDetailVO();
			billDetailVO.setFcPlatformAccountName("其他应收金额");
			billDetailVO.setAmount(BigDecimalUtils.getValue(otherAmount));
			billDetailVO.setPayWayDesc("其他应收金额");
			billDetailVOList.add(billDetailVO);
		}
		salesBillVO.setSalesBillDetailVOList(billDetailVOList);
	}

	/**
	 * 获取销售账单应收费用明细
	 *
	 * @param salesBillVO
	 */
	private void queryFcSalesBillArExpenseDetail(SalesBillVO salesBillVO) {
		// 查询中间表
		List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.querySalesBillById(salesBillVO.getId());
		// A bill with no linked expenses leaves the expense list unset on the view.
		if (CollectionUtils.isEmpty(fcSalesBillArExpenseDetails)) {
			return;
		}
		// toMap throws if two links share an expense id. checkParam rejects such duplicates when
		// the bill is saved.
		Map<Long, FcSalesBillArExpenseDetail> detailMap = fcSalesBillArExpenseDetails.stream().collect(Collectors.toMap(FcSalesBillArExpenseDetail::getFcArExpenseId, Function.identity()));

		//查询应收费用
		List<FcArExpense> fcArExpenseList;
		// Internal bills read their expenses from the internal table and convert them to the
		// common expense type, so the rest of the method treats both the same.
		if (BillTypeEnum.INTERNAL.getCode().equals(salesBillVO.getBillType())) {
			List<FcArExpenseInternal> fcArExpenseInternals = fcArExpenseInternalService.listByIds(detailMap.keySet());
			fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseInternals, FcArExpense.class);
		} else {
			fcArExpenseList = fcArExpenseService.listByIds(detailMap.keySet());
		}

		// 处理拼接费用来源
		String mdmExpenseCode = "";
		List<FcArExpenseVO> fcArExpenseVOS = BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseVO.class);
		for (FcArExpenseVO fcArExpense : fcArExpenseVOS) {
			// The group expense code is read from system config for each expense. The last
			// non-empty value read is the one compared below.
			String systemConfig = mdmAdapter.selectMdmSystemConfig("BILL_EXPENSE_CODE_LIST");
			if (StringUtils.isNotEmpty(systemConfig)) {
				SystemConfigCommonDTO commonDTO = JSONObject.parseObject(systemConfig, SystemConfigCommonDTO.class);
				mdmExpenseCode = commonDTO.getBillForGroup();
			}
			// Only expenses that have a link row get the link ids, formatted money and a merge
			// sign.
			if (detailMap.containsKey(fcArExpense.getId())) {
				FcSalesBillArExpenseDetail arExpenseDetail = detailMap.get(fcArExpense.getId());
				fcArExpense.setFcSalesBillArExpenseDetailId(arExpenseDetail.getId());
				fcArExpense.setFcArExpenseId(arExpenseDetail.getFcArExpenseId());
				fcArExpense.setFcArExpenseBillNo(fcArExpense.getBillNo());
				fcArExpense.setSettlementPrice(BigDecimalUtils.getValue(fcArExpense.getSettlementPrice()));
				fcArExpense.setSettlementMoney(BigDecimalUtils.getValue(fcArExpense.getSettlementMoney()));

				//单据类型=销售单时，合并标记=出库结果通知单编号，单据类型=售后时，合并标记=来源单据号，其余合并标记=应收费用编号，
				//若费用编码=费用编码集合（集团代垫）时，合并标记为应收费用编号
				if (FcConstants.sourceBillForOrder.contains(fcArExpense.getSourceBill())) {
					// The merge sign comes from the source kind: order expenses use sgOutResultNo,
					// after-sale ones use the source bill number, and all others use their own
					// bill number.
					fcArExpense.setMergeSign(fcArExpense.getSgOutResultNo());
				} else if (FcConstants.sourceBillForAfterSale.contains(fcArExpense.getSourceBill())) {
					fcArExpense.setMergeSign(fcArExpense.getSourceBillNo());
				} else {
					fcArExpense.setMergeSign(fcArExpense.getBillNo());
				}
				// This override runs last, so an expense with the configured group code always
				// merges by its own bill number, whatever its source.
				if (mdmExpenseCode.equals(fcArExpense.getMdmExpenseCode())) {
					fcArExpense.setMergeSign(fcArExpense.getBillNo());
				}
			}
		}
		salesBillVO.setFcApExpenseVOList(fcArExpenseVOS);
	}

	/**
	 * 查询所有实收登记明细
	 *
	 * @param salesBillVO
	 */
	private void queryFcSalesBillFrRegisterDetail(SalesBillVO salesBillVO) {
		List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails = salesBillFrRegisterDetailService.querySalesBillById(salesBillVO.getId());
		if (CollectionUtils.isEmpty(fcSalesBillFrRegisterDetails)) {
			return;
		}
		// Links are keyed by receipt-register id, so each register loaded below can find its link
		// row.
		Map<Long, FcSalesBillFrRegisterDetail> map = fcSalesBillFrRegisterDetails.stream().collect(Collectors.toMap(FcSalesBillFrRegisterDetail::getFcFrRegisterId, Function.identity()));
		List<FcFrRegister> registerList = fcFrRegisterService.listByRegisterIds(Lists.newArrayList(map.keySet()));

		List<FcFrRegisterVO> fcFrRegisterVOList = new ArrayList<>(registerList.size());
		for (FcFrRegister fcFrRegister : registerList) {
			FcFrRegisterVO fcFrRegisterVO = new FcFrRegisterVO();
			BeanConvertUtil.copyProperties(fcFrRegister, fcFrRegisterVO);
			fcFrRegisterVOList.add(fcFrRegisterVO);
			FcSalesBillFrRegisterDetail fcSalesBillFrRegisterDetail = map.get(fcFrRegister.getId());
			BigDecimal availableAmount = BigDecimalUtils.nullToZero(fcFrRegisterVO.getAvailableAmount());
			fcFrRegisterVO.setAvailableAmount(availableAmount);
			// A register with no link row keeps a null id, with the register id kept separately. A
			// linked one takes the link row's id, write-off money and audit fields.
			if (fcSalesBillFrRegisterDetail == null) {
				fcFrRegisterVO.setId(null);
				fcFrRegisterVO.setFcFrRegisterId(fcFrRegister.getId());
			} else {
				fcFrRegisterVO.setId(fcSalesBillFrRegisterDetail.getId());
				fcFrRegisterVO.setArExpenseId(fcSalesBillFrRegisterDetail.getFcFrRegisterId());
				fcFrRegisterVO.setFcFrRegisterId(fcSalesBillFrRegisterDetail.getFcFrRegisterId());
				fcFrRegisterVO.setWriteOffMoney(fcSalesBillFrRegisterDetail.getWriteOffMoney());
				fcFrRegisterVO.setSysCompanyId(fcSalesBillFrRegisterDetail.getSysCompanyId());
				fcFrRegisterVO.setSysDepartId(fcSalesBillFrRegisterDetail.getSysDepartId());
				fcFrRegisterVO.setCreateUserId(fcSalesBillFrRegisterDetail.getCreateUserId());
				fcFrRegisterVO.setCreateUserName(fcSalesBillFrRegisterDetail.getCreateUserName());
				fcFrRegisterVO.setOwnerUserId(fcSalesBillFrRegisterDetail.getOwnerUserId());
				fcFrRegisterVO.setOwnerUserName(fcSalesBillFrRegisterDetail.getOwnerUserName());
				fcFrRegisterVO.setCreateTime(fcSalesBillFrRegisterDetail.getCreateTime());
				fcFrRegisterVO.setUpdateTime(fcSalesBillFrRegisterDetail.getUpdateTime());
				fcFrRegisterVO.setUpdateUserId(fcSalesBillFrRegisterDetail.getUpdateUserId());
				fcFrRegisterVO.setUpdateUserName(fcSalesBillFrRegisterDetail.getUpdateUserName());
				fcFrRegisterVO.setIsDelete(fcSalesBillFrRegisterDetail.getIsDelete());
			}
			fcFrRegisterVO.setFcFrRegisterBillNo(fcFrRegisterVO.getBillNo());
		}
		//可用金额处理
		if (salesBillVO.getCreditDue().compareTo(BigDecimal.ZERO) < 0){
			List<FcFrRegisterDTO> registerDTOList = fcFrRegisterService.queryRegisterAvailableAmount(Lists.newArrayList(map.keySet()));
			if (CollectionUtils.isNotEmpty(registerDTOList)) {
				Map<Long, BigDecimal> availableAmountMap = registerDTOList.stream().collect(Collectors.toMap(FcFrRegisterDTO::getId, FcFrRegisterDTO::getAvailableAmount));
				fcFrRegisterVOList = fcFrRegisterVOList.stream().filter(o->availableAmountMap.containsKey(o.getFcFrRegisterId())).toList();
				fcFrRegisterVOList.forEach(o->o.setAvailableAmount(availableAmountMap.get(o.getFcFrRegisterId()).negate()));
			}
		}else {
			// For zero or positive creditDue, the available amount is the register's outstanding
			// unverified money.
			fcFrRegisterVOList.forEach(o->o.setAvailableAmount(o.getShouldUnVerificationMoney()));
		}

		salesBillVO.setFcFrRegisterVOList(fcFrRegisterVOList);
	}

	/**
	 * 现结账单实收引入
	 *
	 * @param queryDTO
	 * @return
	 */
	public ApiResponse<List<FcFrRegisterVO>> queryFrRegisterListBySalesBillXj(FcFrRegisterDTO queryDTO) {
		// The bill must exist, because its customer, company, currency and creditDue define the
		// search.
		FcSalesBill salesBill = salesBillService.getById(queryDTO.getSalesBillId());
		AssertUtils.isTrue(salesBill != null, "销售账单不存在，请刷新页面！");

		//赋默认条件
		defaultParams(queryDTO, salesBill);
		//单据编号、流水号列 处理
		ParameterColumnHandler.convertParameter(queryDTO, COLUMN_LIST);

		// The empty list is returned whenever nothing matches, so callers never get null.
		List<FcFrRegisterVO> registerVOList = Lists.newArrayList();
		List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFrRegisterListByCondition(queryDTO);
		if (CollectionUtils.isEmpty(fcFrRegisterList)) {
			return ApiResponse.success(registerVOList);
		}

		// These ids drive the available-amount, frozen-amount and operation-detail lookups below.
		List<Long> registerIds = fcFrRegisterList.stream().map(FcFrRegister::getId).toList();
		//可用金额处理
		if (salesBill.getCreditDue().compareTo(BigDecimal.ZERO) < 0) {
			// With a negative creditDue, only registers that have an available-amount record are
			// kept. If none have one, the result is empty.
			List<FcFrRegisterDTO> registerDTOList = fcFrRegisterService.queryRegisterAvailableAmount(registerIds);
			if (CollectionUtils.isEmpty(registerDTOList)) {
				return ApiResponse.success(registerVOList);
			}
			Map<Long, BigDecimal> availableAmountMap = registerDTOList.stream().collect(Collectors.toMap(FcFrRegisterDTO::getId, FcFrRegisterDTO::getAvailableAmount));
			List<FcFrRegister> registerList = fcFrRegisterList.stream().filter(o -> availableAmountMap.containsKey(o.getId())).toList();
			registerVOList = BeanConvertUtil.convertList(registerList, FcFrRegisterVO.class);
			// The available amount is negated for display, the same as in the bill detail view.
			registerVOList.forEach(o -> o.setAvailableAmount(availableAmountMap.get(o.getId()).negate()));
		} else {
			// For zero or positive creditDue, the registers are queried again by id to get their
			// outstanding unverified money, which becomes the available amount.
			List<FcFrRegister> list = fcFrRegisterService.queryRegisterShouldUnVerificationMoney(null, null,
					null, registerIds);
			registerVOList = BeanConvertUtil.convertList(list, FcFrRegisterVO.class);
			registerVOList.forEach(o -> o.setAvailableAmount(o.getShouldUnVerificationMoney()));
		}

		//查询实收占用金额
		Map<Long, BigDecimal> frozenMap = Maps.newHashMap();
		// Frozen amounts are requested for all found registers in one call. A register missing
		// from the reply shows zero below.
		FcAccountFtpQueryDTO dto = new FcAccountFtpQueryDTO();
		dto.setFcFrRegisterIdList(registerIds);
		ApiResponse<List<FcAccountAmountVO>> response = fcAccountFtpBiz.queryAccountFtp(dto);
		List<FcAccountAmountVO> accountAmountVOList = response.getContent();
		if (CollUtil.isNotEmpty(accountAmountVOList)) {
			// toMap needs one frozen-amount record per register id, or it throws.
			frozenMap = accountAmountVOList.stream().collect(Collectors.toMap(FcAccountAmountVO::getFcFrRegisterId,FcAccountAmountVO::getFrozenAmount));
		}

		//查询操作明细，计算累计退货金额、累计挂账金额
		Map<Long, List<FcFrRegisterDetail>> detailMap = Maps.newHashMap();
		List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService.queryByFrRegisterIds(registerIds);
		if (CollUtil.isNotEmpty(fcFrRegisterDetailList)) {
			detailMap = fcFrRegisterDetailList.stream().collect(Collectors.groupingBy(FcFrRegisterDetail::getFrRegisterId));
		}

		//查询累计退货金额、累计挂账金额赋值
		for (FcFrRegisterVO o : registerVOList) {
			// Each register gets its frozen amount, or zero when none was returned.
			o.setFrozenAmount(frozenMap.get(o.getId()) != null ? frozenMap.get(o.getId()) : BigDecimal.ZERO);
			if (detailMap.containsKey(o.getId())) {
				List<FcFrRegisterDetail> detailList = detailMap.get(o.getId());

				// 累计退货金额
				List<FcFrRegisterDetail> returnMoneyList = detailList.stream()
						.filter(fcFrRegisterDetailDTO1 -> StringUtils.equals(fcFrRegisterDetailDTO1.getRefundType(), FrRefundTypeEnum.RETURN_MONEY.getCode())).collect(Collectors.toList());
				// Return totals add the verification money of RETURN_MONEY details. For example,
				// -30 and -20 give -50, shown as 50.
				BigDecimal totalReturnMoney = new BigDecimal(BigInteger.ZERO);

				if (CollUtil.isNotEmpty(returnMoneyList)) {

					for (FcFrRegisterDetail fcFrRegisterDetailDTO : returnMoneyList) {
						BigDecimal verificationMoney = fcFrRegisterDetailDTO.getVerificationMoney();
						totalReturnMoney = totalReturnMoney.add(verificationMoney);
					}
				}
				// Both totals are shown as magnitudes, so the sign of the stored detail amounts
				// does not matter.
				totalReturnMoney = totalReturnMoney.abs();


				// 累计挂账金额
				List<FcFrRegisterDetail> onAccountList = detailList.stream()
						.filter(fcFrRegisterDetailDTO1 -> StringUtils.equals(fcFrRegisterDetailDTO1.getRefundType(), FrRefundTypeEnum.ON_ACCOUNT.getCode())).collect(Collectors.toList());
				BigDecimal totalOnAccountMoney = new BigDecimal(BigInteger.ZERO);
				if (CollUtil.isNotEmpty(onAccountList)) {
					for (FcFrRegisterDetail fcFrRegisterDetailDTO : onAccountList) {
						BigDecimal verificationMoney = fcFrRegisterDetailDTO.getVerificationMoney();
						totalOnAccountMoney = totalOnAccountMoney.add(verificationMoney);
					}
				}

				o.setTotalReturnMoney(totalReturnMoney.abs());
				o.setTotalOnAccountMoney(totalOnAccountMoney.abs());
			}
		}
		return ApiResponse.success(registerVOList);
	}

	/**
	 * 默认参数
	 *
	 * @param queryDTO   查询条件
	 * @param salesBill  销售账单实体
	 */
	private void defaultParams(FcFrRegisterDTO queryDTO, FcSalesBill salesBill) {
		// Fixes the search to the bill's customer, company, currency and settle type, whatever the
		// caller set for these.
		queryDTO.setSettlementType(FcFpRegisterEnum.SettlementTypeEnum.CUSTOMER.getValue());
		queryDTO.setSettlementId(salesBill.getCusCustomerId());
		queryDTO.setMdmBelongCompanyId(salesBill.getMdmBelongCompanyId());
		queryDTO.setCurrency(salesBill.getCurrencyType());
		queryDTO.setSettleType(salesBill.getSettleType());
		// When the caller chose no receipt ways, the search defaults to WeChat, Alipay and bank
		// payments.
		if (CollUtil.isEmpty(queryDTO.getReceiptsWayList())) {
			queryDTO.setReceiptsWayList(Lists.newArrayList(PayTypeEnum.WX_PAY.getCode(), PayTypeEnum.ALI_PAY.getCode(),PayTypeEnum.BANK_PAY.getCode()));
		}
		//信用应还款>0 时设置账单类型条件
		if (salesBill.getCreditDue().compareTo(BigDecimal.ZERO) > 0) {
			// The sales-bill type filter is added only when creditDue is positive.
			queryDTO.setSalesBillType(1);
		}
		//按信用应还款金额筛选实收
		queryDTO.setReceiptsMoney(salesBill.getCreditDue());
	}


	/**
	 * 客户确认账单/差异反馈
	 *
	 * @param isPc
	 * @param requestDTO
	 * @param userInfo
	 * @return
	 */
	public ApiResponse<Void> cusConfirmBill(boolean isPc, FcSalesBillRequestDTO requestDTO, LoginUserInfo userInfo) {
		if (log.isDebugEnabled()) {
			log.debug("客户确认账单/差异反馈入参:{}", JSON.toJSONString(requestDTO));
		}
		// The id is needed both for the lock key and to load the bill.
		if (requestDTO.getId() == null) {
			return ApiResponse.failed("销售账单id不能为空！");
		}
		// This lock key is shared by cusConfirmBill, yetInvoice and repaymentConfirmation, so the
		// three never act on one bill at once.
		String lockKey = "fc:fc_sales_bill:xj" + requestDTO.getId();
		RedisReentrantLock lock = null;
		String orderNo = null;
		try {
			// The PC and other clients get different messages for the same failed status check.
			String errorMsg = isPc ? "当前状态不允许操作！" : "“客户对账状态”为“对账中”且“需客户对账=是”时才可执行此操作！";
			// Taking the lock fails with the busy message when another operation holds it. lock
			// then stays null, and finally releases nothing.
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(requestDTO.getId());
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			orderNo = fcSalesBill.getSalesBillCode();
			// The action is allowed only while the bill requires customer reconciliation and is in
			// the checking-accounts state.
			Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBill.getIsCusReconciliation())
					&& FcSalesBillEnums.CusBillStatusEnum.CHECKING_ACCOUNTS.getValue().equals(fcSalesBill.getCusBillStatus()), errorMsg);

			FcSalesBill updateBill = new FcSalesBill();
			updateBill.setId(requestDTO.getId());
			// The request type becomes the new customer status directly. Any type other than
			// CUS_CONFIRM is handled as difference feedback below.
			updateBill.setCusBillStatus(requestDTO.getType());
			String title;
			String content;
			// 确认账单
			if (FcSalesBillEnums.CusBillStatusEnum.CUS_CONFIRM.getValue().equals(requestDTO.getType())) {
				// Confirmation moves the bill to DO_AUDIT and records the submitter. This is the
				// state that checkParam requires before AUDIT_BILLS.
				updateBill.setAuditStatus(AuditStatusEnum.DO_AUDIT.getCode());//待审核
				updateBill.setSubmitUserId(userInfo.getUserId());
				updateBill.setSubmitUserName(userInfo.getFullName());
				updateBill.setSubmitTime(new Date());
				title = isPc ? "确认账单-PC端" : "确认账单-BA端";
				content = isPc ? "确认账单-PC端" : "确认账单-BA端";
			} 	// 差异反馈
			else {
				String cusFeedback = fcSalesBill.getCusFeedback();
				// Feedback is prepended. The new text is the current minute, a space, the remark,
				// then '； ' and the older feedback, if there is any.
				String oldCusFeedback =	StringUtils.isEmpty(cusFeedback)?"":"； "+ cusFeedback;
				updateBill.setCusFeedback(DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm")+" "+ requestDTO.getRejectRemark() + oldCusFeedback);
				title = isPc ? "差异反馈-PC端" : "差异反馈-BA端";
				content = DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm")+" " +requestDTO.getRejectRemark();
			}
			// Only the changed fields and the update audit values are written, because updateBill
			// starts empty apart from its id.
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);
			salesBillService.updateById(updateBill);
			// 添加操作日志
			InnerLog.addLog(fcSalesBill.getId(), content, InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(),
					null, title);
		} catch (Exception e){
			log.error("客户确认账单/差异反馈异常,单号:{},异常信息:{}",orderNo, AssertUtils.getExceptionMsg(e));
			// Unlike saveOrUpdate, failures here become a failed response instead of an error.
			return ApiResponse.failed(e.getMessage());
		} finally {
			// The lock is released only if it was taken, whether the method succeeded or failed.
			if (lock != null){
				FcRedisLockUtil.unlock(lock, lockKey, log,this.getClass().getName());
			}
		}
		return ApiResponse.success();
	}

	/**
	 * 开票完成
	 *
	 * @param requestDTO
	 * @return
	 */
	public ApiResponse<Void> yetInvoice(FcSalesBillRequestDTO requestDTO) {
		if (log.isDebugEnabled()) {
			log.debug("开票完成入参:{}", JSON.toJSONString(requestDTO));
		}
		if (requestDTO.getId() == null) {
			return ApiResponse.failed("销售账单id不能为空！");
		}
		String lockKey = "fc:fc_sales_bill:xj" + requestDTO.getId();
		RedisReentrantLock lock = null;
		String orderNo = null;
		try {
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(requestDTO.getId());
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			orderNo = fcSalesBill.getSalesBillCode();
			//1、判断是否开启 开票申请按钮，开票申请=是 且 账单总金额>0  且开票状态=开票申请中
			String configValue = synTableRedisRepository.getSystemConfigValue("billing_application");
			// Completing an invoice needs the billing_application config set to YES, a positive
			// bill total and the invoice-application status.
			Assert.isTrue(FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(configValue) && fcSalesBill.getBillTotalMoney().compareTo(BigDecimal.ZERO) > 0 &&
					FcSalesBillEnums.BillInvoiceStatusEnum.INVOICING.getValue().equals(fcSalesBill.getBillInvoiceStatus()), "账单总金额>0且开票状态=“开票申请中”时才可开票完成！");
			//2、必须上传发票附件
			List<FcRegisterFile> fileList = fcRegisterFileService.queryByBusinessIdAndType(requestDTO.getId(), BusinessTypeEnum.SALES_BILL_CASH.getCode());
			// At least one attachment stored under the bill and SALES_BILL_CASH is required.
			Assert.isTrue(CollectionUtils.isNotEmpty(fileList), "请先上传发票附件！");
			//3、操作现结-应收费用 ，将费用的发票状态=银行已付
			List<FcArExpense> updateList = null;
			List<FcSalesBillArExpenseDetail> detailList = salesBillArExpenseDetailService.querySalesBillById(requestDTO.getId());
			if (CollectionUtils.isNotEmpty(detailList)) {
				// Null expense ids are dropped before the expenses are loaded.
				List<Long> expenseIds = detailList.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).filter(Objects::nonNull).toList();
				// Internal bills read their expenses from the internal table, as the bill's details do.
				List<FcArExpense> expenseList = BillTypeEnum.INTERNAL.getCode().equals(fcSalesBill.getBillType())
						? BeanConvertUtil.convertList(fcArExpenseInternalService.listByIds(expenseIds), FcArExpense.class)
						: fcArExpenseService.listByIds(expenseIds);
				// Each expense is fully invoiced: invoiced money equals its settlement money and
				// the un-invoiced money is zero. A bill with no expense links leaves updateList
				// null.
				updateList = expenseList.stream().map(o -> {
					FcArExpense updateExpense = new FcArExpense();
					updateExpense.setId(o.getId());
					updateExpense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue());
					updateExpense.setYetInvoiceMoney(o.getSettlementMoney());
					updateExpense.setNotInvoiceMoney(BigDecimal.ZERO);
					return updateExpense;
				}).collect(Collectors.toList());
			}
			//4、将账单的开票状态=已开票完成，组装修改数据
			FcSalesBill updateBill = new FcSalesBill();
			updateBill.setId(requestDTO.getId());
			// The new status is set on a bare update object, so fields not set here are left as
			// they are in the stored row.
			updateBill.setBillInvoiceStatus(FcSalesBillEnums.BillInvoiceStatusEnum.YET_INVOICE.getValue());
			// The bill type tells the save which expense table to write.
			updateBill.setBillType(fcSalesBill.getBillType());
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);

			//保存事务
			salesBillService.updateSalesBillAndExpenseInvoiceStatus(updateBill, updateList);
			//添加操作日志
			InnerLog.addLog(fcSalesBill.getId(), "开票完成", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(),
					null, "开票完成");
		} catch (Exception e){
			log.error("开票完成异常,单号:{},异常信息:{}",orderNo, AssertUtils.getExceptionMsg(e));
			// Any failure becomes a failed response, and the lock is still released in finally.
			return ApiResponse.failed(e.getMessage());
		} finally{
			if (lock != null){
				FcRedisLockUtil.unlock(lock, lockKey, log,this.getClass().getName());
			}
		}
		return ApiResponse.success();
	}

	/**
	 * 还款确认
	 *
	 * @param requestDTO
	 * @param loginUserInfo
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<Void> repaymentConfirmation(FcSalesBillRequestDTO requestDTO, LoginUserInfo loginUserInfo) {
		if (log.isDebugEnabled()) {
			log.debug("还款确认入参:{}", JSON.toJSONString(requestDTO));
		}
		if (requestDTO.getId() == null) {
			return ApiResponse.failed("销售账单id不能为空！");
		}
		String lockKey = "fc:fc_sales_bill:xj" + requestDTO.getId();
		RedisReentrantLock lock = null;
		String orderNo = null;
		try {
			// The lock is shared with the other state changes of the same bill.
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(requestDTO.getId());
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			// The bill must still be unpaid. A second confirmation on a repaid bill fails here.
			AssertUtils.isTrue(FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue().equals(fcSalesBill.getRepaymentStatus()),
					"还款状态为“未还款”时，才允许执行此操作");
			orderNo = fcSalesBill.getSalesBillCode();
			List<FcSalesBillFrRegisterDetail> detailList = salesBillFrRegisterDetailService.querySalesBillById(fcSalesBill.getId());
			//发起还款
			boolean isAuto = FcCommonEnum.YesOrNoEnum.YES.getValue().equals(requestDTO.getType());
			// Type YES asks for automatic repayment. Any other value, null included, confirms the
			// write-off lines already stored on the bill.
			if (isAuto) {
				// Automatic repayment needs a bill with no stored lines, a positive creditDue and
				// audited status. It then builds its own lines from the available receipts.
				Assert.isTrue(CollectionUtils.isEmpty(detailList), "已有实收流水记录，无法自动还款！");
				Assert.isTrue(fcSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) > 0 &&
						AuditStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus()), "应还款金额>0且 账单审核状态=“已审核”时才执行自动还款！");
				//自动核销处理
				detailList = autoVerificationRegister(fcSalesBill);
			} else {
				// Manual confirmation needs stored lines, such as those written by saveOrUpdate.
				Assert.isTrue(CollectionUtils.isNotEmpty(detailList), "还款核销明细为空，无需还款确认！");
			}
			//校验数据
			checkRepaymentConfirmation(fcSalesBill, detailList);

			// The lines are converted to the DTO type that chargeOffFrRegister reads.
			List<FcSalesBillFrRegisterDetailDTO> detailDTOList = BeanConvertUtil.convertList(detailList, FcSalesBillFrRegisterDetailDTO.class);
			//调用核销接口
			SalesBillForXjBiz bean = ApplicationContextHelper.getBean(SalesBillForXjBiz.class);
			ApiResponse<Void> response = bean.chargeOffFrRegister(fcSalesBill, detailDTOList);
			// A failed write-off stops the confirmation before any flow is posted or the bill is
			// updated.
			Assert.isTrue(response.isSuccess(), response.getDesc());
			//调用流水
			ApiResponse<Void> accountFtp = bean.createAccountFtp(fcSalesBill, detailList);
			// The flows are posted only after the write-off succeeded. A failure here likewise
			// stops the bill update.
			Assert.isTrue(accountFtp.isSuccess(), accountFtp.getDesc());

			//保存还款核销明细
			//更新账单
			FcSalesBill updateBill = new FcSalesBill();
			updateBill.setId(fcSalesBill.getId());
			updateBill.setRepaymentStatus(FcSalesBillEnums.RepaymentStatusEnum.YET_REPAYMENT.getValue());
			updateBill.setAffirmUserId(loginUserInfo.getUserId());
			updateBill.setAffirmUserName(loginUserInfo.getFullName());
			updateBill.setRepaymentAffirmTime(new Date());
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);
			//事务保存
			salesBillService.updateBillByAutoVerification(updateBill, detailList, isAuto);
			// saveOrUpdate turns this log off, because it writes its own operation log.
			if (requestDTO.getSaveLog()) {
				InnerLog.addLog(fcSalesBill.getId(), (isAuto ? "自动还款-" : "") + "还款确认", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(),
						null, isAuto ? "自动还款" : "还款确认");
			}
		} catch (Exception e){
			log.error("还款确认异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
			AssertUtils.throwMsg(e.getMessage());
		}finally{
			if (lock != null){
				FcRedisLockUtil.unlock(lock, lockKey, log,this.getClass().getName());
			}
		}
		return ApiResponse.success();
	}

	/**
	 * 实收登记自动核销登记金额
	 *
	 * @param fcSalesBill
	 */
	private List<FcSalesBillFrRegisterDetail> autoVerificationRegister(FcSalesBill fcSalesBill) {
		// Fills the write-off lines greedily, in the order the registers come back, until
		// creditDue is covered.
		List<FcSalesBillFrRegisterDetail> registerDetailList = Lists.newArrayList();
		FcFrRegisterDTO queryDTO = new FcFrRegisterDTO();
		//赋默认条件
		defaultParams(queryDTO, fcSalesBill);
		// The bill id is added to the default search conditions for this query.
		queryDTO.setSalesBillId(fcSalesBill.getId());
		List<FcFrRegister> list = fcFrRegisterService.queryFrRegisterListByCondition(queryDTO);
		// With no usable receipts, automatic repayment fails at once.
		AssertUtils.isTrue(CollectionUtils.isNotEmpty(list), "自动核销失败，查询可用实收为空！");

		List<Long> registerIds = list.stream().map(FcFrRegister::getId).toList();
		// The registers are queried again by id to get their outstanding unverified money.
		List<FcFrRegister> registerList = fcFrRegisterService.queryRegisterShouldUnVerificationMoney(null, null,
				null, registerIds);

		//可用余额与应还款金额
		BigDecimal creditDue = fcSalesBill.getCreditDue();
		BigDecimal availableAmount = registerList.stream().map(FcFrRegister::getShouldUnVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
		// The total available money must cover creditDue before any line is built. For example,
		// 130 against 100 passes and 90 fails.
		AssertUtils.isFalse(availableAmount.compareTo(creditDue) < 0, "自动核销失败，可用余额[" + availableAmount + "]不足！");

		for (FcFrRegister dto : registerList) {
			// Registers with nothing outstanding are skipped, and so is every register once the
			// amount left due is no longer positive.
			if(!BigDecimalUtils.greaterThan(dto.getShouldUnVerificationMoney(), BigDecimal.ZERO) ||
					!BigDecimalUtils.greaterThan(creditDue, BigDecimal.ZERO)){
				continue;
			}
			// A register that covers the rest gets a line for exactly the rest, and the loop
			// stops. For example, with creditDue 100 and registers of 60, 0 and 70, the lines are
			// 60 and then 40.
			if (BigDecimalUtils.greaterEqual(dto.getShouldUnVerificationMoney(), creditDue)) {
				FcSalesBillFrRegisterDetail registerDetail = suppRegisterDetail(fcSalesBill.getId(), dto.getId(), dto.getBillNo(), creditDue);
				registerDetailList.add(registerDetail);
				break;
			} else if (BigDecimalUtils.lessThan(dto.getShouldUnVerificationMoney(), creditDue)) {
				FcSalesBillFrRegisterDetail registerDetail = suppRegisterDetail(fcSalesBill.getId(), dto.getId(), dto.getBillNo(), dto.getShouldUnVerificationMoney());
				registerDetailList.add(registerDetail);
				// A register that is smaller than the rest is used in full, and the amount left
				// due drops by that much.
				creditDue = BigDecimalUtil.subtract(creditDue, dto.getShouldUnVerificationMoney());
			}
		}
		// The line totals add up to creditDue, because the coverage check above guarantees enough
		// money.
		return registerDetailList;
	}

	/**
	 * Builds a new write-off line with a fresh id and insert audit values. It is saved later by
	 * updateBillByAutoVerification.
	 */
	private FcSalesBillFrRegisterDetail suppRegisterDetail(Long salesBillId,
														   Long registerId, String registerNo,
														   BigDecimal writeOffMoney) {
		FcSalesBillFrRegisterDetail frRegisterDetail = new FcSalesBillFrRegisterDetail();
		frRegisterDetail.setId(idSequenceGenerator.generateId(FcSalesBillFrRegisterDetail.class));
		frRegisterDetail.setFcFrRegisterId(registerId);
		frRegisterDetail.setFcSalesBillId(salesBillId);
		frRegisterDetail.setFcFrRegisterBillNo(registerNo);
		frRegisterDetail.setWriteOffMoney(writeOffMoney);
		baseDaoInitialService.initialInsertBaseDaoSystemValue(frRegisterDetail);
		return frRegisterDetail;
	}

	/**
	 * 调用流水
	 *
	 * @param fcSalesBill
	 * @param detailList
	 * @return
	 */
	public ApiResponse<Void> createAccountFtp(FcSalesBill fcSalesBill, List<FcSalesBillFrRegisterDetail> detailList) {
		// The registers of all lines are loaded once and mapped by id, so each line can copy its
		// register's number, type, way and serial number.
		List<Long> registerIds = detailList.stream().map(FcSalesBillFrRegisterDetail::getFcFrRegisterId).toList();
		List<FcFrRegister> fcFrRegisters = fcFrRegisterService.listByIds(registerIds);
		// At least one register must exist. A line whose register is missing would fail below when
		// its fields are read.
		Assert.isTrue(CollectionUtils.isNotEmpty(fcFrRegisters), "查询实收为空！");

		List<FcAccountFtpDTO> ftpDTOList = Lists.newArrayList();
		Map<Long, FcFrRegister> registerMap = fcFrRegisters.stream().collect(Collectors.toMap(FcFrRegister::getId, Function.identity()));
		for (FcSalesBillFrRegisterDetail billFrRegisterDetail : detailList) {
			Long fcFrRegisterId = billFrRegisterDetail.getFcFrRegisterId();
			FcFrRegister fcFrRegister = registerMap.get(fcFrRegisterId);
			FcAccountFtpDTO ftpDTO = new FcAccountFtpDTO();
			//组装实收流水数据 付款方式=现结，币种 =账单币种，
			ftpDTO.setPaymentWay(PayTypeEnum.XJ.getCode());
			// Every flow uses the bill's currency and customer.
			ftpDTO.setCurrency(fcSalesBill.getCurrencyType());
			ftpDTO.setCustomerId(fcSalesBill.getCusCustomerId());
			//流水入账规则编码，应还款金额>0=RZGZ050 ，否则=RZGZ070
			if (fcSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) > 0) {
				ftpDTO.setEntryRegulationNo("RZGZ050");
			} else {
				ftpDTO.setEntryRegulationNo("RZGZ070");
			}
			// Each write-off line posts one cash flow of its write-off amount. The entry rule code
			// depends only on whether creditDue is positive.
			ftpDTO.setAmount(billFrRegisterDetail.getWriteOffMoney());
			ftpDTO.setSourceBill(SourceBillEnum.SALES_BILL.getCode());
			ftpDTO.setSourceBillId(fcSalesBill.getId());
			ftpDTO.setSourceBillNo(fcSalesBill.getSalesBillCode());
			//回写实收
			ftpDTO.setFcFrRegisterId(fcFrRegisterId);
			// The flow points back to the receipt register it draws on.
			ftpDTO.setFcFrRegisterNo(fcFrRegister.getBillNo());
			ftpDTO.setPayType(fcFrRegister.getReceiptsType());
			ftpDTO.setPayWay(fcFrRegister.getReceiptsWay());
			ftpDTO.setSerialNo(fcFrRegister.getPaySerialNo());
			ftpDTOList.add(ftpDTO);
		}

		//还款 生成 信用还款流水
		FcAccountFtpDTO ftpDTO = new FcAccountFtpDTO();
		//组装实收流水数据 付款方式=信用金，币种 =账单币种，
		ftpDTO.setPaymentWay(PayTypeEnum.XY.getCode());
		ftpDTO.setCurrency(fcSalesBill.getCurrencyType());
		ftpDTO.setCustomerId(fcSalesBill.getCusCustomerId());
		// One credit flow for the whole creditDue is added after the per-line flows. Its entry
		// rule also depends on the sign of creditDue.
		ftpDTO.setEntryRegulationNo(fcSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) > 0 ? "RZGZ060" : "RZGZ080");
		// For example, creditDue 100 with lines of 60 and 40 posts three flows: cash 60, cash 40
		// and credit 100.
		ftpDTO.setAmount(fcSalesBill.getCreditDue());//信用应还款金额
		ftpDTO.setSourceBill(SourceBillEnum.SALES_BILL.getCode());
		ftpDTO.setSourceBillId(fcSalesBill.getId());
		ftpDTO.setSourceBillNo(fcSalesBill.getSalesBillCode());
		ftpDTOList.add(ftpDTO);
		// All flows are sent in one call, and its response decides whether repaymentConfirmation
		// goes on.
		return accountFtpBiz.createAccountFtp(ftpDTOList);
	}

	/**
	 * 校验还款确认数据
	 *
	 * @param fcSalesBill
	 * @param detailList
	 */
	private void checkRepaymentConfirmation(FcSalesBill fcSalesBill, List<FcSalesBillFrRegisterDetail> detailList) {
		// The repayment gate from checkParam is checked again here, because the stored bill may
		// have changed since the save.
		Assert.isTrue(fcSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) !=0
				&& AuditStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus())
				&& FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue().equals(fcSalesBill.getRepaymentStatus()),
				"信用应还款不等于0 且 “账单审核状态”为“已审核”状态且“还款状态”为“未还款”时，才允许还款确认！");

		//核销明细金额之和必须=应还款金额
		BigDecimal totWriteOffMoney = detailList.stream().map(FcSalesBillFrRegisterDetail::getWriteOffMoney)
				.filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
		// The write-off lines must add up to creditDue exactly. Null amounts are skipped in the
		// sum.
		Assert.isTrue(totWriteOffMoney.compareTo(fcSalesBill.getCreditDue()) == 0, "核销明细金额之和不等于应还款金额，请检查！");

		//可用金额处理
		List<Long> registerIds = detailList.stream().map(FcSalesBillFrRegisterDetail::getFcFrRegisterId).toList();
		Map<Long, BigDecimal> decimalMap;
		// The sign of creditDue picks which amount the lines are measured against.
		boolean isMoreThanZero = fcSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) > 0;
		if (isMoreThanZero) {
			// For a positive creditDue, each line is capped by its register's outstanding
			// unverified money.
			List<FcFrRegister> fcFrRegisters = fcFrRegisterService.listByIds(registerIds);
			Assert.isTrue(CollectionUtils.isNotEmpty(fcFrRegisters), "核销明细对应的实收登记不存在！");
			decimalMap = fcFrRegisters.stream().collect(Collectors.toMap(FcFrRegister::getId, FcFrRegister::getShouldUnVerificationMoney));
		} else {
			// For a negative creditDue, each line is bounded by the register's available amount
			// from queryRegisterAvailableAmount.
			List<FcFrRegisterDTO> registerDTOList = fcFrRegisterService.queryRegisterAvailableAmount(registerIds);
			Assert.isTrue(CollectionUtils.isNotEmpty(registerDTOList), "核销明细对应的实收登记不存在！");
			decimalMap = registerDTOList.stream().collect(Collectors.toMap(FcFrRegisterDTO::getId, FcFrRegisterDTO::getAvailableAmount));
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (FcSalesBillFrRegisterDetail billFrRegisterDetail : detailList) {
			BigDecimal writeOffMoney = billFrRegisterDetail.getWriteOffMoney();
			// A line whose register is missing from the map always fails, and its message shows a
			// null limit.
			BigDecimal bigDecimal = decimalMap.get(billFrRegisterDetail.getFcFrRegisterId());
			if (isMoreThanZero) {
				// For a positive creditDue, a line passes when its write-off is at or below the
				// outstanding money. For example, 60 against 80 passes and 90 against 80 fails.
				if (bigDecimal != null && writeOffMoney.compareTo(bigDecimal) <= 0) {
					continue;
				}
				stringBuilder.append("还款核销明细[").append(billFrRegisterDetail.getFcFrRegisterBillNo()).append("]的本次核销金额：").append(writeOffMoney).append("，大于可用金额：").append(bigDecimal).append("，请检查！");

			} else {
				// For a negative creditDue, a line passes when its write-off is at or above the
				// negated available amount. For example, with 80 available the bound is -80, so
				// -50 passes and -90 fails.
				if (bigDecimal != null && writeOffMoney.compareTo(bigDecimal.negate()) >= 0) {
					continue;
				}
				stringBuilder.append("还款核销明细[").append(billFrRegisterDetail.getFcFrRegisterBillNo()).append("]的本次核销金额：").append(writeOffMoney).append("，小于可用金额：").append(bigDecimal).append("，请检查！");
			}
		}
		// Every failing line is gathered into one message, so a single failure lists all bad lines
		// at once.
		Assert.isTrue(StringUtils.isEmpty(stringBuilder.toString()), stringBuilder.toString());
	}
}
