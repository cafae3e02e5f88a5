/*
 * Exports the pre-register list to Excel by delegating to the dynamic form exporter. Before
 * counting rows and before fetching them, it parses the search request stored under the JSON data
 * key. The register business service then applies its claim-time filtering, and the result is
 * written back as a JSON string. Count and content are therefore computed from the same adjusted
 * query, while header data is passed through unchanged.
 */
package com.valsalin.fc.service.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.fc.service.business.fr.FcPreFrRegisterBiz;
import com.valsalin.framework.excel.AbstractExcelExportEngine;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.framework.model.search.CommonSearchRequest;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FrRegisterExcelExportHandler extends AbstractExcelExportEngine {

	@Autowired
	DynamicExcelExporter dynamicExcelExporter;

	@Autowired
	FcPreFrRegisterBiz fcPreFrRegisterBiz;

	@Override
	public int getTotalRowCount(JSONObject paramObj) {

		CommonSearchRequest commonSearchRequest = JSON.parseObject(paramObj.getString(DynamicTableKey.JSON_DATA.getCode()), CommonSearchRequest.class);
		// 转换查询参数
		fcPreFrRegisterBiz.filterByClaimTime(commonSearchRequest);
		paramObj.put(DynamicTableKey.JSON_DATA.getCode(), JSON.toJSONString(commonSearchRequest));
		// paramObj is changed in place, so after this call the caller's object holds the converted
		// request.
		return dynamicExcelExporter.getTotalRowCount(paramObj);
	}

	@Override
	public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {

		// 转换查询参数
		CommonSearchRequest commonSearchRequest = JSON.parseObject(paramObj.getString(DynamicTableKey.JSON_DATA.getCode()), CommonSearchRequest.class);
		fcPreFrRegisterBiz.filterByClaimTime(commonSearchRequest);
		paramObj.put(DynamicTableKey.JSON_DATA.getCode(), JSON.toJSONString(commonSearchRequest));
		return dynamicExcelExporter.getContentDatas(paramObj);
	}

	@Override
	public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {

		// Headers are taken from the parameter object as received, without the claim-time
		// conversion.
		return dynamicExcelExporter.getExcelHeadData(jsonObject);
	}
}
