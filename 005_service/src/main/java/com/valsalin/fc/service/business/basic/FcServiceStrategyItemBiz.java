/*
 * Validates, saves, enables, disables and deletes detail rows of internal settlement strategies,
 * and lists which company types a rule type allows. Each mutating method runs its checks before
 * any write, so a failed Spring Assert (IllegalArgumentException) leaves the rows unchanged. It
 * then writes through IFcServiceStrategyItemService and records InnerLog entries keyed by the
 * parent strategy id. Finally it force-refreshes SaleCompanyCacheManager and
 * FreightCompanyCacheManager so that their cached rule groupings include the change at once,
 * instead of after their five-minute refresh window.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.fc.api.model.vo.account.FcSettlementLinkVO;
import com.valsalin.fc.api.model.vo.basic.ServiceStrategyCompanyTypeVO;
import com.valsalin.fc.dao.repository.basic.FcServiceStrategyCustomerItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.dto.basic.FcServiceStrategyItemDTO;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.fc.model.enums.ServiceStrategyBusinessTypeEnum;
import com.valsalin.fc.model.enums.ServiceStrategyCompanyTypeEnum;
import com.valsalin.fc.model.enums.ServiceStrategyRuleTypeEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.ps.model.dto.enums.StatusEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 内部结算策略明细 新增修改
 * </p>
 *
 **/
@Service
public class FcServiceStrategyItemBiz {
	private static final Logger log = LoggerFactory.getLogger(FcServiceStrategyItemBiz.class);

	@Autowired
	private IFcServiceStrategyItemService iFcServiceStrategyItemService;
	@Autowired
	private IFcServiceStrategyService iFcServiceStrategyService;
	@Autowired
	private FcServiceStrategyCustomerItemService fcServiceStrategyCustomerItemService;
	@Autowired
	private IdSequenceGenerator idSequenceGenerator;
	@Autowired
	private BaseDaoInitialService baseDaoInitialService;
	@Autowired
	private MdmAdapter mdmAdapter;

	/**
	 * 策略--内部结算策略明细-新增/修改
	 *
	 * @param dto
	 * @return
	 */
	@LogAnnotation
	public ApiResponse<FcSettlementLinkVO> saveOrUpdate(FcServiceStrategyItemDTO dto) {
		// Validation runs first, so a rejected DTO never consumes a generated id or reaches the
		// database.
		checkParam(dto);
		Long id = dto.getId();
		FcServiceStrategyItem fcServiceStrategyItem = new FcServiceStrategyItem();
		BeanUtil.copyProperties(dto, fcServiceStrategyItem);
		Boolean isUpdate = Boolean.FALSE;
		// The ENABLED default applies only to inserts; on an update a null status is copied into
		// the entity unchanged.
		if (Objects.isNull(dto.getStatus()) && Objects.isNull(id)) {
			fcServiceStrategyItem.setStatus(StatusEnums.ENABLED.getCode());
		}
		// A null id selects the insert path: a new id comes from the sequence generator and insert
		// audit values are set. A non-null id selects the update path with update audit values.
		if (Objects.isNull(id)) {
			//新增
			//创建对象
			id = idSequenceGenerator.generateId(FcServiceStrategyItem.class);
			fcServiceStrategyItem.setId(id);
			baseDaoInitialService.initialInsertBaseDaoSystemValue(fcServiceStrategyItem);
		} else {
			//更新
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcServiceStrategyItem);
			isUpdate = Boolean.TRUE;
		}

		//更新或保存明细
		if (isUpdate) {
			iFcServiceStrategyItemService.updateById(fcServiceStrategyItem);
			// Log entries are keyed by the parent strategy id under the table name
			// fc_service_strategy, not by the detail row id.
			InnerLog.addLog(fcServiceStrategyItem.getServiceStrategyId(), "内部结算策略明细-编辑", "fc_service_strategy", null, "编辑");
		} else {
			iFcServiceStrategyItemService.save(fcServiceStrategyItem);
			InnerLog.addLog(fcServiceStrategyItem.getServiceStrategyId(), "内部结算策略明细-新增", "fc_service_strategy", null, "新增");
		}

