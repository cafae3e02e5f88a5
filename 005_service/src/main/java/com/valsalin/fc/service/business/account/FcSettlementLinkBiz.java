/*
 * Manages settlement link headers and their ordered item rows, which chain companies from a
 * starting supplier to an ending seller. Headers are created or edited with saveOrUpdate and moved
 * between not-enabled, enabled and stopped states in batches. Items can only be saved, enabled,
 * stopped or deleted while their header is not enabled. Enabling a header first runs
 * updateMainTime, which checks the item chain and writes the header's begin company, end company
 * and chain JSON. The class is transactional with rollbackFor Exception, so a failed Assert rolls
 * back the header updates already made in the same call.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.api.model.vo.account.FcSettlementLinkVO;
import com.valsalin.fc.dao.repository.FcSettlementLinkItemService;
import com.valsalin.fc.dao.repository.FcSettlementLinkService;
import com.valsalin.fc.model.dto.account.FcSettlementLinkDTO;
import com.valsalin.fc.model.dto.account.FcSettlementLinkItemDTO;
import com.valsalin.fc.model.entity.FcSettlementLink;
import com.valsalin.fc.model.entity.FcSettlementLinkItem;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyItem;
import com.valsalin.fc.service.business.basic.FreightCompanyCacheManager;
import com.valsalin.fc.service.business.basic.SaleCompanyCacheManager;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.BasicsBatchVO;
import com.valsalin.ps.model.dto.enums.StatusEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 结算链路单 服务实现类
 * <p>
 *
 */
@Transactional(rollbackFor = Exception.class)
@Service
public class FcSettlementLinkBiz {

	private static final Logger log = LoggerFactory.getLogger(FcSettlementLinkBiz.class);

	@Autowired
	private FcSettlementLinkService fcSettlementLinkService;

	@Autowired
	private IdSequenceGenerator idSequenceGenerator;

	@Autowired
	private BaseDaoInitialService baseDaoInitialService;

	@Autowired
	private FcSettlementLinkItemService fcSettlementLinkItemService;

	@Autowired
	AcquireBillNoUtil acquireBillNoUtil;

	@LogAnnotation
	public ApiResponse<FcSettlementLinkVO> saveOrUpdate(FcSettlementLinkDTO dto) {

		// A null id selects the insert path. A non-null id is trusted as an existing row and only
		// gets update system values.
		Long id = dto.getId();
		FcSettlementLink fcSettlementLink = new FcSettlementLink();
		BeanUtil.copyProperties(dto, fcSettlementLink);

		Boolean isUpdate = Boolean.FALSE;
		if (Objects.isNull(id)) {
			//新增
			id = idSequenceGenerator.generateId(FcSettlementLink.class);
			fcSettlementLink.setId(id);
			// Only new headers receive a bill number. Edits keep whatever billNo was copied from
			// the DTO.
			fcSettlementLink.setBillNo(acquireBillNoUtil.getFcSettlementLinkBillNo());
			baseDaoInitialService.initialInsertBaseDaoSystemValue(fcSettlementLink);
		} else {
			//编辑
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSettlementLink);
			isUpdate = Boolean.TRUE;
		}
		//更新
		if (isUpdate) {
			fcSettlementLinkService.updateById(fcSettlementLink);
			InnerLog.addLog(id, "全链路-编辑", "fc_settlement_link", null, "编辑");
		} else {
			//插入
			fcSettlementLinkService.save(fcSettlementLink);
			InnerLog.addLog(id, "全链路-新增", "fc_settlement_link", null, "新增");
		}

