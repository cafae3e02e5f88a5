/*
 * Supplies the data behind the dynamic Excel export of receipt registrations by extending
 * DynamicExcelExporter. Both overrides first turn the request's jsonData into a
 * FcFrRegisterListByPageDTO through getDTO. getTotalRowCount passes that DTO to the count query,
 * while getContentDatas runs the page query and copies each JSON row into a HashMap. It then has
 * the parent fill dictionary values from the map returned by getDictListMap. If the search
 * conditions fail to convert, the export gets a count of zero or an empty list instead of an
 * error.
 */
package com.valsalin.fc.service.business.fr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.dto.fr.FcFrRegisterListByPageDTO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.search.SearchCondition;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class FcFrRegisterExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(FcFrRegisterExportHandler.class);

    @Resource
    private FcFrRegisterQueryBiz registerQueryBiz;

    @Resource
    private FcFrRegisterService fcFrRegisterService;


    /**
     * The DynamicTableOperator is used only by the parent exporter.
     */
    public FcFrRegisterExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        if (log.isDebugEnabled()) {
            log.debug("getTotalRowCountParamObj:{}", paramObj.toJSONString());
        }
        ApiResponse<FcFrRegisterListByPageDTO> response = getDTO(paramObj);
        if (!response.isSuccess()) {
            return 0;
        }
        return fcFrRegisterService.queryRegisterListByCount(response.getContent());
    }

    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        if (log.isDebugEnabled()) {
            log.debug("实收登记导出入参:{}", JSONObject.toJSONString(paramObj));
        }
        ApiResponse<FcFrRegisterListByPageDTO> response = getDTO(paramObj);
        if (!response.isSuccess()) {
            return Lists.newArrayList();
        }
        List<JSONObject> objectList = fcFrRegisterService.queryRegisterListByPage(response.getContent());
        if (CollectionUtils.isEmpty(objectList)) {
            return Lists.newArrayList();
        }
        Map<String, List<DictValueEx>> dictMap = getDictListMap(paramObj);
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Each row's entries are copied into a fresh HashMap, which is what assembleDictMap
        // receives and what the method returns.
        objectList.forEach(o -> {
            Map<String, Object> map = new HashMap<>();
            o.forEach(map::put);
            mapList.add(map);
        });
        mapList.forEach(gridData -> {
            super.assembleDictMap(gridData, dictMap);
            contentDataList.add(gridData);
        });
        return contentDataList;
    }

    /**
     * jsonData must be present, or data.getString throws a NullPointerException. An empty or
     * missing searchCondition gives an unfiltered DTO, and a failed conversion is returned
     * unchanged so the callers can stop early.
     */
    private ApiResponse<FcFrRegisterListByPageDTO> getDTO(JSONObject paramObj) {
        JSONObject data = paramObj.getJSONObject("jsonData");
        FcFrRegisterListByPageDTO dto = null;
        if (StringUtils.isNotEmpty(data.getString("searchCondition"))) {
            List<SearchCondition> searchConditionList = JSON.parseArray(data.getString("searchCondition"), SearchCondition.class);
            ApiResponse<FcFrRegisterListByPageDTO> response = registerQueryBiz.covertSearchCondition(searchConditionList);
            if (!response.isSuccess()) {
                return response;
            }
            dto = response.getContent();
        }
        if (dto == null) {
            dto = new FcFrRegisterListByPageDTO();
        }
        // Paging is applied only when pageIndex and pageSize are both present; with pageIndex 2
        // and no pageSize, neither is set and the DTO keeps its defaults.
        if (data.getInteger("pageIndex") != null && data.getInteger("pageSize") != null) {
            dto.setPageNum(data.getInteger("pageIndex"));
            dto.setPageSize(data.getInteger("pageSize"));
        }
        return ApiResponse.success(dto);
    }


}