		//返回结果
		FcSettlementLinkVO fcSettlementLinkVO = new FcSettlementLinkVO();
		// dataId holds the freshly generated id for an insert, or the caller's id for an update.
		fcSettlementLinkVO.setDataId(id);
		fcSettlementLinkVO.setSuccess(true);
		fcSettlementLinkVO.setErrorMessage("Success");
		//更新缓存
		SaleCompanyCacheManager.getBean().refreshCache(true);
		// Both caches are forced, bypassing their five-minute deadline, so later lookups include
		// this row.
		FreightCompanyCacheManager.getBean().refreshCache(true);
		return ApiResponse.success(fcSettlementLinkVO);

	}


	/**
	 * Maps a rule type code to the company types that can be chosen. Supply-amount rules give only
	 * the supply company, and sales-company rules give only the sales company. Any other
	 * recognised rule gives both, supply first. When getEnum yields null, the list stays empty.
	 */
	public List<ServiceStrategyCompanyTypeVO> queryStrategyCompanyType(Integer ruleType) {
		//返回可用的公司类型
		List<ServiceStrategyCompanyTypeVO> list = new ArrayList<>();
		ServiceStrategyRuleTypeEnum serviceStrategyRuleTypeEnum = ServiceStrategyRuleTypeEnum.getEnum(ruleType);
		//供货金额【最大、相等】 选择供货公司
		//销售公司[按优先级 选择销售公司] 选择销售公司
		//销售公司[指定] 选择销售公司
		if (Objects.nonNull(serviceStrategyRuleTypeEnum)) {
			switch (serviceStrategyRuleTypeEnum) {
				case EQUAL_SUPPLY_AMOUNT:
				case MAXIMUM_SUPPLY_AMOUNT: {
					ServiceStrategyCompanyTypeVO v1 = new ServiceStrategyCompanyTypeVO();
					v1.setCode(ServiceStrategyCompanyTypeEnum.SUPPLY_COMPANY.getCode());
					v1.setName(ServiceStrategyCompanyTypeEnum.SUPPLY_COMPANY.getDesc());
					list.add(v1);
					break;
				}
				case DESIGNATED_SALES_COMPANY:
				case SALES_COMPANY_PRIORITY: {
					ServiceStrategyCompanyTypeVO v2 = new ServiceStrategyCompanyTypeVO();
					v2.setCode(ServiceStrategyCompanyTypeEnum.SALES_COMPANY.getCode());
					v2.setName(ServiceStrategyCompanyTypeEnum.SALES_COMPANY.getDesc());
					list.add(v2);
					break;
				}
				default: {
					ServiceStrategyCompanyTypeVO v3 = new ServiceStrategyCompanyTypeVO();
					v3.setCode(ServiceStrategyCompanyTypeEnum.SUPPLY_COMPANY.getCode());
					v3.setName(ServiceStrategyCompanyTypeEnum.SUPPLY_COMPANY.getDesc());
					list.add(v3);
					ServiceStrategyCompanyTypeVO v4 = new ServiceStrategyCompanyTypeVO();
					v4.setCode(ServiceStrategyCompanyTypeEnum.SALES_COMPANY.getCode());
					v4.setName(ServiceStrategyCompanyTypeEnum.SALES_COMPANY.getDesc());
					list.add(v4);
					break;
				}
			}
		}
		return list;

	}

	/**
	 * 策略-内部结算策略明细 启用
	 *
	 * @param ids
	 */
	@LogAnnotation
	public void batchEnable(List<Long> ids) {
		// Every id is checked before the single batch update, so one failing id aborts the whole
		// batch with no status change. Ids are matched against the rows loaded here; an id with no
		// row fails the first assert.
		List<FcServiceStrategyItem> list = iFcServiceStrategyItemService.listByIds(ids);
		ids.stream().forEach(id -> {
			FcServiceStrategyItem fcServiceStrategyItem = list.stream().filter(platform -> platform.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcServiceStrategyItem != null, String.format("id为: %s, 对象不存在！", id));
			// Only NOT_ENABLED or STOP_USING rows may be enabled; enabling an ENABLED row is
			// rejected.
			Assert.isTrue(StatusEnums.NOT_ENABLED.getCode().equals(fcServiceStrategyItem.getStatus()) || StatusEnums.STOP_USING.getCode().equals(fcServiceStrategyItem.getStatus()), "当前非未启用状态/停用状态，无法启用！");

			// A row with a receiving company id also needs that company, fetched from MDM, to
			// exist with status "2". Rows without a company id skip the remote lookup.
			if (Objects.nonNull(fcServiceStrategyItem.getMdmCompanyId())) {
				CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcServiceStrategyItem.getMdmCompanyId());
				Assert.isTrue(Objects.nonNull(companyVO) && StrUtil.equals(companyVO.getStatus(), "2"), "当前收款公司不是启用状态，不能操作当前记录");
			}
		});

		int result = iFcServiceStrategyItemService.updateStatusByBatch(ids, StatusEnums.ENABLED.getCode());
		// Log entries are written only when the update touched at least one row, one entry per
		// loaded row. The caches are refreshed either way.
		if (result > 0) {
			list.stream().forEach(cc -> InnerLog.addLog(cc.getServiceStrategyId(), "内部结算策略明细-启用", "fc_service_strategy", null, "启用"));
		}
		//更新缓存
		SaleCompanyCacheManager.getBean().refreshCache(true);
		FreightCompanyCacheManager.getBean().refreshCache(true);
	}

	/**
	 * 策略-内部结算策略明细 停用
	 *
	 * @param ids
	 */
	@LogAnnotation
	public void batchDisable(List<Long> ids) {
		// Disabling requires each row to be ENABLED. The customer-detail count for its parent
		// strategy, queried with both filters null, must also be zero.
		List<FcServiceStrategyItem> list = iFcServiceStrategyItemService.listByIds(ids);
		ids.forEach(id -> {
			FcServiceStrategyItem fcServiceStrategyItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcServiceStrategyItem != null, String.format("id为: %s, 对象不存在！", id));
			Assert.isTrue(StatusEnums.ENABLED.getCode().equals(fcServiceStrategyItem.getStatus()), "当前状非启用态，无法停用！");
			//检查有没有已启用数据
			int count = fcServiceStrategyCustomerItemService.queryCountByCusCustomerId(fcServiceStrategyItem.getServiceStrategyId(), null, null);
			Assert.isTrue(count == 0, "当前客户明细列表存在已启用数据，无法停用");
		});
		int result = iFcServiceStrategyItemService.updateStatusByBatch(ids, StatusEnums.STOP_USING.getCode());
		if (result > 0) {
			list.stream().forEach(cc -> InnerLog.addLog(cc.getServiceStrategyId(), "内部结算策略明细-停用", "fc_service_strategy", null, "停用"));
		}
		//更新缓存
		SaleCompanyCacheManager.getBean().refreshCache(true);
		FreightCompanyCacheManager.getBean().refreshCache(true);
	}

	/**
	 * 策略-内部结算策略明细 批量删除
	 *
	 * @param ids
	 */
	@LogAnnotation
	public void batchDelete(List<Long> ids) {
		// Deletion has no status check. Like disabling, it requires a zero customer-detail count
		// for each row's parent strategy before the batch delete.
		List<FcServiceStrategyItem> list = iFcServiceStrategyItemService.listByIds(ids);
		ids.stream().forEach(id -> {
			FcServiceStrategyItem fcServiceStrategyItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcServiceStrategyItem != null, String.format("id为: %s, 对象不存在！", id));
			//检查有没有已启用数据
			int count = fcServiceStrategyCustomerItemService.queryCountByCusCustomerId(fcServiceStrategyItem.getServiceStrategyId(), null, null);
			Assert.isTrue(count == 0, "当前客户明细列表存在已启用数据，无法删除");
		});

		int result = iFcServiceStrategyItemService.batchDelete(ids);
		if (result > 0) {
			list.stream().forEach(cc -> InnerLog.addLog(cc.getServiceStrategyId(), "内部结算策略明细-删除", "fc_service_strategy", null, "删除"));
		}

		//更新缓存
		SaleCompanyCacheManager.getBean().refreshCache(true);
		FreightCompanyCacheManager.getBean().refreshCache(true);
	}


