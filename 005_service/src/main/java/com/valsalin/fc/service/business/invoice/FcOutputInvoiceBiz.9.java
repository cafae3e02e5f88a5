package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
	private IdSequenceGenerator idSequence;
	@Autowired
	private MdmAdapter mdmAdapter;
	@Autowired
	private FcConfig fcConfig;
	@Autowired
	private FcArExpenseService fcArExpenseService;

	/**
	 * Creates blue output invoices from the given receivable expense ids and returns the new
	 * invoice ids. It locks each expense, validates the input, and groups expenses that can share
	 * an invoice. It splits each group under the per-invoice amount cap, then saves, logs and
	 * converts the invoices for messaging.
	 */
	public List<Long> saveBatchBlueInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {

		FcOutputInvoiceIdsDTO dto = apiRequest.getJsonData();

		String invoiceRule = dto.getInvoiceRule();
		String apportionRule =dto.getApportionRule();
		Long settlementInvoiceId = dto.getSettlementInvoiceId();
		Assert.isTrue(StrUtil.isNotBlank(invoiceRule), "开票明细规则不能为空");
		//按订单合并开票规则
		Assert.isTrue(StrUtil.isNotBlank(dto.getIsMergeOrder()), "按订单合并开票规则不能为空");

		List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();

		try {
			//按应收明细上锁
			for (Long id : apiRequest.getJsonData().getIds()) {
				// One lock per expense id, so concurrent invoicing of the same expense fails fast
				// with a retry message.
				String lockKey = "fc:fc_ar_expense:" + id;
				RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");

				// lockKeyList and lockList are filled in step, so index i in one matches index i
				// in the other when unlocking.
				lockKeyList.add(lockKey);
				lockList.add(lock);

			}

			List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(apiRequest.getJsonData().getIds());
			Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseList), "查无应收明细");
			// Collects the bill numbers of expenses without a sale company, so all of them are
			// reported in one message.
			List<String> companyNoList = fcArExpenseList.stream().filter(item -> ObjectUtil.isNull(item.getSaleCompanyId())).map(FcArExpense::getBillNo).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(companyNoList), companyNoList + "销售公司不能为空");

			List<Long> saleCompanyIdList = fcArExpenseList.stream().map(FcArExpense::getSaleCompanyId).distinct().collect(Collectors.toList());
			List<CompanyVO> companyVOList = mdmAdapter.queryByCompanyIds(saleCompanyIdList);

			//校验参数
			List<FcArExpenseDTO> fcArExpenseDTOS = checkSaveBatchBlueInvoiceParam(fcArExpenseList, invoiceRule,apportionRule,settlementInvoiceId);

			//获取配置项内的费用名称
			SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
			Assert.notNull(systemConfigVO, "查询费用名称失败");
            // The configured expense names are a comma-separated list, copied into a mutable list.
            List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));
            dto.setExpenseNameList(expenseNameList);

			//获取配置项内的复核人信息
			SystemConfigVO checkerVo = mdmAdapter.queryBySystemConfigKeyCode("CHECKER");
			Assert.notNull(checkerVo, "查询发票复核人信息失败");
			dto.setChecker(checkerVo.getValue());

			//拆分发票需要的参数
			List<FcOutputInvoice> fcOutputInvoiceList = new ArrayList<>();
			List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = new ArrayList<>();
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = new ArrayList<>();

			// Expenses can share an invoice only if they match on settlement, settlement type,
			// title type, title, invoice line, sale company and currency.
			Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream()
					.collect(Collectors.groupingBy(s -> s.getSettlementId() + "_" + s.getSettlementType() + "_" + s.getInvoiceTitleType()
							+ "_" + s.getInvoiceTitle() + "_" + s.getInvoiceLine() + "_" + s.getSaleCompanyId() + "_" + s.getCurrency()));

			for (List<FcArExpenseDTO> fcArExpenseDTOList : fcArExpenseMap.values()) {

				// Every row in the group has the same key fields, so the first row stands for the
				// whole group.
				FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(0);

				CompanyVO companyVO = companyVOList.stream().filter(item -> ObjectUtil.equal(fcArExpenseDTO.getSaleCompanyId(), item.getId())).findAny().orElse(null);
				Assert.notNull(companyVO, "查询销售公司失败");
				// dto is shared and reused for each group, so the invoicing method, cap and other
				// fields are overwritten on every iteration.
				dto.setInvoicingMethod(companyVO.getInvoicingMethod());

				// Electronic invoices that are not merged by order are split one order at a time.
				// Orders whose settlement total is exactly zero are treated as samples and are not
				// invoiced on their own.
				if (FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(String.valueOf(fcArExpenseDTO.getInvoiceLine())) && FcCommonEnum.YesOrNoStrEnum.NO.getValue().equals(dto.getIsMergeOrder())) {
					Map<Long, List<FcArExpenseDTO>> invoiceTypeMap = fcArExpenseDTOList.stream().collect(Collectors.groupingBy(FcArExpenseDTO::getOcOrderInfoId));
					//等于0金额的定义为样品,需要合并到一起拆分
					List<FcArExpenseDTO> specimenFcArExpenseList = new ArrayList<>();
					// The first pass only gathers the zero-total orders, so the second pass can
					// attach them to a paying order.
					for (List<FcArExpenseDTO> arExpenseDTOList : invoiceTypeMap.values()) {
						BigDecimal totalSettlementMoney = arExpenseDTOList.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
						if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {
							specimenFcArExpenseList.addAll(arExpenseDTOList);
						}
					}
					for (List<FcArExpenseDTO> arExpenseDTOList : invoiceTypeMap.values()) {
						//等于0金额的定义为样品跳过
						BigDecimal totalSettlementMoney = arExpenseDTOList.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
						if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {
							continue;
						}
						// All sample rows go to the first non-zero order reached, then the list is
						// cleared so no other order gets them. If every order totals zero, the
						// samples end up in no detail, and the check before saving rejects them.
						if (CollUtil.isNotEmpty(specimenFcArExpenseList)) {
							arExpenseDTOList.addAll(specimenFcArExpenseList);
							specimenFcArExpenseList.clear();
						}
						// The cap is one unit below the configured limit. For example, a
						// configured 100000 gives 99999. intValue drops any fraction first.
						dto.setMaxInvoiceMoney(new BigDecimal(fcConfig.getMaxCommonInvoice().intValue() - 1));
						this.splitFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, arExpenseDTOList, dto);

					}
				} else {
					//单张发票金额上限
					BigDecimal maxInvoice = BigDecimal.ZERO;
					// The cap depends on the invoice line. Electronic invoices use the
					// common-invoice limit, and every other line uses the special-invoice limit.
					if (FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(String.valueOf(fcArExpenseDTO.getInvoiceLine()))) {
						//电票-普通发票
						maxInvoice = new BigDecimal(fcConfig.getMaxCommonInvoice().intValue() - 1);
					} else {
						//增票（纸质票、无票、专票）上限
						maxInvoice = new BigDecimal(fcConfig.getMaxSpecialInvoice().intValue() - 1);
					}
					dto.setMaxInvoiceMoney(maxInvoice);

					//拆分发票
					splitFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, fcArExpenseDTOList, dto);
				}
			}

			List<String> noList = CollUtil.newArrayList();
			// Each requested expense must appear in at least one generated detail. Otherwise its
			// bill number is reported and nothing is saved.
			for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
				List<FcOutputInvoiceExpenseDetail> details = fcOutputInvoiceExpenseDetailList.stream().filter(item -> item.getFcArExpenseId().equals(fcArExpenseDTO.getId())).collect(Collectors.toList());
				if (CollUtil.isEmpty(details)) {
					noList.add(fcArExpenseDTO.getBillNo());
				}
			}
			Assert.isTrue(CollUtil.isEmpty(noList), noList.toString() + "费用无法合并开票");

			BigDecimal totalInvoiceMoney = fcOutputInvoiceList.stream().map(FcOutputInvoice::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal totalMoney = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The invoice headers and their expense details must add up to the same amount before
			// anything is persisted.
			Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, totalMoney), "可开票应收销售费用未开票金额与发票金额不一致,无法开票");

			//发票重新生成ID
			covertId(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, dto.getCreateUserName(), dto.getCreateUserId());
			//保存发票聚合数据
			fcOutputInvoiceService.updateBatch(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList);

			//增加操作日志
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--发票保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");
				// The apply log depends on the first invoice's line, and that result is applied to
				// every invoice in the batch.
				if(dto.getIsApply() != null && dto.getIsApply() && FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(fcOutputInvoiceList.get(0).getInvoiceLine())) {
					InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请开票");
				}
			}

			//参数转化
			covertMq(CollUtil.newArrayList(fcOutputInvoiceList), null);

			return fcOutputInvoiceList.stream().map(BaseDo::getId).collect(Collectors.toList());
		} catch (Exception e) {
			// IllegalArgumentException comes from the Assert validations, which are expected
			// business rejections, so only other exceptions are logged. All exceptions are
			// rethrown.
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			//unLock
			if(CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	private void covertId(List<FcOutputInvoice> fcOutputInvoiceList, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList, String createUserName, Long createUserId) {
		for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
			// Keep the provisional id, because the matching details are found with it after the
			// invoice gets its new id.
			Long id = fcOutputInvoice.getId();
			fcOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));

			//发票明细
			List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailList.stream().filter(item -> item.getFcOutputInvoiceId().equals(id)).collect(Collectors.toList());
			for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetails) {
				fcOutputInvoiceExpenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
				fcOutputInvoiceExpenseDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
			}
			//发票Nn明细
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailList.stream().filter(item -> item.getFcOutputInvoiceId().equals(id)).collect(Collectors.toList());
			for (FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
				fcOutputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
				fcOutputInvoiceNnDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
			}

			// Creator and updater are overwritten only when the request supplies them, so values
			// set during splitting are kept otherwise.
			if (StrUtil.isNotBlank(createUserName)) {
				fcOutputInvoice.setCreateUserName(createUserName);
				fcOutputInvoice.setUpdateUserName(createUserName);
			}

			if (createUserId != null) {
				fcOutputInvoice.setCreateUserId(createUserId);
				fcOutputInvoice.setUpdateUserId(createUserId);
			}
		}
	}

	/**
	 * 校验费用明细：【负数非货款及配送费用的本次开票金额】的绝对值不小于【商品应收货款本次开票金额】时无法分摊
	 */
	private void checkApportionRule(List<FcArExpenseDTO> arExpenseDTOList) {
		// Selects negative settlement amounts other than goods receivable and delivery service
		// fees. These must be offset by goods receivable.
		List<FcArExpenseDTO> unArExpenseDTOS = arExpenseDTOList.stream().filter(item -> BigDecimalUtils.isNegative(item.getSettlementMoney()) && !StrUtil.equals(item.getMdmExpenseName(), "应收货款") && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());
		if (CollUtil.isEmpty(unArExpenseDTOS)) {
			return;
		}

		BigDecimal totalSettlementMoney = unArExpenseDTOS.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
		List<FcArExpenseDTO> arExpenseDTOS = arExpenseDTOList.stream().filter(item -> !BigDecimalUtils.isNegative(item.getNotInvoiceMoney()) && StrUtil.equals(item.getMdmExpenseName(), "应收货款")).collect(Collectors.toList());
		BigDecimal total = arExpenseDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

		// Goods must strictly exceed the negative total. For example, negatives of -300 against
		// goods of 300 are rejected, while goods of 301 pass.
		if (BigDecimalUtils.greaterThan(total, totalSettlementMoney.negate())) {
			return;
		}

		List<String> billNoList = unArExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
		throw new IllegalArgumentException(billNoList + " 负数非货款及配送费用的本次开票金额大于商品应收货款的本次开票金额，无法分摊");
	}

}
