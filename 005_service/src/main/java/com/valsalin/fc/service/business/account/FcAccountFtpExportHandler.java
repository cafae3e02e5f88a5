/*
 * Builds the fund flow detail rows and row count for a dynamic-table Excel export.
 * getTotalRowCount and getContentDatas both turn the request's "jsonData" into a paged query DTO
 * through getDTO, then ask FcAccountFtpService for a count or a page of rows. getDTO converts an
 * optional search-condition JSON array through the query biz and falls back to page 1 of 20 when
 * paging is absent. Content rows are copied into plain maps and passed through the base class's
 * dictionary assembly before they are returned.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryByPageDTO;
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

/**
 * 资金流水明细动态表格导出
 *
 */
@Component
public class FcAccountFtpExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(FcAccountFtpExportHandler.class);
    @Resource
    private FcAccountFtpQueryBiz fcAccountFtpQueryBiz;
    @Resource
    private FcAccountFtpService fcAccountFtpService;

    public FcAccountFtpExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        if (log.isDebugEnabled()) {
            log.debug("AccountFtpGetTotalRowCountParam:{}", paramObj.toJSONString());
        }
        ApiResponse<FcAccountFtpQueryByPageDTO> response = getDTO(paramObj);
        // A failed condition conversion gives a count of 0 rather than an error.
        if (!response.isSuccess()) {
            return 0;
        }

        // The count uses the same filter DTO as getContentDatas, so the total matches the rows it
        // can return.
        return fcAccountFtpService.queryAccountFtpListByCount(response.getContent());
    }

    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        if (log.isDebugEnabled()) {
            log.debug("资金流水导出入参:{}", JSONObject.toJSONString(paramObj));
        }

        ApiResponse<FcAccountFtpQueryByPageDTO> response = getDTO(paramObj);
        if (!response.isSuccess()) {
            return Lists.newArrayList();
        }
        FcAccountFtpQueryByPageDTO param = response.getContent();
        // The DTO carries the page number and size from getDTO, so only that page's rows come
        // back.
        List<JSONObject> objectList = fcAccountFtpService.queryAccountFtpListByPage(null, param);
        if (CollectionUtils.isNotEmpty(objectList)) {
            // The dictionary map is loaded once per call, and only when there are rows to
            // decorate.
            Map<String, List<DictValueEx>> dictMap = super.getDictListMap(paramObj);
            List<Map<String, Object>> contentDataList = new ArrayList<>();

            // Each JSONObject's entries are copied into a new HashMap so the rows are plain
            // Map<String, Object> values.
            List<Map<String, Object>> mapList = new ArrayList<>();
            objectList.forEach(o -> {
                Map<String, Object> map = new HashMap<>();
                o.forEach((k, v) -> map.put(k, v));
                mapList.add(map);
            });

            mapList.forEach(gridData -> {
                // The same map object is added after assembleDictMap, so any changes it makes in
                // place appear in the output.
                super.assembleDictMap(gridData, dictMap);
                contentDataList.add(gridData);
            });
            return contentDataList;
        }
        return Lists.newArrayList();
    }


    private ApiResponse<FcAccountFtpQueryByPageDTO> getDTO(JSONObject paramObj) {
        // The request must carry a "jsonData" object, since every field below is read from it.
        JSONObject data = paramObj.getJSONObject("jsonData");
        FcAccountFtpQueryByPageDTO dto = null;
        if (StringUtils.isNotEmpty(data.getString("searchCondition"))) {
            List<SearchCondition> searchConditionList = JSON.parseArray(data.getString("searchCondition"), SearchCondition.class);
            ApiResponse<FcAccountFtpQueryByPageDTO> response = this.fcAccountFtpQueryBiz.covertSearchCondition(searchConditionList);
            // The failed response is returned unchanged, so callers see the conversion failure and
            // stop.
            if (!response.isSuccess()) {
                return response;
            }
            dto = response.getContent();
        }

        if (dto == null) {
            dto = new FcAccountFtpQueryByPageDTO();
        }
        // Both values must be present. For example, pageIndex 3 without pageSize falls back to
        // page 1 with size 20.
        if (data.getInteger("pageIndex") != null && data.getInteger("pageSize") != null) {
            dto.setPageNum(data.getInteger("pageIndex"));
            dto.setPageSize(data.getInteger("pageSize"));
        } else {
            dto.setPageNum(1);
            dto.setPageSize(20);
        }
        return ApiResponse.success(dto);
    }

}