//------------------------------------私有方法---------------------------//

	/**
	 * 校验明细参数
	 *
	 * @param dto
	 */
	private void checkParam(FcServiceStrategyItemDTO dto) {
		// The priority (sort) is required for every business type code except 2.
		if (dto.getBusinessType() != 2) {
			Assert.isTrue(Objects.nonNull(dto.getSort()), "请选择优先级");
		}

		// If the parent strategy is missing or its customer scope is not "2", only the else branch
		// applies, and that branch forbids only DESIGNATED_SALES_COMPANY.
		FcServiceStrategy fcServiceStrategy = iFcServiceStrategyService.getById(dto.getServiceStrategyId());
		if (Objects.nonNull(fcServiceStrategy) && CharSequenceUtil.equals("2", fcServiceStrategy.getCustomerScope())) {
			// When the customer scope is "2", the business type must be 0 and the rule must be
			// DESIGNATED_SALES_COMPANY.
			Assert.isTrue(dto.getBusinessType() == 0, "指定客户仅适用于批采订单，请重新选择。");
			Assert.isTrue(dto.getRuleType() == ServiceStrategyRuleTypeEnum.DESIGNATED_SALES_COMPANY.getCode(), "主表的适用客户范围为指定客户，规则名称仅可选择指定销售公司");
			//主表的适用客户范围为指定客户,有且仅能有一条记录
			int c1 = iFcServiceStrategyItemService.queryCountByServiceStrategyId(dto.getServiceStrategyId(), dto.getId());
			Assert.isTrue(c1 < 1, "主表的适用客户范围为指定客户,有且仅能有一条记录");

			//适用客户范围为“指定客户”，则明细中不能有“线上订单”
			int c2 = iFcServiceStrategyItemService.queryCountByServiceStrategyIdAndBusinessType(dto.getServiceStrategyId(), 1, dto.getId());
			Assert.isTrue(c2 < 1, "适用客户范围为“指定客户”，则明细中不能有“线上订单”。");
		} else {
			//主表的适用客户范围为全部客户，规则名称仅可选择供货金额最大、供货金额相等、销售公司优先
			Assert.isTrue(dto.getRuleType() != ServiceStrategyRuleTypeEnum.DESIGNATED_SALES_COMPANY.getCode(), "主表的适用客户范围为全部客户，规则名称仅可选择供货金额最大、供货金额相等、销售公司优先");
		}

		//判断业务类型+规则名称+优先级是唯一的
		int count = iFcServiceStrategyItemService.queryByServiceStrategyIdAndBusinessType(dto.getServiceStrategyId(), dto.getBusinessType(), dto.getSort(), dto.getRuleType(), dto.getId());
		// The failure message looks up enum descriptions, so it relies on both codes resolving
		// through getEnum.
		Assert.isTrue(count == 0, String.format("业务类型：%s，规则名称：%s 不可以重复，请重新选择！", ServiceStrategyBusinessTypeEnum.getEnum(dto.getBusinessType()).getDesc(), ServiceStrategyRuleTypeEnum.getEnum(dto.getRuleType()).getDesc()));

		//规则名称 供货金额相等   规则名称 指定销售公司  公司类型  收款主体选择必填
		if (Objects.equals(ServiceStrategyRuleTypeEnum.EQUAL_SUPPLY_AMOUNT.getCode(), dto.getRuleType())) {
			Assert.isTrue(Objects.nonNull(dto.getCompanyType()), "请选择公司类型");
			Assert.isTrue(Objects.nonNull(dto.getMdmCompanyId()), "请选择供货公司！");
		}
		if (Objects.equals(ServiceStrategyRuleTypeEnum.DESIGNATED_SALES_COMPANY.getCode(), dto.getRuleType())) {
			Assert.isTrue(Objects.nonNull(dto.getCompanyType()), "请选择公司类型");
			Assert.isTrue(Objects.nonNull(dto.getMdmCompanyId()), "请选择销售公司！");
		}

		//[业务类型] 和[规则名称] 校验
		ServiceStrategyBusinessTypeEnum serviceStrategyBusinessTypeEnum = ServiceStrategyBusinessTypeEnum.getEnum(dto.getBusinessType());
		// The helper returns an error message for a business type and rule type pair that is not
		// allowed. A blank result means the pair passes; otherwise the message itself becomes the
		// assertion failure text.
		String judgeBusinessTypeMsg = ServiceStrategyRuleTypeEnum.getRuleTypeByBusinessType(serviceStrategyBusinessTypeEnum, dto.getRuleType());
		Assert.isTrue(StrUtil.isBlank(judgeBusinessTypeMsg), judgeBusinessTypeMsg);
	}


}
