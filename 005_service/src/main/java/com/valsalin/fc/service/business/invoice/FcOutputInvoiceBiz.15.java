package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.api.model.vo.invoice.InvoiceMqVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.Content;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.NnResult;
import com.valsalin.fc.model.dto.invoice.output.ResultDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.model.BaseDo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class FcOutputInvoiceBiz {

	@Autowired
	private FcOutputInvoiceService fcOutputInvoiceService;
	@Autowired
	private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
	@Autowired
	private FcArExpenseService fcArExpenseService;
	@Autowired
	private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
	@Autowired
	private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;
	@Autowired
	private FcPropertyConfig fcPropertyConfig;


	public NnResult callBack(ResultDTO resultDTO) {


		log.info("发票回调通知, json=[{}]", JSON.toJSONString(resultDTO));

		FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getOne(new QueryWrapper<FcOutputInvoice>().lambda()
				.eq(FcOutputInvoice::getOrderNo, resultDTO.getOrderno()));

		NnResult nnResult = new NnResult();

		if (fcOutputInvoice == null) {
			nnResult.setStatus("9999");
			nnResult.setMessage("同步失败");
			return nnResult;

		}
		List<FcOutputInvoice> fcOutputInvoices = new ArrayList<>();

		Content content = JSON.parseObject(resultDTO.getContent(), Content.class);
		if ("1".equals(content.getC_status())) {
			fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
			fcOutputInvoice.setNnMsg("开票结果:开票完成;");
			fcOutputInvoice.setNnOfdUrl(content.getC_jpg_url());
			fcOutputInvoice.setNnPdfUrl(content.getC_url());
			fcOutputInvoice.setNnPictureUrl(content.getC_jpg_url());
			fcOutputInvoice.setNnPaperPdfUrl(content.getC_paper_pdf_url());
			fcOutputInvoice.setInvoiceCode(content.getC_fpdm());
			fcOutputInvoice.setInvoiceNo(content.getC_fphm());

			// 全电发票处理
			if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
				// 发票图片url
				fcOutputInvoice.setNnPictureUrl(content.getC_url());
				// 发票代码
				fcOutputInvoice.setInvoiceCode(content.getAllElectronicInvoiceNumber());
				// 发票号码
				fcOutputInvoice.setInvoiceNo(content.getAllElectronicInvoiceNumber());
				if (StrUtil.equals(fcOutputInvoice.getInvoiceType(), FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue())) {
					//全电红票
					fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
				}
			}

			if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceBillStatusEnum.ELEVEN.getValue(), fcOutputInvoice.getBillStatus())
					|| StrUtil.equals(FcOutputInvoiceEnum.InvoiceBillStatusEnum.EIGHT.getValue(), fcOutputInvoice.getBillStatus())) {
				fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
			}

			fcOutputInvoice.setExTaxMoney(new BigDecimal(content.getC_bhsje()));
			fcOutputInvoice.setTaxMoney(new BigDecimal(content.getC_hjse()));
			fcOutputInvoice.setNnInvoiceTime(DateUtil.date(Long.parseLong(content.getC_kprq())));
			fcOutputInvoice.setNnStatus("2");
			// 开票成功,记录全电票面号码
			fcOutputInvoice.setAllElectronicInvoiceNumber(content.getAllElectronicInvoiceNumber());
			// 记录全电红票对应的蓝票票面号码
			fcOutputInvoice.setBlueAllElectronicInvoiceNumber(content.getOldEleInvoiceNumber());
			if (StrUtil.isNotBlank(content.getC_invoice_line())) {
				// 开票方式
				fcOutputInvoice.setInvoiceKind(FcOutputInvoiceEnum.NuoNuoInvoiceLineEnum.getInvoicingMethodEnumDesc(content.getC_invoice_line()));
			}
			if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
				FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
				blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
				blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
				blueOutputInvoice.setFinancialConfirmTime(null);
				blueOutputInvoice.setFinancialConfirmUserId(null);
				blueOutputInvoice.setFinancialConfirmUserName(null);
				fcOutputInvoices.add(blueOutputInvoice);
			}
		} else if ("2".equals(content.getC_status())) {
			fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
			fcOutputInvoice.setNnStatus("22");
			fcOutputInvoice.setNnMsg("开票结果:" + content.getC_errorMessage() + ";");
		} else if ("3".equals(content.getC_status())) {
			fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
			fcOutputInvoice.setNnStatus("24");
			fcOutputInvoice.setNnMsg("开票结果:" + content.getC_errorMessage() + ";");
		}
		fcOutputInvoices.add(fcOutputInvoice);
		List<Long> fcOutputInvoiceIds = fcOutputInvoices.stream().map(BaseDo::getId).collect(Collectors.toList());
		List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
				.lambda().in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIds).eq(BaseDo::getIsDelete, Boolean.FALSE));
		//更新开票结果
		fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);


		List<String> status = CollUtil.newArrayList(
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
				//红冲
				FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
				//开票失败
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
		List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus())).map(BaseDo::getId).collect(Collectors.toList());

		if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
			List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				//更新开票申请结果
				fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);

			}
			fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
			fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
		}

		//通知订单开票状态
		covertMq(fcOutputInvoices, null);


		nnResult.setStatus("0000");
		nnResult.setMessage("同步成功");
		return nnResult;
	}


	public void covertMq(List<FcOutputInvoice> fcOutputInvoices, List<String> removeNo) {
		if (CollUtil.isEmpty(fcOutputInvoices) && CollUtil.isEmpty(removeNo)) {
			return;
		}
		List<String> sourceBillNoList = CollUtil.newArrayList();
		// 获取蓝票单据编号
		if (CollUtil.isNotEmpty(fcOutputInvoices)) {
			List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(item.getInvoiceType())).map(BaseDo::getId).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
				sourceBillNoList = fcOutputInvoiceService.selectSourceBillNoList(fcOutputInvoiceIdList);
			}
			if (CollUtil.isEmpty(sourceBillNoList) && CollUtil.isEmpty(removeNo)) {
				return;
			}
		}

		if (CollUtil.isNotEmpty(removeNo)) {
			sourceBillNoList.addAll(removeNo);
			sourceBillNoList = sourceBillNoList.stream().distinct().collect(Collectors.toList());
		}

		// 获取开票及应收数据
		List<FcOutputInvoiceResultDTO> fcOutputInvoiceResultDTOS = fcOutputInvoiceService.selectByBillNo(sourceBillNoList);
		List<FcArExpense> fcArExpenseList = fcArExpenseService.list(new QueryWrapper<FcArExpense>().lambda().eq(BaseDo::getIsDelete, Boolean.FALSE)
				.in(FcArExpense::getSourceBillNo, sourceBillNoList));
		List<InvoiceMqVO> invoiceMqVOS = CollUtil.newArrayList();
		for (String sourceBillNo : sourceBillNoList) {
			//结算总金额
			BigDecimal settlementMoney = fcArExpenseList.stream().filter(item -> StrUtil.equals(item.getSourceBillNo(),
					sourceBillNo)).map(FcArExpense::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			//开票总金额
			final BigDecimal invoiceMoney = fcOutputInvoiceResultDTOS.stream().filter(item -> StrUtil.equals(item.getSourceBillNo(),
					sourceBillNo)).map(FcOutputInvoiceResultDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			//应收已开票金额
			BigDecimal yetMoney = fcArExpenseList.stream().filter(item -> StrUtil.equals(item.getSourceBillNo(),
					sourceBillNo)).map(FcArExpense::getYetInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);


			InvoiceMqVO invoiceMqVO = new InvoiceMqVO();

			invoiceMqVO.setSourceBillNo(sourceBillNo);
			if (BigDecimalUtils.equal(settlementMoney, invoiceMoney)) {
				//全部开票
				invoiceMqVO.setIsInvoice("1");
			} else if (BigDecimalUtils.greaterThan(invoiceMoney, new BigDecimal("0")) && !(BigDecimalUtils.equal(invoiceMoney, settlementMoney))) {
				//部分开票
				invoiceMqVO.setIsInvoice("2");
			} else if (BigDecimalUtils.equal(yetMoney, new BigDecimal("0"))) {
				//未开票
				invoiceMqVO.setIsInvoice("0");
			} else {
				//其他情况
				invoiceMqVO.setIsInvoice("3");
			}
			invoiceMqVOS.add(invoiceMqVO);
		}

		//原订单的数据
		List<InvoiceMqVO> mqVOS = invoiceMqVOS.stream().filter(item -> item.getSourceBillNo().startsWith("PCDD")).collect(Collectors.toList());

		if (CollUtil.isNotEmpty(mqVOS)) {
			sendMq(mqVOS, fcPropertyConfig.getOcInvoiceTag());
		}

		//商城订单的数据
		List<InvoiceMqVO> mallOcMqVOS = invoiceMqVOS.stream().filter(item -> item.getSourceBillNo().startsWith("YJDF")).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(mallOcMqVOS)) {
			sendMq(mallOcMqVOS, fcPropertyConfig.getMallocInvoiceTag());
		}

	}

	/**
	 * 返回结算总金额为0且未开票金额均为0的分组内的应收单号
	 */
	public List<String> checkBatchBlue(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
		List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(apiRequest.getJsonData().getIds());
		String invoiceRule = apiRequest.getJsonData().getInvoiceRule();
		Assert.isTrue(StrUtil.isNotBlank(invoiceRule), "开票规则不能为空");
		List<FcArExpenseDTO> fcArExpenseDTOS = checkOrderInvoice(fcArExpenseList);

		//分组 按结算单、结算类型、发票抬头类型、发票抬头、开票方式、公司、币种
		Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream().collect(Collectors.groupingBy(s -> s.getSettlementId() + "_" + s.getSettlementType() + "_"
				+ s.getInvoiceTitleType() + "_" + s.getInvoiceTitle() + "_" + s.getInvoiceLine() + "_" + s.getMdmBelongCompanyId() + "_" + s.getCurrency()));
		List<String> codeList = CollUtil.newArrayList();
		for (List<FcArExpenseDTO> fcArExpenseDTOList : fcArExpenseMap.values()) {
			BigDecimal totalSettlementMoney = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {

				List<FcArExpenseDTO> arExpenseDTOS = fcArExpenseDTOList.stream().filter(s -> BigDecimalUtils.equal(s.getNotInvoiceMoney(),
						new BigDecimal("0"))).collect(Collectors.toList());

				if (arExpenseDTOS.size() == fcArExpenseDTOList.size()) {
					codeList.addAll(fcArExpenseDTOList.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList()));
				}

			}
		}
		return codeList;
	}

}
