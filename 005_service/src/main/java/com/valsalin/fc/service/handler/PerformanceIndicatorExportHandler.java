/*
 * Exports performance indicator rows to Excel through AbstractExcelExportEngine, with headers
 * taken from PerformanceIndicatorDTO. getTotalRowCount loads the confirm-status dictionary into
 * baseConfirmList and counts rows through PerformanceIndicatorService. getContentDatas fetches a
 * page through PerformanceIndicatorBiz, turns each confirm-status code into its name from that
 * field, and flattens each record into a map. The count therefore has to run on this bean before
 * any page is requested.
 */
package com.valsalin.fc.service.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.dao.repository.PerformanceIndicatorService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorQueryDTO;
import com.valsalin.fc.service.business.performanceindicator.PerformanceIndicatorBiz;
import com.valsalin.fc.service.util.DictionariesUtil;
import com.valsalin.framework.excel.AbstractExcelExportEngine;
import com.valsalin.framework.excel.model.ExcelHeadData;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description excel导出
 */
@Component
public class PerformanceIndicatorExportHandler extends AbstractExcelExportEngine {

    @Resource
    private PerformanceIndicatorBiz performanceIndicatorBiz;

    @Autowired
    private PerformanceIndicatorService performanceIndicatorService;

    @Autowired
    private DictionariesUtil dictionariesUtil;

    /**
     * Filled by getTotalRowCount and null until then; getContentDatas only reads it.
     */
    private List<DictValue> baseConfirmList;

    /**
     * 获取导出数据条数
     *
     * @param paramObj 查询条件
     */
    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        // 加载字典数据，供导出内容翻译使用
        baseConfirmList = dictionariesUtil.baseConfirmList();
        PerformanceIndicatorQueryDTO performanceIndicatorQueryDTO = JSON.parseObject(paramObj.getString("jsonData"),  PerformanceIndicatorQueryDTO.class);
        // The total comes from the repository service while the rows come from the business layer;
        // both receive the query parsed from the same "jsonData" string.
        return performanceIndicatorService.queryPerformanceIndicatorTotal(performanceIndicatorQueryDTO);
    }


    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        PerformanceIndicatorQueryDTO performanceIndicatorQueryDTO = JSON.parseObject(paramObj.getString("jsonData"),  PerformanceIndicatorQueryDTO.class);
        // The requested page arrives as pageIndex and is copied into pageNum before queryPage
        // runs.
        performanceIndicatorQueryDTO.setPageNum(performanceIndicatorQueryDTO.getPageIndex());
        Page<PerformanceIndicatorDTO> performanceIndicatorDTOPage = performanceIndicatorBiz.queryPage(performanceIndicatorQueryDTO);
        List<Map<String, Object>> performanceIndicatorList = new ArrayList<>();
        List<PerformanceIndicatorDTO> records = performanceIndicatorDTOPage.getRecords();
        for(PerformanceIndicatorDTO performanceIndicator : records){
            // Null or empty confirm statuses are skipped and exported as they are.
            if (ObjectUtils.isNotEmpty(performanceIndicator.getConfirmStatus())) {
                // The status code is replaced by its name in place; a confirm status missing from
                // the dictionary keeps the raw code.
                performanceIndicator.setConfirmStatus(baseConfirmList.stream().filter(baseConfirm -> StringUtils.equals(baseConfirm.getValueCode().toString(), performanceIndicator.getConfirmStatus())).map(DictValue::getName).findFirst().orElse(performanceIndicator.getConfirmStatus()));
            }
            // Flattening happens after translation, so the row map carries the status name rather
            // than its code.
            Map<String, Object> map = DictionariesUtil.beanToMap(performanceIndicator);
            performanceIndicatorList.add(map);
        }

        return performanceIndicatorList;
    }

    /**
     * 获取导出列配置
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // Headers come from the result DTO, not from PerformanceIndicatorQueryDTO, so the export
        // columns follow the returned fields.
        return DictionariesUtil.getDTOColumns(PerformanceIndicatorDTO.class);
    }
}
