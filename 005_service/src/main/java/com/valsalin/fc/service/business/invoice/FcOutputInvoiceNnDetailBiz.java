/*
 * Turns receivable expense lines or manually entered rows into the per-item detail rows of an
 * output invoice, and adjusts those rows before they are saved. covertSave is the entry point.
 * With no invoice rule it copies manual rows through covertManual. Otherwise it loads the expense
 * behind each source line, derives a quantity, groups the lines, and turns each group into one
 * detail with its amounts, tax split and optional discount, then applies the row cap from
 * getNnDetailSize. apportion spreads expense amounts over the details that covertSave marked with
 * a zero apportion price and places the rounding remainder on one of them. redWholeInvoice builds
 * negated copies of a stored invoice's details, covertOrderNumber numbers item and discount rows,
 * and checkNnDetailSave checks manual rows by sign.
 */
package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.invoice.output.ArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceNnDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.SnowFlakeUtil;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 开票明细
 */
@Component
public class FcOutputInvoiceNnDetailBiz{
	/**
	 * Gives ids to details built outside batch mode; covertManual and redWholeInvoice always take
	 * their ids from here.
	 */
	@Autowired
	private IdSequenceGenerator idSequence;
	/**
	 * Fills the system columns of each newly built detail. It is called after the id and copied
	 * values are set, so its values are the ones kept.
	 */
	@Autowired
	private BaseDaoInitialService baseDaoInitialService;
	/**
	 * Source of regular expenses, chosen by getArExpenses when the invoice is not internal.
	 */
	@Autowired
	private FcArExpenseService fcArExpenseService;
	/**
	 * Read only by redWholeInvoice, to load the stored details of the invoice being reversed.
	 */
	@Autowired
	private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
	@Autowired
	private FcArExpenseInternalService fcArExpenseInternalService;
	
