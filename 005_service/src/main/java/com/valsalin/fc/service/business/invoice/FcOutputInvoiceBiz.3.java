package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailListDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceNnDetailDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {

	private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);

	@Autowired
	private FcOutputInvoiceService fcOutputInvoiceService;

	@Autowired
	private BaseDaoInitialService baseDaoInitialService;

	@Autowired
	private IdSequenceGenerator idSequence;

	@Autowired
	private AcquireBillNoUtil acquireBillNoUtil;

	@Autowired
	private FcOutputInvoiceExpenseDetailBiz fcOutputInvoiceExpenseDetailBiz;

	@Autowired
	private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;

	@Autowired
	private FcOutputInvoiceNnDetailBiz fcOutputInvoiceNnDetailBiz;

	@Autowired
	private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;

	@Autowired
	private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;

	@Autowired
	private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;

	@Autowired
	private ScAdapter scAdapter;


	/**
	 * 批量整单红冲
	 */
	@AsyncExec(value = "批量整单红冲异步任务", type = "批量整单红冲异步任务", timeOut = 0)
	public ApiResponse<FcBasicsBatchVO> batchRedWholeInvoice(IdsDTO dto) {
		// An empty id list fails here with IllegalArgumentException before anything is read,
		// locked or written.
		Assert.isTrue(CollUtil.isNotEmpty(dto.getIds()), "发票id不能为空");

		FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
		List<FcBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
		List<Long> successIdList = CollUtil.newArrayList();
		List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.listByIds(dto.getIds());

		// All expense details for the batch are loaded in one query, then split per invoice in the
		// loop, which avoids a query per invoice.
		List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(
				new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
						.in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getIds())
						.eq(BaseDo::getIsDelete, Boolean.FALSE));

		if (dto.getTaskId() != null) {
			// The task total is the number of invoices actually found, not the number of ids sent,
			// so ids with no matching invoice are never counted in the task.
			scAdapter.updateTask(dto.getTaskId(), CollUtil.isNotEmpty(fcOutputInvoiceList) ? (long) fcOutputInvoiceList.size() : 0L);
		}

		List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList();
		//迭代所有需要红冲的单据
		for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
			String lockKey = null;
			RedisReentrantLock lock = null;
			try {
				// The lock is per blue invoice id, so concurrent operations on the same invoice
				// are serialized while different invoices in the batch do not block each other.
				lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
				lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后操作");
				FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();

				//不等于蓝票
				if (!FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("不是正票,不可整单红冲");
					errorMessageList.add(errorMessage);
					saveTaskDetail(dto.getTaskId(), IsDeleteEnum.DISABLE.getCode(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), errorMessage.getMessage());
					continue;
				}

				//状态不等于已开票
				if (!FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus())) {
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("已开票才可整单红冲");
					errorMessageList.add(errorMessage);
					saveTaskDetail(dto.getTaskId(), IsDeleteEnum.DISABLE.getCode(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), errorMessage.getMessage());
					continue;
				}

				//开票金额与未红冲金额不一致时,说明已有明细被红冲,不能进行整单红冲
				if (!BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate())) {
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("发票存在已红冲应收明细,不可整单红冲");
					errorMessageList.add(errorMessage);
					saveTaskDetail(dto.getTaskId(), IsDeleteEnum.DISABLE.getCode(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), errorMessage.getMessage());
					continue;
				}

				// 生成新的红票
				FcOutputInvoice newOutputInvoice = new FcOutputInvoice();
				// 拷贝基本属性
				BeanUtils.copyProperties(fcOutputInvoice, newOutputInvoice
						,
						"remark", "invoiceCode", "invoiceNo", "nnSerialNo", "nnPaperPdfUrl", "nnOfdUrl"
						, "nnPictureUrl", "nnInvoiceCreateTime", "nnStatus", "nnStatusMsg", "nnFailCause"
						, "taxMoney", "exTaxMoney", "invoiceMoney", "nnMsg", "orderNo", "nnPdfUrl"
						, "nnInvoiceTime", "applyStatus"
						, "createUserName", "createTime", "createUserId"
						, "updateUserName", "updateTime", "updateUserId"
						, "sysCompanyId", "sysDepartId"
						, "invoiceKind", "financialConfirmStatus", "financialConfirmTime", "financialConfirmUserId", "financialConfirmUserName");

				// The red invoice gets its own id and bill code and points back to the blue one
				// through blueInvoiceId, blueInvoiceCode and blueInvoiceNo.
				newOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));
				newOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
				// The red invoice starts as not yet invoiced, with invoice type red and red type
				// "red all".
				newOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
				newOutputInvoice.setRedInvoiceType(fcOutputInvoice.getRedInvoiceType());
				newOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue());
				newOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue());
				newOutputInvoice.setBlueInvoiceId(fcOutputInvoice.getId());
				newOutputInvoice.setBlueInvoiceCode(fcOutputInvoice.getInvoiceCode());
				newOutputInvoice.setBlueInvoiceNo(fcOutputInvoice.getInvoiceNo());
				newOutputInvoice.setIsVirtual(fcOutputInvoice.getIsVirtual());
				newOutputInvoice.setIsManual(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());

				//逐票需要添加申请状态和单据状态字段
				if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
					// Per-invoice method: the red invoice begins with no buyer confirmation form
					// and bill status not applied.
					newOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
					newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
				}

				//发票来源为业务员
				newOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.SALESMAN.getValue());
				//不扣款方式
				if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
					// Method ONE: the red invoice is marked non-deducting and also starts as not
					// applied.
					newOutputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
					newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
				}

				// System base values are filled in only after the id is set, so the insert carries
				// both.
				baseDaoInitialService.initialInsertBaseDaoSystemValue(newOutputInvoice);

				//明细
				List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailArrayList = new ArrayList<>();
				// Only this blue invoice's details are taken from the preloaded list. A blue
				// invoice with no details yields an empty list.
				List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailList.stream().filter(item -> item.getFcOutputInvoiceId().equals(fcOutputInvoice.getId())).collect(Collectors.toList());
				for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetails) {
					FcOutputInvoiceExpenseDetail expenseDetail = new FcOutputInvoiceExpenseDetail();
					// Red-deduction amounts are not carried over, and the amount is negated, so a
					// detail of 30.00 becomes -30.00 on the red invoice.
					BeanUtils.copyProperties(fcOutputInvoiceExpenseDetail, expenseDetail, "redDeductibleMoney", "notRedDeductibleMoney");
					expenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
					expenseDetail.setInvoiceMoney(fcOutputInvoiceExpenseDetail.getInvoiceMoney().negate());
					expenseDetail.setFcOutputInvoiceId(newOutputInvoice.getId());
					baseDaoInitialService.initialInsertBaseDaoSystemValue(expenseDetail);
					fcOutputInvoiceExpenseDetailArrayList.add(expenseDetail);
				}

				//整单红冲
				List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailBiz.redWholeInvoice(fcOutputInvoice, newOutputInvoice);

				// The red invoice amount is the sum of the generated line details, skipping null
				// amounts. An empty list gives zero.
				BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
				newOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
				// Nothing is left to red on the blue invoice. After this, a repeat request fails
				// the check above unless the invoice amount is zero.
				fcOutputInvoice.setNotRedDeductibleMoney(new BigDecimal(0));

				fcOutputInvoices.add(fcOutputInvoice);
				fcOutputInvoices.add(newOutputInvoice);
				// Blue update, red insert and both detail lists go through one call, so they are
				// written together for this invoice.
				fcOutputInvoiceService.updateBatch(fcOutputInvoices, fcOutputInvoiceExpenseDetailArrayList, fcOutputInvoiceNnDetails);
				successIdList.add(fcOutputInvoice.getId());

				// One log entry goes on the blue invoice for the red rush, and one on the new red
				// invoice for its creation.
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--整单红冲", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "整单红冲");
				InnerLog.addLog(newOutputInvoice.getId(), "销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");
				String message = "发票【" + fcOutputInvoice.getCode() + "】红冲成功！";
				saveTaskDetail(dto.getTaskId(), IsDeleteEnum.ENABLE.getCode(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), message);
			} catch (Exception e) {
				// IllegalArgumentException comes from business checks and is not logged as an
				// error. Any exception is rethrown and stops the rest of the batch. Invoices
				// handled before it keep their saved changes.
				if (!(e instanceof IllegalArgumentException)) {
					log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
				}
				throw e;
			} finally {
				// 释放锁
				if (null != lock) {
					// Unlock only when the lock was obtained, so a failed lock call does not try
					// to release a lock it never held.
					FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
				}
			}
		}

		// Messages are sent once, after the loop, for every invoice collected in the batch.
		covertMq(fcOutputInvoices, null);
		List<String> status = CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
		//根据发票id查询关联的开票申请Id
		List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus())).map(BaseDo::getId).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
			List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				// Each application's result is recomputed in memory, then all are saved in one
				// batch before the MQ messages go out.
				fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
			}
			fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
			//发送MQ
			fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
		}

		// Error ids come only from the rule checks, one per rejected invoice.
		List<String> ids = errorMessageList.stream().map(FcBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
		fcBasicsBatchVO.setErrorIds(ids);
		fcBasicsBatchVO.setErrorTotal(ids.size());
		fcBasicsBatchVO.setSuccessTotal(successIdList.size());
		// The total is the number of requested ids, so it can exceed success plus errors when some
		// ids match no invoice.
		fcBasicsBatchVO.setTotal(dto.getIds().size());
		fcBasicsBatchVO.setErrorMessageList(errorMessageList);
		return ApiResponse.success(fcBasicsBatchVO);
	}

	private void saveTaskDetail(Long taskId, Integer taskStatus, Long orderId, String orderNo, String message) {
		// Without a task id, the batch runs synchronously and no task detail is recorded.
		if (taskId == null) {
			return;
		}
		TaskDetailDTO detailDTO = new TaskDetailDTO();
		detailDTO.setSysTaskId(taskId);
		// The bill id is stored as text, and a null id becomes the text "null".
		detailDTO.setBillId(orderId + "");
		detailDTO.setBillNo(orderNo);
		detailDTO.setStatus(taskStatus);
		detailDTO.setMessage(message);
		scAdapter.saveTaskDetail(detailDTO);
	}

	/**
	 * 销项发票查看明细
	 */
	public FcOutputInvoiceDetailListDTO invoiceDetailsList(ApiRequest<Void> apiRequest) {
		FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
		FcOutputInvoiceDetailListDTO fcOutputInvoiceDetailsDTO = new FcOutputInvoiceDetailListDTO();
		fcOutputInvoiceDetailsDTO.setId(fcOutputInvoice.getId());
		List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTOS = CollUtil.newArrayList();
		// 判断内部往来的调整
		if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
			fcOutputInvoiceExpenseDetailDTOS = fcOutputInvoiceExpenseDetailBiz.covertDetailsInternal(fcOutputInvoice);
		} else {
			fcOutputInvoiceExpenseDetailDTOS = fcOutputInvoiceExpenseDetailBiz.covertDetails(fcOutputInvoice);
		}
		fcOutputInvoiceDetailsDTO.setOutputInvoiceExpenseDetailList(fcOutputInvoiceExpenseDetailDTOS);

		// Only line details that are not deleted are shown.
		List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.
				list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
						.eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
						.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
		//订单类型为红冲，逐票
		if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())
				&& StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
			//排序
			fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetails.stream().sorted(Comparator.comparing(FcOutputInvoiceNnDetail::getBlueOrderNumber)).collect(Collectors.toList());
		}
		List<FcOutputInvoiceNnDetailDTO> fcOutputInvoiceNnDetailDTOS = BeanConvertUtil.convertList(fcOutputInvoiceNnDetails, FcOutputInvoiceNnDetailDTO.class);
		fcOutputInvoiceDetailsDTO.setOutputInvoiceNnDetailList(fcOutputInvoiceNnDetailDTOS);
		return fcOutputInvoiceDetailsDTO;
	}


}