		// The result carries the new or existing header id so the caller can open the saved
		// record.
		FcSettlementLinkVO fcSettlementLinkVO = new FcSettlementLinkVO();
		fcSettlementLinkVO.setDataId(id);
		fcSettlementLinkVO.setSuccess(Boolean.TRUE);
		fcSettlementLinkVO.setErrorMessage("Success");
		return ApiResponse.success(fcSettlementLinkVO);
	}

	@LogAnnotation
	public void batchEnable(List<Long> ids) {
		// Loads all headers in one query and matches each requested id in memory, so a missing id
		// fails its Assert instead of being skipped.
		List<FcSettlementLink> list = fcSettlementLinkService.listByIds(ids);
		ids.stream().forEach(id -> {
			FcSettlementLink fcSettlementLink = list.stream().filter(platform -> platform.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcSettlementLink != null, String.format("id为: %s, 对象不存在！", id));
			// Only not-enabled or stopped headers may be enabled, so enabling an already enabled
			// header throws.
			Assert.isTrue(StatusEnums.NOT_ENABLED.getCode().equals(fcSettlementLink.getBillStatus()) || StatusEnums.STOP_USING.getCode().equals(fcSettlementLink.getBillStatus()), String.format("全链路名: %s, 当前非未启用状态/停用状态，无法启用！", fcSettlementLink.getBeginCompanyName()));

			// Rebuilds and checks the header from its items before any status change. A failure
			// here throws and rolls back the updateMainTime writes for earlier ids in the list.
			ApiResponse itemCheck = updateMainTime(id);
			Assert.isTrue(itemCheck.isSuccess(), itemCheck.getDesc());
		});

		// All status changes happen in one batch update after every id has passed. The per-id logs
		// are written only if at least one row changed.
		int result = fcSettlementLinkService.updateStatusByBatch(ids, StatusEnums.ENABLED.getCode());

		if (result > 0) {

			ids.stream().forEach(id -> {
				InnerLog.addLog(id, "全链路-启用", "fc_settlement_link", null, "启用");
			});
		}
	}

	@LogAnnotation
	public void batchDisable(List<Long> ids) {
		List<FcSettlementLink> list = fcSettlementLinkService.listByIds(ids);
		ids.forEach(id -> {
			FcSettlementLink fcSettlementLink = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcSettlementLink != null, String.format("id为: %s, 对象不存在！", id));
			// Only enabled headers can be stopped. Any other status makes the whole batch throw
			// before anything is updated.
			Assert.isTrue(StatusEnums.ENABLED.getCode().equals(fcSettlementLink.getBillStatus()), String.format("全链路名为: %s, 当前状非启用态，无法停用！", fcSettlementLink.getBeginCompanyName()));
		});

		int result = fcSettlementLinkService.updateStatusByBatch(ids, StatusEnums.STOP_USING.getCode());

		if (result > 0) {
			ids.stream().forEach(id -> {

				InnerLog.addLog(id, "全链路-停用", "fc_settlement_link", null, "停用");
			});
		}
	}

	/**
	 * Unlike enable and disable, delete accepts partial success: bad ids are reported and the rest
	 * are still deleted.
	 */
	@LogAnnotation
	public BasicsBatchVO batchDelete(List<Long> ids) {
		// Each error entry is a map with a "content" key for the failed record and a "message" key
		// for the reason.
		List<Map<String, Object>> errorMessageList = new LinkedList<>();
		List<Long> errorIds = new LinkedList<>();
		List<FcSettlementLink> list = fcSettlementLinkService.listByIds(ids);
		// 校验业务字段-单据状态
		ids.stream().forEach(id -> {
			Map<String, Object> stringObjectHashMap = new HashMap<>();
			FcSettlementLink fcSettlementLink = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
			//判断是否存在
			if (Objects.isNull(fcSettlementLink)) {
				String content = StrUtil.format("id:【{}】删除失败，", id);
				String message = StrUtil.format("对象不存在");
				stringObjectHashMap.put("content", content);
				stringObjectHashMap.put("message", message);
				errorMessageList.add(stringObjectHashMap);
				errorIds.add(id);
			} else if (!StatusEnums.NOT_ENABLED.getCode().equals(fcSettlementLink.getBillStatus())) {
				String content = StrUtil.format("全链路【{}-{}】删除失败，", fcSettlementLink.getBeginCompanyName(), fcSettlementLink.getEndCompanyName());
				String message = StrUtil.format("全链路【{}-{}】状态非未启用，无法删除！", fcSettlementLink.getBeginCompanyName(), fcSettlementLink.getEndCompanyName());
				stringObjectHashMap.put("content", content);
				stringObjectHashMap.put("message", message);
				errorMessageList.add(stringObjectHashMap);
				errorIds.add(id);
			}
		});
		//过滤正确数据
		ids.removeAll(errorIds);
		if (CollUtil.isNotEmpty(ids)) {
			int result = fcSettlementLinkService.batchDelete(ids);

			if (result > 0) {
				ids.stream().forEach(id -> {

					InnerLog.addLog(id, "全链路-删除", "fc_settlement_link", null, "删除");
				});
			}
		}
		if (CollUtil.isNotEmpty(errorMessageList)) {
			// The total passed here is the number of headers found, not the number of ids
			// requested.
			return new BasicsBatchVO(errorIds, errorMessageList, null, list.size(), errorIds.size(), "以下全链路删除失败", "确认", "取消");
		}
		return new BasicsBatchVO(ids.size());
	}

	@LogAnnotation
	public ApiResponse<FcSettlementLinkVO> itemSave(FcSettlementLinkItemDTO dto) {
		// A single item cannot start and end at the same company code.
		Assert.isTrue(!StrUtil.equals(dto.getBeginCompanyCode(), dto.getEndCompanyCode()), "开始主体（供货）和结束主体（销售）不能为同一个，请重新选择");

		// A null bill number makes checkParam depend on settlementLinkId. It also fills a missing
		// level, so it must run before the DTO is copied into the entity.
		ApiResponse<FcSettlementLink> entityResult = checkParam(null, dto);
		if (!entityResult.isSuccess()) {
			return ApiResponse.failed(entityResult.getDesc());
		}
		FcSettlementLinkItem save = new FcSettlementLinkItem();
		BeanUtil.copyProperties(dto, save);

		// An item's own chain JSON holds one segment with only the two company codes, not the ids
		// and names stored on the header.
		List<LinkJSON> linkJSONS = new ArrayList<>();
		LinkJSON json = new LinkJSON();
		json.setStartPoint(dto.getBeginCompanyCode());
		json.setEndPoint(dto.getEndCompanyCode());
		linkJSONS.add(json);

		save.setSettlementLink(JSON.toJSONString(linkJSONS));

		// Saved items are always set to enabled, whatever status the DTO carried.
		save.setBillStatus(StatusEnums.ENABLED.getCode());
		//新增
		if (Objects.isNull(dto.getId()) || dto.getId() <= 0) {
			// The item id is generated under the FcSettlementPriceStrategyItem class key rather
			// than FcSettlementLinkItem.
			Long id = idSequenceGenerator.generateId(FcSettlementPriceStrategyItem.class);
			save.setId(id);
			baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
			fcSettlementLinkItemService.save(save);
			// Item logs are filed under the parent header id, so they appear in the header's
			// history.
			InnerLog.addLog(save.getSettlementLinkId(), "全链路明细新增", "fc_settlement_link", null, "新增");
		} else {
			// 更新
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
			InnerLog.addLog(save.getSettlementLinkId(), "全链路明细更新", "fc_settlement_link", null, "更新");
			fcSettlementLinkItemService.updateById(save);
		}

		FcSettlementLinkVO fcSettlementLinkVO = new FcSettlementLinkVO();
		fcSettlementLinkVO.setDataId(save.getId());
		fcSettlementLinkVO.setSuccess(Boolean.TRUE);
		fcSettlementLinkVO.setErrorMessage("Success");

		// Both company caches are reloaded after every item save, on both the insert and the
		// update path.
		SaleCompanyCacheManager.getBean().refreshCache(Boolean.TRUE);
		FreightCompanyCacheManager.getBean().refreshCache(Boolean.TRUE);

		return ApiResponse.success(fcSettlementLinkVO);
	}

	@LogAnnotation
	public void itemEnable(List<Long> ids) {
		// Each item's parent header is loaded one by one inside the loop, so a batch of n items
		// makes n header queries.
		List<FcSettlementLinkItem> list = fcSettlementLinkItemService.listByIds(ids);
		ids.stream().forEach(id -> {
			FcSettlementLinkItem fcSettlementLinkItem = list.stream().filter(platform -> platform.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcSettlementLinkItem != null, String.format("id为: %s, 对象不存在！", id));

			FcSettlementLink entity = fcSettlementLinkService.getById(fcSettlementLinkItem.getSettlementLinkId());
			Assert.isTrue(entity != null, "单据不存在！");
			// Item changes are allowed only when the header status is set and is not enabled. A
			// header with a null status blocks the operation.
			Assert.isTrue(entity.getBillStatus() != null && !entity.getBillStatus().equals(StatusEnums.ENABLED.getCode()), "单据状态不允许操作明细数据！");

			// An item can be enabled only from the not-enabled or stopped state.
			Assert.isTrue(StatusEnums.NOT_ENABLED.getCode().equals(fcSettlementLinkItem.getBillStatus()) || StatusEnums.STOP_USING.getCode().equals(fcSettlementLinkItem.getBillStatus()), "当前非未启用状态/停用状态，无法启用！");
		});

		int result = fcSettlementLinkItemService.updateStatusByBatch(ids, StatusEnums.ENABLED.getCode());

		if (result > 0) {

			// Logs one entry per loaded item, keyed by its header id, so a header with several
			// items in the batch gets several entries.
			list.stream().forEach(cc -> {
				InnerLog.addLog(cc.getSettlementLinkId(), "全链路明细-启用", "fc_settlement_link", null, "启用");
			});
		}
	}

	@LogAnnotation
	public void itemDisable(List<Long> ids) {
		List<FcSettlementLinkItem> list = fcSettlementLinkItemService.listByIds(ids);
		ids.forEach(id -> {
			FcSettlementLinkItem fcSettlementLinkItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcSettlementLinkItem != null, String.format("id为: %s, 对象不存在！", id));

			FcSettlementLink entity = fcSettlementLinkService.getById(fcSettlementLinkItem.getSettlementLinkId());
			Assert.isTrue(entity != null, "单据不存在！");
			Assert.isTrue(entity.getBillStatus() != null && !entity.getBillStatus().equals(StatusEnums.ENABLED.getCode()), "单据状态不允许操作明细数据！");

			// Only enabled items can be stopped.
			Assert.isTrue(StatusEnums.ENABLED.getCode().equals(fcSettlementLinkItem.getBillStatus()), "当前非启用状态，无法停用！");
		});

		int result = fcSettlementLinkItemService.updateStatusByBatch(ids, StatusEnums.STOP_USING.getCode());

		if (result > 0) {

			list.stream().forEach(cc -> {
				InnerLog.addLog(cc.getSettlementLinkId(), "全链路明细-停用", "fc_settlement_link", null, "停用");
			});
		}
	}

	/**
	 * Items are deleted without any check on the item's own status; only the header status is
	 * checked.
	 */
	@LogAnnotation
	public void itemDelete(List<Long> ids) {
		List<FcSettlementLinkItem> list = fcSettlementLinkItemService.listByIds(ids);
		ids.stream().forEach(id -> {
			FcSettlementLinkItem fcSettlementLinkItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
			Assert.isTrue(fcSettlementLinkItem != null, String.format("id为: %s, 对象不存在！", id));

			FcSettlementLink entity = fcSettlementLinkService.getById(fcSettlementLinkItem.getSettlementLinkId());
			Assert.isTrue(entity != null, "单据不存在！");
			Assert.isTrue(entity.getBillStatus() != null && !entity.getBillStatus().equals(StatusEnums.ENABLED.getCode()), "单据状态不允许操作明细数据！");
		});

		int result = fcSettlementLinkItemService.batchDelete(ids);

		if (result > 0) {

			list.stream().forEach(cc -> {
				InnerLog.addLog(cc.getSettlementLinkId(), "全链路明细-删除", "fc_settlement_link", null, "删除");
			});
		}
	}

	/**
	 * Returns the header on success or a failure message. It may change the DTO by filling in its
	 * level.
	 */
	public ApiResponse<FcSettlementLink> checkParam(String billNo, FcSettlementLinkItemDTO dto) {
		// billNo only relaxes this guard. The header is always looked up by settlementLinkId.
		if (StringUtils.isEmpty(billNo) && Objects.isNull(dto.getSettlementLinkId())) {
			return ApiResponse.failed("入参格式有误！");
		}
		FcSettlementLink entity = fcSettlementLinkService.getById(dto.getSettlementLinkId());
		if (null == entity) {
			return ApiResponse.failed("单据不存在！");
		}

		// Items of an enabled header are read-only.
		if (entity.getBillStatus() != null && entity.getBillStatus().equals(StatusEnums.ENABLED.getCode())) {
			return ApiResponse.failed("单据状态不允许进行修改！");
		}

		// Counts other items under the same header with the same begin company id, end company id
		// and level. The DTO's own id is passed so an edit does not collide with itself.
		int count = fcSettlementLinkItemService.queryCountByBeginCompanyIdAndEndCompanyIdAndLevel(dto.getBeginCompanyId(), dto.getEndCompanyId(), dto.getLevel(), dto.getSettlementLinkId(), dto.getId());
		if (count > 0) {
			return ApiResponse.failed("当前数据已存在，请重新选择！");
		}

		// A missing level appends the item at the end. With a current maximum level of 3, the new
		// item gets level 4.
		if (Objects.isNull(dto.getLevel())) {
			int maxLevel = fcSettlementLinkItemService.maxLevelBySettlementLinkId(dto.getSettlementLinkId());
			dto.setLevel(maxLevel + 1);
		}

		return ApiResponse.success(entity);
	}

	/**
	 * Checks that a header's items form one unbroken chain and copies the chain's ends onto the
	 * header. Returns a failure message instead of throwing.
	 */
	public ApiResponse<Void> updateMainTime(Long mainId) {

		// A sparse entity holding only the id, so updateById writes just the fields set below.
		FcSettlementLink update = new FcSettlementLink();
		update.setId(mainId);

		// The checks below assume selectByMain returns items in ascending level order. Items
		// listed out of order fail the sequence check.
		List<FcSettlementLinkItem> itemList = fcSettlementLinkItemService.selectByMain(mainId);
		if (CollUtil.isEmpty(itemList)) {
			return ApiResponse.failed("主记录开始主体（供货）和结束主体（销售）不能为空，无法启用！");
		}
		List<LinkJSON> jsonList = Lists.newArrayList();
		LinkJSON previous = null;
		// 用来保存明细层级
		List<Integer> levelList = new ArrayList<>();
		// 临时用来保存结算主体
		List<String> endCompanyCodeList = new ArrayList<>();
		for (int i = 0; i < itemList.size(); i++) {
			FcSettlementLinkItem item = itemList.get(i);
			// 不允许出现层级重复的数据
			if (levelList.contains(item.getLevel())) {
				return ApiResponse.failed(String.format("明细第 %s 层级的链路已存在，请检查后在操作！", item.getLevel()));
			}
			// 层级必须从1开始依次递增
			if (i + 1 != item.getLevel()) {
				return ApiResponse.failed(String.format("明细第 %s 层级的链路不存在，请检查后在操作！", i + 1));
			}
			// 开始主体必须是上一层的结束主体
			if (Objects.nonNull(previous) && !previous.getEndPoint().equals(item.getBeginCompanyCode())) {
				return ApiResponse.failed(String.format("明细第 %s 层级的链路开始主体必须是上一层的结束主体，请检查后在操作！", item.getLevel()));
			}
			// 结束主体不允许出现重复的
			if (endCompanyCodeList.contains(item.getEndCompanyCode()) && i < itemList.size() - 1) {
				return ApiResponse.failed(String.format("明细第 %s 层级的链路结束主体 %s 重复，请检查后在操作！", item.getLevel(), item.getEndCompanyName()));
			}
			LinkJSON json = new LinkJSON();
			json.setStartPoint(item.getBeginCompanyCode());
			json.setStartCompanyId(item.getBeginCompanyId());
			json.setStartCompanyName(item.getBeginCompanyName());
			json.setEndPoint(item.getEndCompanyCode());
			json.setEndCompanyId(item.getEndCompanyId());
			json.setEndCompanyName(item.getEndCompanyName());
			jsonList.add(json);
			previous = json;

			// The first item supplies the header's begin company.
			if (i == 0) {
				update.setBeginCompanyId(item.getBeginCompanyId());
				update.setBeginCompanyCode(item.getBeginCompanyCode());
				update.setBeginCompanyName(item.getBeginCompanyName());
				endCompanyCodeList.add(item.getBeginCompanyCode());
			}

			// The last item supplies the header's end company. With a single item, both ends come
			// from that one row.
			if (i == itemList.size() - 1) {
				update.setEndCompanyId(item.getEndCompanyId());
				update.setEndCompanyCode(item.getEndCompanyCode());
				update.setEndCompanyName(item.getEndCompanyName());
			}
			levelList.add(item.getLevel());
			endCompanyCodeList.add(item.getEndCompanyCode());
		}

		// 结束主体和开始主体相同
		if (CharSequenceUtil.equals(update.getBeginCompanyCode(), update.getEndCompanyCode())) {
			return ApiResponse.failed("主记录开始主体（供货）和结束主体（销售）不能为同一个，请重新选择");
		}

		// Rejects enabling when another enabled, non-deleted header already has the same begin and
		// end codes. The current header is excluded by id.
		int count = (int) fcSettlementLinkService.count(Wrappers.<FcSettlementLink>lambdaQuery()
			.eq(FcSettlementLink::getBeginCompanyCode, update.getBeginCompanyCode())
			.eq(FcSettlementLink::getEndCompanyCode, update.getEndCompanyCode())
			.eq(FcSettlementLink::getBillStatus, StatusEnums.ENABLED.getCode())
			.eq(BaseDo::getIsDelete, 0)
			// 排除当前单据
			.ne(Objects.nonNull(update.getId()), BaseDo::getId, update.getId()));
		if (count > 0) {
			return ApiResponse.failed("当前全链路已存在，无法启用");
		}
		// 转json保存
		update.setSettlementLink(JSONObject.toJSONString(jsonList));
		baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
		fcSettlementLinkService.updateById(update);
		return ApiResponse.success();
	}

	/**
	 * One chain segment as serialized into settlementLink. The start and end points hold company
	 * codes. It is an inner, non-static class, so each instance is tied to this service bean.
	 */
	@Data
	public class LinkJSON {

		private String startPoint;

		private Long startCompanyId;

		private String startCompanyName;

		private String endPoint;

		private Long endCompanyId;

		private String endCompanyName;
	}

}
