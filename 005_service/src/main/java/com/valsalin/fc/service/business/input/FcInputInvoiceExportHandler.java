/*
 * Supplies input-invoice list data to the dynamic Excel exporter. Both getTotalRowCount and
 * getContentDatas build the same request through suppRequest and call queryInvoiceList. The count
 * call forces page index and size to 1 and only reads totalNum. The content call keeps the
 * caller's paging and returns each record as a map with dictionary values applied.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * @Description 进项发票导出
 */
@Component
@Slf4j
public class FcInputInvoiceExportHandler extends DynamicExcelExporter {

	@Resource
	private InputInvoiceQueryBiz inputInvoiceQueryBiz;

	public FcInputInvoiceExportHandler(DynamicTableOperator dynamicTableOperator) {
		super(dynamicTableOperator);
	}

	@Override
	public int getTotalRowCount(JSONObject paramObj) {
		if (log.isDebugEnabled()) {
			log.debug("进项发票导出获取总条数入参:{}", JSONObject.toJSONString(paramObj));
		}
		// Only the total count is read here, so one row per page is enough.
		QueryDynamicFormDataRequest request = suppRequest(paramObj,true);
		ApiResponse<PageResponse<JSONObject>> response = inputInvoiceQueryBiz.queryInvoiceList(request);
		// Returns 0 when there is no content or no records, even if a total is present.
		if (response.getContent() == null || CollUtil.isEmpty(response.getContent().getRecords())) {
			return 0;
		}
		return response.getContent().getTotalNum().intValue();
	}

	@Override
	public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
		if (log.isDebugEnabled()) {
			log.debug("进项发票导出入参:{}", JSONObject.toJSONString(paramObj));
		}
		//dataList 存放sheet
		List<Map<String, Object>> datalist2 = new ArrayList<>();

		// 进项发票导出
		QueryDynamicFormDataRequest request = suppRequest(paramObj,false);
		ApiResponse<PageResponse<JSONObject>> response = inputInvoiceQueryBiz.queryInvoiceList(request);
		PageResponse<JSONObject> content = response.getContent();
		List<JSONObject> records = content.getRecords();
		if (CollectionUtils.isEmpty(records)) {
			return Lists.newArrayList();
		}
		//获取字典翻译：dictMap
		Map<String, List<DictValueEx>> dictMap = getDictListMap(paramObj);
		List<Map<String, Object>> dataList;
		//用于存放主表数据
		List<Map<String, Object>> masterDataList = new ArrayList<>();
		// 主表
		records.forEach(o -> {
			Map<String, Object> map = new HashMap<>();
			// Each JSONObject is copied into a plain HashMap, so assembleDictMap works on a
			// separate mutable map per row.
			o.forEach(map::put);
			masterDataList.add(map);
		});
		dataList = masterDataList;
		dataList.forEach(gridData -> {
			super.assembleDictMap(gridData, dictMap);
			datalist2.add(gridData);
		});
		return datalist2;
	}
	private QueryDynamicFormDataRequest suppRequest(JSONObject paramObj,boolean totalRowCount){
		// The top-level request fields are bound by hutool from the whole param object. A missing
		// "jsonData" key yields null at the next step and a NullPointerException on toJSONString.
		QueryDynamicFormDataRequest request = JSONUtil.toBean(paramObj.toJSONString(), QueryDynamicFormDataRequest.class);

		JSONObject jsonData = paramObj.getJSONObject("jsonData");
		CommonSearchRequest searchRequest = JSONObject.parseObject(jsonData.toJSONString(), CommonSearchRequest.class);
		// Paging is overridden only for the count query; content queries keep the page index and
		// size sent in jsonData.
		if(totalRowCount){
			searchRequest.setPageIndex(1L);
			searchRequest.setPageSize(1L);
		}
		request.setJsonData(searchRequest);

		return request;
	}
}
