// Stand-in for the dynamic-form platform's grid exporter: rows, headers and dictionary names of a form's table.
package com.valsalin.dynamicform.service.task;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.dao.repository.DynamicFormDbRepository;
import com.valsalin.dynamicform.dao.repository.DynamicFormRedisRepository;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.excel.AbstractExcelExportEngine;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.framework.model.search.CommonSearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DynamicExcelExporter extends AbstractExcelExportEngine {

    protected final DynamicTableOperator dynamicTableOperator;
    @Autowired
    private DynamicFormRedisRepository formRepository;
    @Autowired
    private DynamicFormDbRepository dbRepository;
    @Autowired
    private DictRedisRepository dictRedisRepository;

    public DynamicExcelExporter(DynamicTableOperator dynamicTableOperator) {
        this.dynamicTableOperator = dynamicTableOperator;
    }

    private static String tableName(JSONObject paramObj) {
        return paramObj.getString(DynamicTableKey.TABLE_NAME.getCode());
    }

    private static CommonSearchRequest searchRequest(JSONObject paramObj) {
        String json = paramObj.getString(DynamicTableKey.JSON_DATA.getCode());
        return StrUtil.isBlank(json) ? new CommonSearchRequest() : JSON.parseObject(json, CommonSearchRequest.class);
    }

    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        return Math.toIntExact(dynamicTableOperator.count(tableName(paramObj), searchRequest(paramObj)));
    }

    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        Map<String, List<DictValueEx>> dictMap = getDictListMap(paramObj);
        List<Map<String, Object>> rows = new ArrayList<>();
        dynamicTableOperator.queryGrid(tableName(paramObj), searchRequest(paramObj)).getRecords().forEach(record -> {
            Map<String, Object> row = new HashMap<>(record);
            assembleDictMap(row, dictMap);
            rows.add(row);
        });
        return rows;
    }

    /** 表头：表单定义的列，未定义时为库表的全部列 */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject paramObj) {
        String tableName = tableName(paramObj);
        JSONObject form = formRepository.getForm(tableName);
        List<ExcelHeadData> heads = new ArrayList<>();
        if (form.containsKey("columns")) {
            form.getJSONArray("columns").toJavaList(JSONObject.class).forEach(c -> heads.add(head(c.getString("colname"), c.getString("name"))));
        } else {
            dbRepository.columns(StrUtil.blankToDefault(form.getString("source"), tableName)).keySet().forEach(c -> heads.add(head(c, c)));
        }
        return heads;
    }

    private static ExcelHeadData head(String colname, String name) {
        ExcelHeadData head = new ExcelHeadData();
        head.setColname(colname);
        head.setName(name);
        return head;
    }

    /** 列名 -> 该列字典（表单定义中带 dict 的列） */
    protected Map<String, List<DictValueEx>> getDictListMap(JSONObject paramObj) {
        Map<String, List<DictValueEx>> dictMap = new HashMap<>();
        JSONObject form = formRepository.getForm(tableName(paramObj));
        if (form.containsKey("columns")) {
            for (JSONObject column : form.getJSONArray("columns").toJavaList(JSONObject.class)) {
                if (StrUtil.isNotBlank(column.getString("dict"))) {
                    List<DictValueEx> values = new ArrayList<>();
                    dictRedisRepository.selectDictValueListByCode(column.getString("dict")).forEach(v -> {
                        DictValueEx ex = new DictValueEx();
                        BeanUtils.copyProperties(v, ex);
                        values.add(ex);
                    });
                    dictMap.put(column.getString("colname"), values);
                }
            }
        }
        return dictMap;
    }

    /** 把行中字典列的编码换成字典名称；多个编码以逗号分隔 */
    protected void assembleDictMap(Map<String, Object> gridData, Map<String, List<DictValueEx>> dictMap) {
        dictMap.forEach((column, values) -> {
            Object code = gridData.get(column);
            if (code == null) {
                return;
            }
            List<String> names = new ArrayList<>();
            for (String part : StrUtil.split(code.toString(), ',', true, true)) {
                names.add(values.stream().filter(v -> Objects.equals(String.valueOf(v.getValueCode()), part))
                        .map(DictValueEx::getName).findFirst().orElse(part));
            }
            gridData.put(column, String.join(",", names));
        });
    }
}
