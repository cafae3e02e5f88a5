/*
 * Imports spreadsheet rows into the currency-to-U8C mapping table through the shared Excel import
 * engine. Each row's master-table JSON becomes a mapping entity, and its currency code is resolved
 * to a currency record that supplies the source id. An existing mapping with the same code lends
 * its id; otherwise a new sequence id and system insert values are set. A row with an error is not
 * saved and yields one error entry carrying its sheet and row number, and the list of these
 * entries is returned to the engine.
 */
package com.valsalin.fc.service.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.dao.repository.basic.FcContrastU8cCurrencyBindService;
import com.valsalin.fc.model.entity.basic.FcContrastU8cCurrencyBind;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.fc.service.business.basic.FcCurrencyBiz;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.LinkedList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 币别U8C对照-导入处理器
 */
@Component
@AllArgsConstructor
@Slf4j
public class CurrencyU8CImportHandler extends AbstractExcelImportEngine {

	private final FcCurrencyBiz fcCurrencyBiz;
	private final StorageFileHelper storageFileHelper;
	private final FcContrastU8cCurrencyBindService fcContrastU8cCurrencyBindService;
	private final IdSequenceGenerator idSequenceGenerator;
	private final BaseDaoInitialService baseDaoInitialService;
	/**
	 * 币别U8C对照表 表名
	 */
	private static final String TABLE_NAME = "fc_contrast_u8c_currency_bind";

	/**
	 * Hands the injected file helper to the base import engine.
	 */
	@Override
	protected StorageFileHelper getStorageFileHelper() {
		return storageFileHelper;
	}

	@Override
	@LogAnnotation
	protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {

		// Gets one entry per failed row; rows that save without error add nothing, so an empty
		// list means every row was stored.
		List<ImportErrorMsgDto> importErrorMsgDTOS = new LinkedList<>();
		//当前操作人信息
		BizOperatorInfo bizOperatorInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);
		StringBuilder sb;
		ImportErrorMsgDto importErrorMsgDto;
		for (ImportEntity importEntity : entityList) {
			// The builder and error entry are recreated for each row, so one row's messages never
			// carry into the next.
			sb = new StringBuilder();
			importErrorMsgDto = new ImportErrorMsgDto();
			importErrorMsgDto.setRowNo(importEntity.getRowNo());
			importErrorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
			try {
				JSONObject jsonObject = importEntity.getMasterTable();
				FcContrastU8cCurrencyBind fcContrastU8cCurrencyBind = JSON.toJavaObject(jsonObject, FcContrastU8cCurrencyBind.class);


				// If the currency code is unknown, an error is recorded but the id is still
				// resolved; the save is then skipped at the blank check below.
				FcCurrency fcCurrency = fcCurrencyBiz.queryCurrencyByCode(fcContrastU8cCurrencyBind.getCode());
				// 币别信息
				if(ObjectUtil.isNull(fcCurrency)) {
						appendMsg(sb,"", "币别编码对应的币别不存在");
				} else {
					fcContrastU8cCurrencyBind.setSourceId(fcCurrency.getId());
				}

				LambdaQueryWrapper<FcContrastU8cCurrencyBind> wrapper = Wrappers.lambdaQuery();
				wrapper.eq(FcContrastU8cCurrencyBind::getCode, fcContrastU8cCurrencyBind.getCode());
				List<FcContrastU8cCurrencyBind> fcContrastU8cCurrencyBinds = fcContrastU8cCurrencyBindService.list(wrapper);
				// When several mappings share the code, only the first one's id is used, so
				// saveOrUpdate updates it. With no match, a fresh id plus insert values makes the
				// save an insert.
				if (CollUtil.isNotEmpty(fcContrastU8cCurrencyBinds)) {
					fcContrastU8cCurrencyBind.setId(fcContrastU8cCurrencyBinds.get(0).getId());
				} else {
					fcContrastU8cCurrencyBind.setId(idSequenceGenerator.generateId(TABLE_NAME));
					baseDaoInitialService.initialInsertBaseDaoSystemValue(fcContrastU8cCurrencyBind, bizOperatorInfo);
				}
				// A message here can only come from the missing currency; continue still runs the
				// finally block, which records the error.
				if (StringUtils.isNotBlank(sb)) {
					continue;
				}
				fcContrastU8cCurrencyBindService.saveOrUpdate(fcContrastU8cCurrencyBind);
				// The log entry is keyed by the currency's id, not the mapping's id.
				InnerLog.addLog(fcContrastU8cCurrencyBind.getSourceId(), "u8c导入保存", TABLE_NAME, null, "导入保存");
			} catch (Exception e) {
				// Exceptions from conversion, lookup or save become a row error instead of
				// stopping the rows that follow.
				log.error("u8c导入保存异常: {}", e.getMessage(), e);
				appendMsg(sb, "", e.getMessage());
			} finally {
				// This runs for saved, skipped and failed rows alike, making it the one place a
				// row's error entry is added.
				if (StringUtils.isNotBlank(sb)) {
					importErrorMsgDto.setErrorMsg(sb.toString());
					importErrorMsgDTOS.add(importErrorMsgDto);
				}
			}
		}
		return importErrorMsgDTOS;
	}

	/**
	 * Appends "msg; ", prefixed by "【field】: " only when field is not blank; for example, field
	 * "code" and msg "missing" give "【code】: missing; ". Every call here passes an empty field, so
	 * only the message is added.
	 */
	protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
		if (CharSequenceUtil.isNotBlank(field)) {
			errorMsg.append("【").append(field).append("】: ");

		}
		errorMsg.append(msg).append("; ");
	}

}