	/**
	 * Reads from the internal expense table only when isInternal equals the YES value;
	 * StrUtil.equals is null-safe, so null or any other value reads the regular table. Both
	 * results are converted to ArExpenseDTO, so the rest of the class does not care which table
	 * the rows came from.
	 */
	private List<ArExpenseDTO> getArExpenses(List<Long> fcArExpenseIds, String isInternal) {
		if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), isInternal)) {
			List<FcArExpenseInternal> fcArExpenseInternals = fcArExpenseInternalService.listByIds(fcArExpenseIds);
			return BeanConvertUtil.convertList(fcArExpenseInternals, ArExpenseDTO.class);
		}else{
			List<FcArExpense> fcArExpense = fcArExpenseService.listByIds(fcArExpenseIds);
			return BeanConvertUtil.convertList(fcArExpense, ArExpenseDTO.class);
		}
	}
	
	/**
	 * 保存前 拼接开票对象
	 */
	public List<FcOutputInvoiceNnDetail> covertSave(List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS, FcOutputInvoice fcOutputInvoice, String invoiceRule, FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO, List<String> expenseNameList, Boolean isApportionRule, Boolean isBach, List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails) {
		// Shared output list. The manual path fills it inside covertManual; the rule path adds at
		// most one detail per group.
		List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = new ArrayList<>();
		//保存时
		if (StrUtil.isBlank(invoiceRule)) {
			//手动开票
			covertManual(fcOutputInvoiceNnDetailList, fcOutputInvoice, fcOutputInvoiceSaveDTO, outputInvoiceNnDetails );

			// The manual path returns here, so source-line quantities, grouping, discounts and the
			// 2000-row cap below never apply to manually entered rows.
			return fcOutputInvoiceNnDetailList;
		}
		List<Long> fcArExpenseIdList = fcOutputInvoiceDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());
		// Loads all matching expenses in one query; each source line is then matched to its
		// expense by id in memory.
		List<ArExpenseDTO> arExpenses = getArExpenses(fcArExpenseIdList,fcOutputInvoice.getIsInternal());
		

		//发票数量
		for (FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO : fcOutputInvoiceDetailSaveDTOS) {
			// The source bill is copied onto the line because the grouping step later uses it to
			// tell adjustment lines from the rest.
			ArExpenseDTO arExpense = arExpenses.stream().filter(item -> item.getId().equals(fcOutputInvoiceDetailSaveDTO.getFcArExpenseId())).findAny().orElse(null);
			fcOutputInvoiceDetailSaveDTO.setSourceBill(arExpense.getSourceBill());
			// Adjustment-bill lines get quantity 0, so they add money to their group but no units.
			if (FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(arExpense.getSourceBill())) {
				fcOutputInvoiceDetailSaveDTO.setInvoiceNum(new BigDecimal(0));
				continue;//拿到的是調整单 的话就 数量为 0
			}
			// Uses the expense's settlement quantity when its settlement money is zero; otherwise
			// divides invoice money by settlement price, rounded to whole units HALF_UP. Example:
			// money 250 at price 100 gives 2.5, which becomes 3.
			BigDecimal num = BigDecimalUtils.equal(arExpense.getSettlementMoney(), new BigDecimal(0)) ? arExpense.getSettlementQty() : fcOutputInvoiceDetailSaveDTO.getInvoiceMoney().divide(arExpense.getSettlementPrice(), 0, (RoundingMode.HALF_UP));
			// A quantity that rounds to zero becomes 1 or -1, following the sign of the invoice
			// money. Example: money 40 at price 100 gives 0.4, rounded to 0, then 1. A line that
			// carries money therefore always has a nonzero quantity.
			if (BigDecimalUtils.equal(num, new BigDecimal(0))) {
				if (BigDecimalUtils.isNegative(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney())) {
					num =new BigDecimal(-1);
				}else {
					num =new BigDecimal(1);
				}
			}
			fcOutputInvoiceDetailSaveDTO.setInvoiceNum(num);
		}

		// The group key is built by joining fields with "_". Under the apportion rule the expense
		// name is part of the key, so different expense items stay in separate details. Null
		// fields appear as "null" inside the key.
		Map<String, List<FcOutputInvoiceDetailSaveDTO>> map;
		if (isApportionRule) {
			map = fcOutputInvoiceDetailSaveDTOS.stream().collect(Collectors.groupingBy(v -> v.getInvoiceItemName() + "_" + v.getMdmExpenseName() + "_" + v.getTaxCode() + "_" + v.getSourceSkuCode() + "_" + v.getTaxRate()));
		} else {
			map = fcOutputInvoiceDetailSaveDTOS.stream().collect(Collectors.groupingBy(v -> v.getInvoiceItemName() + "_" + v.getTaxCode() + "_" + v.getSourceSkuCode() + "_" + v.getTaxRate()));
		}

		// groupingBy collects into a HashMap, so details come out in map iteration order, not in
		// input order.
		for (List<FcOutputInvoiceDetailSaveDTO> dtoList : map.values()) {
			// The first line of a group supplies the name, tax code, spec, unit and tax rate, and
			// its expense supplies the counter price.
			FcOutputInvoiceDetailSaveDTO dto = dtoList.get(0);
			ArExpenseDTO arExpense = arExpenses.stream().filter(item -> item.getId().equals(dto.getFcArExpenseId())).findAny().orElse(null);
			//拿出一个 arExpense 平台柜台价  回填
			if (expenseNameList.contains(arExpense.getMdmExpenseName())) {
				// Overwrites the counter price on the loaded expense for listed expense names. The
				// quantity-versus-total comparison further down reads this changed value.
				arExpense.setPsCounterPrice(dto.getPsCounterPrice());
			}
			// totalMoney covers every line in the group. goodsList, num and total below may cover
			// only the goods lines.
			BigDecimal totalMoney = dtoList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			List<FcOutputInvoiceDetailSaveDTO> goodsList = CollUtil.newArrayList(dtoList);
			// Rule TWO applies only when the group has a SKU code. In that case only lines with
			// the receivable-goods expense name count toward quantity and the goods total, while
			// the other lines still add to totalMoney.
			boolean isTwo = FcOutputInvoiceEnum.InvoiceRuleEnum.TWO.getValue().equals(invoiceRule) && StrUtil.isNotBlank(dto.getSourceSkuCode());
			if (isTwo) {
				//明细规则= 两行：商品+非应收货款 多行
				goodsList = dtoList.stream().filter(s -> "应收货款".equals(s.getMdmExpenseName())).collect(Collectors.toList());
				// Without apportioning, the goods sum must be at least the sum of the other lines.
				// Example: goods 100 against others 150 is rejected, and the message lists the
				// goods bill numbers.
				if (!isApportionRule) {
					BigDecimal total = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
					BigDecimal unTotal = dtoList.stream().filter(s -> !"应收货款".equals(s.getMdmExpenseName())).map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
					if (BigDecimalUtils.lessThan(total, unTotal)) {
						List<String> billNoList = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getBillNo).collect(Collectors.toList());
						throw new IllegalArgumentException(billNoList + " 应收货款金额必须大于非应收货款金额");
					}
				}
			}
			BigDecimal num = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceNum).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal total = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			//数量为0 金额为0 跳过
			if (BigDecimalUtils.equal(num, new BigDecimal("0")) && BigDecimalUtils.equal(total, new BigDecimal("0"))) {
				continue;
			}
			//金额为负数,发票类型为蓝票
			if (BigDecimalUtils.isNegative(total) && FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
				List<String> billNoList = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getBillNo).collect(Collectors.toList());
				throw new IllegalArgumentException(billNoList + " 费用合并 开票金额不能小于0");
			}
			if (BigDecimalUtils.lessEqual(num, new BigDecimal(0)) && FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
				List<String> billNoList = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getBillNo).collect(Collectors.toList());
				throw new IllegalArgumentException(billNoList + " 合并后发票数量必须大于0");
			}
			FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
			// Under the apportion rule, a detail gets apportion price 0 only when it has a
			// positive receivable-goods line. apportion() later keeps only details whose apportion
			// price is not null.
			if (isApportionRule) {
				List<FcOutputInvoiceDetailSaveDTO> dtos = goodsList.stream()
						.filter(item -> StrUtil.equals(item.getMdmExpenseName(),"应收货款")&&
								BigDecimalUtils.greaterThan(item.getInvoiceMoney(),new BigDecimal("0"))).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(dtos)) {
					//所属费用项分摊规则
					fcOutputInvoiceNnDetail.setApportionPrice(new BigDecimal("0"));
				}
			}
			// Batch saves take snowflake ids; single saves use the sequence generator.
			if (isBach) {
				fcOutputInvoiceNnDetail.setId(SnowFlakeUtil.getId());
			}else {
				fcOutputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
			}
			baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoiceNnDetail);

			fcOutputInvoiceNnDetail.setPsSkuCode(dto.getSourceSkuCode());
			//开票id
			fcOutputInvoiceNnDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
			fcOutputInvoiceNnDetail.setGoodsName(dto.getInvoiceItemName());
			fcOutputInvoiceNnDetail.setGoodsCode(dto.getTaxCode());
			// The spec is copied unless the classify value is "2"; otherwise it stays null.
			if (!"2".equals(dto.getPsSpuClassify())) {
				//所属商品分类包含非标品，商品规格设置为空
				fcOutputInvoiceNnDetail.setSpecType(dto.getPsSpecValue());
			}
			fcOutputInvoiceNnDetail.setUnit(dto.getPsUnit());

			// Average price over the whole group at 6 decimals HALF_UP. Example: 100 over quantity
			// 3 gives 33.333333. For blue invoices the checks above make num positive.
			BigDecimal price = totalMoney.divide(num, 6, RoundingMode.HALF_UP);

			// 根据金额判断 采用 发票数量*结算单价 还是 total
			Boolean isBoolean;
			// isBoolean decides whether totalMoney or counter price times quantity becomes the
			// taxed amount. Example: counter price 50 and quantity 3 give 150; against a total of
			// 120, isBoolean is false, so 150 is used and the 30 difference later becomes a
			// discount.
			if (StrUtil.isNotBlank(dto.getSourceSkuCode())) {
				//按明细商品开票 有调整单就直接让调整单的 发票数量*单价 该来费用
				List<FcOutputInvoiceDetailSaveDTO> tzdDtos = goodsList.stream().filter(item -> FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(item.getSourceBill())).collect(Collectors.toList());
				// When the group has adjustment lines, the counter price is taken from the expense
				// of the first non-adjustment line instead.
				if (CollUtil.isNotEmpty(tzdDtos)) {
					FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO = goodsList.stream().filter(item -> !FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(item.getSourceBill())).collect(Collectors.toList()).get(0);
					arExpense = arExpenses.stream().filter(item -> item.getId().equals(fcOutputInvoiceDetailSaveDTO.getFcArExpenseId())).findAny().orElse(null);
				}
				BigDecimal multiply = arExpense.getPsCounterPrice().multiply(num);
				isBoolean = BigDecimalUtils.lessThan(multiply, totalMoney);
			} else {
				// Groups without a SKU always invoice their plain total.
				isBoolean = Boolean.TRUE;
			}

			//蓝票
			if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
				//发票金额
				fcOutputInvoiceNnDetail.setInvoiceMoney(totalMoney);
				// For rule TWO the quantity is the goods quantity. The taxed amount is the goods
				// sum, or the whole group total under apportioning. Price is then that amount
				// divided by the quantity.
				if (isTwo) {
					//商品+非应收货款 多行时候 数量=数量求和、金额(含税)=费用金额求和、单价(含税)=金额(含税)/数量
					fcOutputInvoiceNnDetail.setNum(goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceNum).reduce(BigDecimal.ZERO, BigDecimal::add));
					BigDecimal invoiceMoney = goodsList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
					fcOutputInvoiceNnDetail.setTaxIncludedAmount(StrUtil.isNotBlank(dto.getSourceSkuCode()) ? invoiceMoney : totalMoney);
					if (isApportionRule) {
						fcOutputInvoiceNnDetail.setTaxIncludedAmount(totalMoney);
					}
					fcOutputInvoiceNnDetail.setPrice(fcOutputInvoiceNnDetail.getTaxIncludedAmount().divide(fcOutputInvoiceNnDetail.getNum(), 6, RoundingMode.HALF_UP));
				} else {
					// Other groups either keep the total with the average price, or use counter
					// price times quantity with the counter price as the unit price.
					fcOutputInvoiceNnDetail.setNum(num);
					fcOutputInvoiceNnDetail.setTaxIncludedAmount(isBoolean ? totalMoney : arExpense.getPsCounterPrice().multiply(num));
					fcOutputInvoiceNnDetail.setPrice(isBoolean ? price : arExpense.getPsCounterPrice());
				}
				fcOutputInvoiceNnDetail.setTaxRate(dto.getTaxRate());
				// Untaxed amount is the taxed amount divided by one plus the parsed rate
				// description, at 2 decimals HALF_UP. Example: 113 with a description of 0.13
				// gives 100.00. A rate with no description throws NullPointerException.
				fcOutputInvoiceNnDetail.setTaxExcludedAmount(fcOutputInvoiceNnDetail.getTaxIncludedAmount().divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(dto.getTaxRate())))+1), 2, RoundingMode.HALF_UP));
				// Tax is taken as the difference, so untaxed amount plus tax always equals the
				// taxed amount exactly.
				fcOutputInvoiceNnDetail.setTax(fcOutputInvoiceNnDetail.getTaxIncludedAmount().subtract(fcOutputInvoiceNnDetail.getTaxExcludedAmount()));
				
			} else {
				//红票 直接取 发票金额 总计
				fcOutputInvoiceNnDetail.setInvoiceMoney(totalMoney);
				// Red details take quantity, average price and total directly. There is no
				// counter-price comparison and no discount, because the discount block below runs
				// only for blue invoices.
				fcOutputInvoiceNnDetail.setNum(num);
				fcOutputInvoiceNnDetail.setPrice(price);
				fcOutputInvoiceNnDetail.setTaxRate(dto.getTaxRate());
				fcOutputInvoiceNnDetail.setTaxIncludedAmount(totalMoney);
				fcOutputInvoiceNnDetail.setTaxExcludedAmount(fcOutputInvoiceNnDetail.getTaxIncludedAmount().divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(dto.getTaxRate())))+1), 2, RoundingMode.HALF_UP));
				fcOutputInvoiceNnDetail.setTax(fcOutputInvoiceNnDetail.getTaxIncludedAmount().subtract(fcOutputInvoiceNnDetail.getTaxExcludedAmount()));
				// For invoicing method TWO, each red detail must match exactly one stored blue
				// detail on name, code, spec and unit. That blue detail's order number is recorded
				// so the red row points back to it.
				if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
					// 二级 查询 对应蓝票诺诺明细
					List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = outputInvoiceNnDetails.stream()
							.filter(item ->
									StrUtil.equals(item.getGoodsName(), fcOutputInvoiceNnDetail.getGoodsName())
											&& StrUtil.equals(item.getGoodsCode(), fcOutputInvoiceNnDetail.getGoodsCode())
											&& StrUtil.equals(item.getSpecType(), fcOutputInvoiceNnDetail.getSpecType())
											&& StrUtil.equals(item.getUnit(), fcOutputInvoiceNnDetail.getUnit())).collect(Collectors.toList());
					Assert.isTrue(CollUtil.isNotEmpty(fcOutputInvoiceNnDetails), fcOutputInvoiceNnDetail.getGoodsName() + " 查询对应蓝票诺诺明细失败");
					Assert.isTrue(fcOutputInvoiceNnDetails.size() == 1, fcOutputInvoiceNnDetail.getGoodsName() + "查询多条对应蓝票诺诺明细失败");
					fcOutputInvoiceNnDetail.setBlueOrderNumber(fcOutputInvoiceNnDetails.get(0).getOrderNumber());
				}
			}

			//两行工式 发票金额排除蓝票 金额为0的发票数据
			boolean isDis = true;
			if (isTwo) {
				List<FcOutputInvoiceDetailSaveDTO> detailSaveDTOS = dtoList.stream().filter(s -> !"应收货款".equals(s.getMdmExpenseName()) && !BigDecimalUtils.equal(s.getInvoiceMoney(), new BigDecimal(0))).collect(Collectors.toList());
				if (CollUtil.isEmpty(detailSaveDTOS)) {
					isDis = false;
				}
			}

			// A discount row is produced only for blue details whose amount came from counter
			// price times quantity.
			if (!isBoolean && isDis && FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
				BigDecimal taxIncludedAmount = null;
				if (isTwo) {
					//两行工式 非应收货款  按金额(含税)求和 折扣
					taxIncludedAmount = dtoList.stream().filter(s -> !"应收货款".equals(s.getMdmExpenseName()) && !BigDecimalUtils.equal(s.getSettlementMoney(), new BigDecimal(0))).map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
				} else {
					// Otherwise the discount is the excess of the taxed amount over the real
					// total. Example: 150 minus 120 gives 30.
					taxIncludedAmount = fcOutputInvoiceNnDetail.getTaxIncludedAmount().subtract(totalMoney);
				}
				//折扣金额不含税
				BigDecimal taxExcludedAmount = taxIncludedAmount.divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(dto.getTaxRate()))) + 1), 2, RoundingMode.HALF_UP);
				// Discount figures are stored as zero or negative: a negative value is kept,
				// anything else is negated. Example: 30 becomes -30.
				fcOutputInvoiceNnDetail.setDisTaxIncludedAmount(BigDecimalUtils.isNegative(taxIncludedAmount) ? taxIncludedAmount : taxIncludedAmount.negate());
				fcOutputInvoiceNnDetail.setDisTaxExcludedAmount(BigDecimalUtils.isNegative(taxExcludedAmount) ? taxExcludedAmount : taxExcludedAmount.negate());
				//折扣税额
				BigDecimal subtract = taxIncludedAmount.subtract(taxExcludedAmount);
				fcOutputInvoiceNnDetail.setDisTax(BigDecimalUtils.isNegative(subtract) ? subtract : subtract.negate());
			}

			fcOutputInvoiceNnDetailList.add(fcOutputInvoiceNnDetail);
		}
		// Every detail with a nonzero discount counts as two rows, and the total must not exceed
		// 2000.
		int nnDetailSize = getNnDetailSize(fcOutputInvoiceNnDetailList);
		Assert.isTrue(nnDetailSize <= 2000, "开票明细折扣行与被折扣行总计不能超过2000行");
		return fcOutputInvoiceNnDetailList;
	}

	/**
	 * Manual rows always get ids from the sequence generator, whatever the batch flag. Each row's
	 * invoice money is its taxed amount plus its discount, which is stored as entered. Example:
	 * 100 with a discount of -10 gives 90.
	 */
	private void covertManual(List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList, FcOutputInvoice fcOutputInvoice, FcOutputInvoiceSaveDTO dto, List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails) {
		for (FcOutputInvoiceNnDetailSaveDTO fcOutputInvoiceNnDetailSaveDTO : dto.getOutputInvoiceNnDetailList()) {
			FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
			fcOutputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
			fcOutputInvoiceNnDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
			baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoiceNnDetail);
			fcOutputInvoiceNnDetail.setGoodsName(fcOutputInvoiceNnDetailSaveDTO.getGoodsName());
			fcOutputInvoiceNnDetail.setGoodsCode(fcOutputInvoiceNnDetailSaveDTO.getGoodsCode());
			fcOutputInvoiceNnDetail.setSpecType(fcOutputInvoiceNnDetailSaveDTO.getSpecType());
			fcOutputInvoiceNnDetail.setUnit(fcOutputInvoiceNnDetailSaveDTO.getUnit());
			fcOutputInvoiceNnDetail.setNum(fcOutputInvoiceNnDetailSaveDTO.getNum());
			fcOutputInvoiceNnDetail.setTaxRate(fcOutputInvoiceNnDetailSaveDTO.getTaxRate());
			//含税金额(开票)
			fcOutputInvoiceNnDetail.setTaxIncludedAmount(fcOutputInvoiceNnDetailSaveDTO.getTaxIncludedAmount());
			// This value is replaced in the discount step below whenever a discount is present;
			// when there is none, it stays null.
			fcOutputInvoiceNnDetail.setDisTaxExcludedAmount(fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount());
			//发票金额 （ 含税金额(开票) + 含税金额(折扣)）
			if (fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount() == null) {
				fcOutputInvoiceNnDetail.setInvoiceMoney(fcOutputInvoiceNnDetailSaveDTO.getTaxIncludedAmount());
			}else {
				fcOutputInvoiceNnDetail.setInvoiceMoney(fcOutputInvoiceNnDetailSaveDTO.getTaxIncludedAmount().add(fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount()));
			}
			//单价(含税) 含税金额(开票)/发票数量
			fcOutputInvoiceNnDetail.setPrice(fcOutputInvoiceNnDetail.getTaxIncludedAmount().divide(fcOutputInvoiceNnDetail.getNum(), 6, RoundingMode.HALF_UP));
			//不含税金额(开票) 含税金额(开票)/(1+税率)
			fcOutputInvoiceNnDetail.setTaxExcludedAmount(fcOutputInvoiceNnDetail.getTaxIncludedAmount().divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(fcOutputInvoiceNnDetailSaveDTO.getTaxRate())))+1), 2, RoundingMode.HALF_UP));
			//税额(开票)
			fcOutputInvoiceNnDetail.setTax(fcOutputInvoiceNnDetail.getTaxIncludedAmount().subtract(fcOutputInvoiceNnDetail.getTaxExcludedAmount()));

			//折扣金额不为空
			if (fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount() != null) {
				//含税金额(折扣)
				fcOutputInvoiceNnDetail.setDisTaxIncludedAmount(fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount());
				//不含税金额(折扣) 含税金额(折扣)/1+税率
				BigDecimal taxExcludedAmount = fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount().divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(fcOutputInvoiceNnDetailSaveDTO.getTaxRate())))+1), 2, RoundingMode.HALF_UP);
				// The untaxed discount and the discount tax are forced to zero or negative, while
				// the taxed discount keeps the sign it was entered with.
				fcOutputInvoiceNnDetail.setDisTaxExcludedAmount(BigDecimalUtils.isNegative(taxExcludedAmount) ? taxExcludedAmount : taxExcludedAmount.negate());
				//税额(折扣) 含税金额(折扣)-不含税金额(折扣)
				BigDecimal subtract = fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount().subtract(taxExcludedAmount);
				fcOutputInvoiceNnDetail.setDisTax(BigDecimalUtils.isNegative(subtract) ? subtract : subtract.negate());
			}
			//二级开票 判断蓝票序号
			if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue()) && StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), dto.getInvoiceType())) {
				//蓝票序号 不能为空
				Assert.isTrue(fcOutputInvoiceNnDetailSaveDTO.getBlueOrderNumber() != null, fcOutputInvoiceNnDetail.getGoodsName() + " 蓝票序号不能为空");
				// For a red invoice under method TWO, the entered blue order number must exist
				// among the given blue details, and that detail's name, code, spec and unit must
				// all match. Otherwise an IllegalArgumentException carries the goods name.
				FcOutputInvoiceNnDetail detail = outputInvoiceNnDetails.stream().filter(item -> ObjectUtil.equal(item.getOrderNumber(), fcOutputInvoiceNnDetailSaveDTO.getBlueOrderNumber())).findAny().orElse(null);
				Assert.notNull(detail, fcOutputInvoiceNnDetail.getGoodsName() + " 根据蓝票序号,查无对应蓝票明细");
				Assert.isTrue(StrUtil.equals(detail.getGoodsName(), fcOutputInvoiceNnDetail.getGoodsName()) && StrUtil.equals(detail.getGoodsCode(), fcOutputInvoiceNnDetail.getGoodsCode()) && StrUtil.equals(detail.getSpecType(), fcOutputInvoiceNnDetail.getSpecType()) && StrUtil.equals(detail.getUnit(), fcOutputInvoiceNnDetail.getUnit()), fcOutputInvoiceNnDetail.getGoodsName() + " 根据蓝票序号,对应蓝票明细 货物或应税劳务或税收分类编码或商品规格或单位不一致");
				fcOutputInvoiceNnDetail.setBlueOrderNumber(fcOutputInvoiceNnDetailSaveDTO.getBlueOrderNumber());
			}

			fcOutputInvoiceNnDetailList.add(fcOutputInvoiceNnDetail);

		}
	}

	/**
	 * Counts rows as they will be sent. Example: three details, one with discount -5, give 2 + 1×2
	 * = 4. A null or zero discount counts as a single row.
	 */
	int getNnDetailSize(List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList){
		List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailList.stream().filter(s -> s.getDisTaxIncludedAmount() != null && !BigDecimalUtils.equal(s.getDisTaxIncludedAmount(),new BigDecimal(0))).collect(Collectors.toList());
		List<FcOutputInvoiceNnDetail> invoiceNnDetails = fcOutputInvoiceNnDetailList.stream().filter(s -> s.getDisTaxIncludedAmount() == null || BigDecimalUtils.equal(s.getDisTaxIncludedAmount(),new BigDecimal(0))).collect(Collectors.toList());
		return invoiceNnDetails.size() + fcOutputInvoiceNnDetails.size()*2;
	}

	/**
	 * 整单红冲 开票
	 * @param fcOutputInvoice 已上传诺诺的开票数据
	 * @param newOutputInvoice 新的开票数据
	 */
	List<FcOutputInvoiceNnDetail> redWholeInvoice(FcOutputInvoice fcOutputInvoice,FcOutputInvoice newOutputInvoice) {
		// 拿到已上传诺诺的明细
		List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
				.eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()));
		// Builds a red copy of every stored detail of the given invoice whose invoice money is not
		// zero, with each discount folded into its main amounts.
		List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = new ArrayList<>();
		// Numbering starts at 1 and advances only for copied rows, so skipped zero-money rows
		// leave no gaps.
		Integer orderNumber = 1;
		// 发票金额为0 不用走新增

		for (FcOutputInvoiceNnDetail outputInvoiceNnDetails : fcOutputInvoiceNnDetails) {
			if (BigDecimalUtils.equal(outputInvoiceNnDetails.getInvoiceMoney(),new BigDecimal(0))) continue;
			FcOutputInvoiceNnDetail newOutputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
			// Every property except the three discount fields is copied, so the new row carries no
			// discount of its own. Ids, parent and amounts are then overwritten below.
			BeanUtils.copyProperties(outputInvoiceNnDetails, newOutputInvoiceNnDetail,
					"disTaxExcludedAmount",
					"disTaxIncludedAmount",
					"disTax"
					);
			newOutputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
			newOutputInvoiceNnDetail.setFcOutputInvoiceId(newOutputInvoice.getId());
			baseDaoInitialService.initialInsertBaseDaoSystemValue(newOutputInvoiceNnDetail);
			//数量 设为负数
			newOutputInvoiceNnDetail.setNum(outputInvoiceNnDetails.getNum().negate());
			// Each new row records the source row's order number as its blue order number, then
			// takes the next number in its own sequence.
			newOutputInvoiceNnDetail.setBlueOrderNumber(outputInvoiceNnDetails.getOrderNumber());
			newOutputInvoiceNnDetail.setOrderNumber(orderNumber++);
			//发票金额给负数 新的发票金额 （设为负数）
			newOutputInvoiceNnDetail.setInvoiceMoney(outputInvoiceNnDetails.getInvoiceMoney().negate());
			//单价 = 发票金额/数量
			BigDecimal price = newOutputInvoiceNnDetail.getInvoiceMoney().divide(newOutputInvoiceNnDetail.getNum(),6,RoundingMode.HALF_UP);
			newOutputInvoiceNnDetail.setPrice(price);
			// Discount fields are checked one by one. Example: taxed 100 with discount -10 gives
			// -90; a null discount simply negates the taxed amount.
			if (outputInvoiceNnDetails.getDisTaxIncludedAmount() != null ) {
				//含税金额(开票) +含税金额(折扣) 为 负数
				newOutputInvoiceNnDetail.setTaxIncludedAmount(outputInvoiceNnDetails.getTaxIncludedAmount().add(outputInvoiceNnDetails.getDisTaxIncludedAmount()).negate());
			}else {
				//含税金额(开票)为负数
				newOutputInvoiceNnDetail.setTaxIncludedAmount(outputInvoiceNnDetails.getTaxIncludedAmount().negate());
			}

			if (outputInvoiceNnDetails.getDisTaxExcludedAmount() != null) {
				//不含税金额(开票) +不含税金额(折扣) 为 负数
				newOutputInvoiceNnDetail.setTaxExcludedAmount(outputInvoiceNnDetails.getTaxExcludedAmount().add(outputInvoiceNnDetails.getDisTaxExcludedAmount()).negate());
			}else {
				//不含税金额(开票) 为 负数
				newOutputInvoiceNnDetail.setTaxExcludedAmount(outputInvoiceNnDetails.getTaxExcludedAmount().negate());
			}

			if (outputInvoiceNnDetails.getDisTax() != null) {
				//税额(开票)+税额(折扣) 为负数
				newOutputInvoiceNnDetail.setTax(outputInvoiceNnDetails.getTax().add(outputInvoiceNnDetails.getDisTax()).negate());
			}else {
				//税额(开票) 为负数
				newOutputInvoiceNnDetail.setTax(outputInvoiceNnDetails.getTax().negate());
			}

			fcOutputInvoiceNnDetailList.add(newOutputInvoiceNnDetail);
		}

		return fcOutputInvoiceNnDetailList;
	}

	/**
	 * 保存校验
	 */
	public void checkNnDetailSave(FcOutputInvoiceSaveDTO dto) {

		// A null or empty row list skips validation.
		if (CollUtil.isEmpty(dto.getOutputInvoiceNnDetailList())){
			return;
		}

		for (FcOutputInvoiceNnDetailSaveDTO fcOutputInvoiceNnDetailSaveDTO : dto.getOutputInvoiceNnDetailList()) {
			//蓝票
			if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(dto.getInvoiceType())) {
				//开票金额（含税）必须大于等于0
				Assert.isTrue(BigDecimalUtils.greaterEqual(fcOutputInvoiceNnDetailSaveDTO.getTaxIncludedAmount(), new BigDecimal("0")), "开票金额（含税）必须大于等于0");
				//折扣金额（含税）必须小于等于0
				if (fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount() != null) {
					Assert.isTrue(BigDecimalUtils.lessEqual(fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount(), new BigDecimal("0")), "折扣金额（含税）必须小于等于0");
				}
				//折扣金额绝对值必须小于等于开票金额(含税)
				if (fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount() != null) {
					// The size of the discount may not exceed the taxed amount. Example: discount
					// -120 against taxed 100 is rejected.
					Assert.isTrue(BigDecimalUtils.lessEqual(fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount().negate(), fcOutputInvoiceNnDetailSaveDTO.getTaxIncludedAmount()), "折扣金额绝对值必须小于等于开票金额(含税)");
				}
				//发票数量不能为负数
				Assert.isTrue(!BigDecimalUtils.isNegative(fcOutputInvoiceNnDetailSaveDTO.getNum()), "发票数量必须不为负数");
			} else {//红票
				//开票金额（含税）必须小于0
				Assert.isTrue(BigDecimalUtils.lessThan(fcOutputInvoiceNnDetailSaveDTO.getTaxIncludedAmount(), new BigDecimal("0")), "开票金额（含税）必须小于0");
				//折扣金额（含税）必须为0
				Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoiceNnDetailSaveDTO.getDisTaxIncludedAmount(), new BigDecimal("0")), "折扣金额（含税）必须为0");
				//发票数量必须为负数
				Assert.isTrue(BigDecimalUtils.isNegative(fcOutputInvoiceNnDetailSaveDTO.getNum()), "发票数量必须为负数");
			}

		}
	}

	/**
	 * 费用项分摊
	 * @param fcOutputInvoiceNnDetails 明细
	 * @param ftDetailSaveDTOS 费用项明细
	 * @param invoiceRule 开票规则
	 */
	public void apportion(List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails,List<FcOutputInvoiceDetailSaveDTO> ftDetailSaveDTOS,String invoiceRule) {
		//可分摊数据
		fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetails.stream().filter(item -> item.getApportionPrice() != null).collect(Collectors.toList());
		//开票明细 总计
		BigDecimal totalMoney = fcOutputInvoiceNnDetails.stream().map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
		// Only details with a non-null apportion price take a share. Their total must be positive,
		// and the expense total divided by it at 8 decimals gives the ratio applied to each
		// detail.
		Assert.isTrue(BigDecimalUtils.greaterThan(totalMoney, new BigDecimal("0")), "被分摊金额正数费用必须大于0");
		//被分摊金额总计
		BigDecimal ftTotalMoney = ftDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
		//分摊费用项占比
		BigDecimal divide = ftTotalMoney.divide(totalMoney,8, RoundingMode.HALF_UP);
		//本次分摊总值
		BigDecimal totalFfhPrice = new BigDecimal("0");
		//分摊
		for (int i = 0; i < fcOutputInvoiceNnDetails.size(); i++) {
			FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = fcOutputInvoiceNnDetails.get(i);
			//分摊金额
			BigDecimal ftPrice = divide.multiply(fcOutputInvoiceNnDetail.getInvoiceMoney()).setScale(2,RoundingMode.DOWN);
			// The running sum of shares is compared with the expense total afterwards to find the
			// rounding remainder.
			totalFfhPrice = totalFfhPrice.add(ftPrice);
			apportionCovert(fcOutputInvoiceNnDetail,invoiceRule,ftPrice);

		}
		// When the shares add up exactly, no remainder needs placing.
		if (BigDecimalUtil.equals(ftTotalMoney, totalFfhPrice)) return;
		//差值
		BigDecimal wcPrice = ftTotalMoney.negate().subtract(totalFfhPrice.negate());
		// When shares fall short, the remainder goes to the first detail whose share is below
		// wcPrice, or else to the first detail. The negated wcPrice, 0.01 in the example, is added
		// there.
		if (BigDecimalUtils.isNegative(wcPrice)) {
			//差值为负数 把第一条分摊金额小于差值的发票给 差值，没有则给第一条发票
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = fcOutputInvoiceNnDetails.stream().filter(item -> item.getApportionPrice() != null && BigDecimalUtils.lessThan(item.getApportionPrice(),wcPrice)).collect(Collectors.toList());
			FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = fcOutputInvoiceNnDetailList.isEmpty() ? fcOutputInvoiceNnDetails.get(0) : fcOutputInvoiceNnDetailList.get(0);
			apportionCovertWc(fcOutputInvoiceNnDetail, invoiceRule, wcPrice.negate());
		}else {
			//差值不为负数 把第一条发票给 差值
			FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = fcOutputInvoiceNnDetails.get(0);
			apportionCovertWc(fcOutputInvoiceNnDetail, invoiceRule, wcPrice.negate());
		}
	}

	/**
	 * 分摊转换值
	 */
	private void apportionCovert(FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail,String invoiceRule,BigDecimal ftPrice) {
		// Records the share, then adds it to the invoice money while the taxed amount stays
		// unchanged.
		fcOutputInvoiceNnDetail.setApportionPrice(ftPrice);
		//发票金额 累加上 分摊
		BigDecimal invoiceMoney = fcOutputInvoiceNnDetail.getInvoiceMoney().add(ftPrice);
		fcOutputInvoiceNnDetail.setInvoiceMoney(invoiceMoney);
		//开票金额(含税)--折扣金额(含税) 按照不同规则计算
		BigDecimal taxIncludedAmount = null;
		// Rule TWO uses the share itself as the taxed discount. Other rules use taxed amount minus
		// the new invoice money. Example: taxed 100 with invoice money 100 plus a share of 10
		// gives -10.
		if (FcOutputInvoiceEnum.InvoiceRuleEnum.TWO.getValue().equals(invoiceRule)) {
			fcOutputInvoiceNnDetail.setDisTaxIncludedAmount(ftPrice);
			//含税金额(折扣)
			taxIncludedAmount = fcOutputInvoiceNnDetail.getDisTaxIncludedAmount();
		}else {
			taxIncludedAmount = fcOutputInvoiceNnDetail.getTaxIncludedAmount().subtract(fcOutputInvoiceNnDetail.getInvoiceMoney());
		}
		//折扣金额不含税
		BigDecimal taxExcludedAmount = taxIncludedAmount.divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(fcOutputInvoiceNnDetail.getTaxRate())))+1), 2, RoundingMode.HALF_UP);
		//含税金额(折扣)
		fcOutputInvoiceNnDetail.setDisTaxIncludedAmount(BigDecimalUtils.isNegative(taxIncludedAmount) ? taxIncludedAmount : taxIncludedAmount.negate());
		//不含税金额(折扣)
		fcOutputInvoiceNnDetail.setDisTaxExcludedAmount(BigDecimalUtils.isNegative(taxExcludedAmount) ? taxExcludedAmount : taxExcludedAmount.negate());
		//折扣税额
		BigDecimal subtract = taxIncludedAmount.subtract(taxExcludedAmount);
		// As in covertSave, the three discount figures are stored as zero or negative, with tax as
		// included minus excluded.
		fcOutputInvoiceNnDetail.setDisTax(BigDecimalUtils.isNegative(subtract) ? subtract : subtract.negate());
	}

	/**
	 * 差值转换值
	 */
	private void apportionCovertWc(FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail,String invoiceRule,BigDecimal wcPrice) {
		// Adds the remainder to a detail that apportionCovert has already processed. That earlier
		// call sets the apportion price and the rule TWO discount, so neither is null here.
		fcOutputInvoiceNnDetail.setApportionPrice(fcOutputInvoiceNnDetail.getApportionPrice().add(wcPrice));
		//发票金额 累加上 分摊
		BigDecimal invoiceMoney = fcOutputInvoiceNnDetail.getInvoiceMoney().add(wcPrice);
		fcOutputInvoiceNnDetail.setInvoiceMoney(invoiceMoney);
		//开票金额(含税)--折扣金额(含税) 按照不同规则计算
		BigDecimal taxIncludedAmount = null;
		if (FcOutputInvoiceEnum.InvoiceRuleEnum.TWO.getValue().equals(invoiceRule)) {
			// Under rule TWO the remainder is added onto the existing discount rather than
			// replacing it.
			fcOutputInvoiceNnDetail.setDisTaxIncludedAmount(fcOutputInvoiceNnDetail.getDisTaxIncludedAmount().add(wcPrice));
			//含税金额(折扣)
			taxIncludedAmount = fcOutputInvoiceNnDetail.getDisTaxIncludedAmount();
		}else {
			taxIncludedAmount = fcOutputInvoiceNnDetail.getTaxIncludedAmount().subtract(fcOutputInvoiceNnDetail.getInvoiceMoney());
		}
		//折扣金额不含税
		BigDecimal taxExcludedAmount = taxIncludedAmount.divide(new BigDecimal(Double.parseDouble(Objects.requireNonNull(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(fcOutputInvoiceNnDetail.getTaxRate())))+1), 2, RoundingMode.HALF_UP);
		//含税金额(折扣)
		fcOutputInvoiceNnDetail.setDisTaxIncludedAmount(BigDecimalUtils.isNegative(taxIncludedAmount) ? taxIncludedAmount : taxIncludedAmount.negate());
		//不含税金额(折扣)
		fcOutputInvoiceNnDetail.setDisTaxExcludedAmount(BigDecimalUtils.isNegative(taxExcludedAmount) ? taxExcludedAmount : taxExcludedAmount.negate());

		//折扣税额
		BigDecimal subtract = taxIncludedAmount.subtract(taxExcludedAmount);
		// The discount tax comes out as taxed minus untaxed discount, forced to zero or negative
		// like the other two.
		fcOutputInvoiceNnDetail.setDisTax(BigDecimalUtils.isNegative(subtract) ? subtract : subtract.negate());

	}

	/**
	 * 没有诺诺返回顺序 手动补齐
	 */
	public void covertOrderNumber(List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
		// Runs only when no detail has an order number yet; if any detail is numbered, the list is
		// left unchanged.
		List<FcOutputInvoiceNnDetail> invoiceNnDetails = fcOutputInvoiceNnDetails.stream().filter(item -> item.getOrderNumber() != null).collect(Collectors.toList());
		if (CollUtil.isEmpty(invoiceNnDetails)){
			//开票顺序号
			Integer orderNumber = 1;
			for (FcOutputInvoiceNnDetail invoiceNnDetail : fcOutputInvoiceNnDetails) {
				// An item with a nonzero untaxed discount also takes the next number for its
				// discount row. Example: A with a discount, then B, gives A=1, A's discount=2,
				// B=3.
				invoiceNnDetail.setOrderNumber(orderNumber++);
				if (invoiceNnDetail.getDisTaxExcludedAmount() != null && !BigDecimalUtils.equal(invoiceNnDetail.getDisTaxExcludedAmount(),new BigDecimal("0"))) {
					//折扣开票顺序号
					invoiceNnDetail.setDisOrderNumber(orderNumber++);
				}
			}
		}
	}
}
