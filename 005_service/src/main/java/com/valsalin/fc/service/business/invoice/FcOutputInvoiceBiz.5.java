package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO.ErrorMessage;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceBillStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceNNStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoicingMethodEnum;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {

	private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);

	@Autowired
	private FcOutputInvoiceService fcOutputInvoiceService;
	@Autowired
	private FcOutputInvoiceNnDetailBiz fcOutputInvoiceNnDetailBiz;
	@Autowired
	private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
	@Autowired
	private GateWayWebAuthService gateWayWebAuthService;

	public FcBasicsBatchVO batchInvoiceRedConfirm(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
		FcOutputInvoiceIdsDTO jsonData = apiRequest.getJsonData();
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			// A lock is taken for every requested id before anything is read. If any id is already
			// locked, FcRedisLockUtil.lock throws and the whole batch is rejected. The finally
			// block then releases only the locks acquired so far.
			for (Long id : jsonData.getIds()) {
				final String lockKey = "fc:output_invoice:id:" + id;
				final RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			// Deleted or unknown ids are simply absent here. They count as neither success nor
			// error, so total can be smaller than the number of ids requested.
			List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>()
					.lambda().in(FcOutputInvoice::getId, jsonData.getIds())
					.eq(FcOutputInvoice::getIsDelete, false));
			// All detail rows for the batch are loaded in one query and grouped per invoice in
			// memory below.
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
					.lambda().in(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, jsonData.getIds())
					.eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
			FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
			List<ErrorMessage> errorMessageList = CollUtil.newArrayList();
			List<Long> successIdList = CollUtil.newArrayList();
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
				// Rows with a null invoiceMoney are skipped, so an invoice with no usable details
				// sums to zero.
				BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
						.filter(s -> s.getInvoiceMoney() != null && ObjectUtil.equal(s.getFcOutputInvoiceId(), fcOutputInvoice.getId()))
						.map(FcOutputInvoiceNnDetail::getInvoiceMoney)
						.reduce(BigDecimal.ZERO, BigDecimal::add);
				// The first failing check records one error for the invoice and skips it, so each
				// invoice appears at most once in errorMessageList. Invoices that pass are updated
				// one by one. This is not all-or-nothing: earlier successes stay even if a later
				// invoice fails.
				if (!BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("申请开票金额要与明细总开票金额一致");
					errorMessageList.add(errorMessage);
					continue;
				}
				if (!InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("发票类型”为“红票”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				if (!StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("“开票方式”为“数电”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				if (!StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("“购方已申请红字确认单”为“否”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				// Only the not-applied, apply-failed or NINE bill states may move to APPLYING.
				if (!(InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
						|| InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())
						|| InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()))) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("“红字专票申请状态”为“未申请”或“申请失败”或“作废”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				// A fresh entity carrying only id and billStatus is used so that updateById writes
				// just those columns.
				FcOutputInvoice updateFcOutputInvoice = new FcOutputInvoice();
				updateFcOutputInvoice.setId(fcOutputInvoice.getId());
				updateFcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.APPLYING.getValue());
				fcOutputInvoiceService.updateById(updateFcOutputInvoice);
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--批量申请红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "批量申请红字确认单");
				successIdList.add(fcOutputInvoice.getId());
			}
			// Error ids come from the error messages. Because of the continue after each error,
			// errorTotal + successTotal == total.
			List<String> ids = errorMessageList.stream().map(FcBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
			fcBasicsBatchVO.setErrorIds(ids);
			fcBasicsBatchVO.setErrorTotal(ids.size());
			fcBasicsBatchVO.setSuccessTotal(successIdList.size());
			fcBasicsBatchVO.setTotal(fcOutputInvoiceList.size());
			fcBasicsBatchVO.setErrorMessageList(errorMessageList);
			return fcBasicsBatchVO;
		} catch (Exception e) {
			// Validation failures surface as IllegalArgumentException (Assert.isTrue) and are
			// rethrown without an error log. Any other exception is logged and then rethrown.
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.batchInvoiceRedConfirm.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			// Each lock is paired with the key at the same index. If locking fails partway, only
			// the locks already acquired are released.
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	public void batchBillingInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
		FcOutputInvoiceIdsDTO jsonData = apiRequest.getJsonData();
		// The invoices are read before the locks are taken, so the status checks below see data
		// loaded outside the lock.
		List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>()
				.lambda().in(FcOutputInvoice::getId, jsonData.getIds())
				.eq(FcOutputInvoice::getIsDelete, false));

		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			// Lock keys use the same per-id format as batchInvoiceRedConfirm, so the two batch
			// operations exclude each other on any shared invoice.
			for (Long id : jsonData.getIds()) {
				final String lockKey = "fc:output_invoice:id:" + id;
				final RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			// 校验发票状态
			List<FcOutputInvoice> outputInvoiceList = fcOutputInvoices.stream().filter(s -> !InvoiceStatusEnum.NO_INVOICED.getValue().equals(s.getStatus()) && !InvoiceStatusEnum.APPLY_FAIL.getValue().equals(s.getStatus())).collect(Collectors.toList());
			List<String> codeList = outputInvoiceList.stream().map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(outputInvoiceList), codeList + "未开票状态或申请开票失败状态 才能申请开票");
			//数电发票不能是红票
			List<String> code = fcOutputInvoices.stream().filter(s -> StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), s.getInvoicingMethod()) && StrUtil.equals(InvoiceTypeEnum.RED.getValue(), s.getInvoiceType())).map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(code), code + "数电红票不可批量申请开票");
			// 已签失败的不能再次开票
			List<FcOutputInvoice> list = fcOutputInvoices.stream().filter(s -> InvoiceNNStatusEnum.SIGN_FAIL.getValue().equals(s.getNnStatus())).collect(Collectors.toList());
			List<String> failCodes = list.stream().map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(list), failCodes + "诺诺开票成功签章失败不能重新开票,请联系诺诺运营人员");
			//根据开票方式校验
			List<String> emailCode = fcOutputInvoices.stream().filter(item -> StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), item.getInvoicingMethod()) && StrUtil.isBlank(item.getEmail())).map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(emailCode), emailCode + "电子邮箱为空，请补充发票的电子邮箱信息，再申请开票");
			// 如果发票是红票且发票种类为增值税专用发票 则需先申请红字单
			List<FcOutputInvoice> invoiceList = fcOutputInvoices.stream().filter(s -> InvoiceTypeEnum.RED.getValue().equals(s.getInvoiceType()) && InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(s.getInvoiceLine()) && !InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(s.getBillStatus())).collect(Collectors.toList());
			List<String> invoiceCodeList = invoiceList.stream().map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(invoiceList), invoiceCodeList.toString() + "增值税专用发票必须先申请红字信息表编号成功方可申请开红票");

			gateWayWebAuthService.getCurrentLoginUserInfo();
			List<String> codes = new ArrayList<>();
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoices) {
				// Status and nnMsg are changed only on the in-memory entities. They are persisted
				// together by updateBatchById, which runs only after every per-invoice check has
				// passed.
				fcOutputInvoice.setStatus(InvoiceStatusEnum.INVOICED_ING.getValue());
				fcOutputInvoice.setNnMsg("");
				List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
						.lambda().eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
						.eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
				if (InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
					// Only blue invoices require each detail's tax-included amount to be strictly
					// positive. For example, a line of 0 or -5 is rejected.
					List<String> nameList = fcOutputInvoiceNnDetails.stream().filter(item -> BigDecimalUtils.lessEqual(item.getTaxIncludedAmount(), new BigDecimal("0"))).map(FcOutputInvoiceNnDetail::getGoodsName).collect(Collectors.toList());
					Assert.isTrue(CollUtil.isEmpty(nameList), "系统发票号:" + fcOutputInvoice.getCode() + " " + nameList + "开票金额含税必须大于0");
				}
				BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
						.filter(s -> s.getInvoiceMoney() != null)
						.map(FcOutputInvoiceNnDetail::getInvoiceMoney)
						.reduce(BigDecimal.ZERO, BigDecimal::add);
				// The detail total must match the header invoiceMoney. For example, details of 60
				// and 40 require a header of 100.
				Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), fcOutputInvoice.getCode() + "申请开票金额要与明细总开票金额一致");
				// Oversized invoices are collected rather than asserted one at a time, so a single
				// error lists every code above 2000 lines.
				int nnDetailSize = fcOutputInvoiceNnDetailBiz.getNnDetailSize(fcOutputInvoiceNnDetails);
				if (nnDetailSize > 2000) {
					codes.add(fcOutputInvoice.getCode());
				}

			}
			Assert.isTrue(CollUtil.isEmpty(codes), codes + "开票明细折扣行与被折扣行总计不能超过2000行, 请手动拆票");

			fcOutputInvoiceService.updateBatchById(fcOutputInvoices);
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoices) {
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--批量申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请开票");
			}

		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}
}
