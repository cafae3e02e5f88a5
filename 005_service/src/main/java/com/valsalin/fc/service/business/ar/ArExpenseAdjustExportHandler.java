/*
 * Feeds the dynamic Excel export of receivable expense adjustment bills, with every override
 * reading its query filters from the JSON_DATA entry of one parameter object. getTotalRowCount
 * sizes the export from a count query. getExcelHeadData builds the columns from the @Excel fields
 * of the export VO. getContentDatas loads the bills through the business paged query and turns
 * each one into a map. Column names are VO field names and the row maps come from the same VO, so
 * row keys match column names.
 */
package com.valsalin.fc.service.business.ar;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.dynamicform.service.task.DynamicExcelExporter;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseAdjustExportVO;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustService;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.enums.FcArExpenseAdjustEnum;
import com.valsalin.fc.service.page.PageResult;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ExcelHeadData;

import jakarta.annotation.Resource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ArExpenseAdjustExportHandler extends DynamicExcelExporter {

    private static final Logger log = LoggerFactory.getLogger(ArExpenseAdjustExportHandler.class);

    @Resource
    private FcArExpenseAdjustBiz adjustBiz;
    @Resource
    private FcArExpenseAdjustService adjustService;

    public ArExpenseAdjustExportHandler(DynamicTableOperator dynamicTableOperator) {
        super(dynamicTableOperator);
    }

    /**
     * 获取导出总行数
     */
    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        Long pageCount = getPageCount(paramObj);
        // Math.toIntExact throws ArithmeticException if the count exceeds the int range, instead
        // of wrapping to a wrong row count.
        return Math.toIntExact(pageCount);
    }

    /**
     * 获取导出数据
     */
    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        List<Map<String, Object>> contentDataList = new ArrayList<>();
        List<FcArExpenseAdjustExportVO> exportVOS = getExportFromJsonObject(paramObj);
        if (CollUtil.isNotEmpty(exportVOS)) {
            // Replaces the stored status code with its description before the bean becomes a map,
            // so the exported cell shows the text.
            exportVOS.stream().forEach(a -> a.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.getCheckStatusDesc(a.getCheckStatus())));
            Map<String, List<DictValueEx>> dictMap = getDictListMap(paramObj);
            List<Map<String, Object>> mapList = new ArrayList<>();
            exportVOS.forEach(o -> {
                // Map keys are the VO property names, the same strings getExcelHeadData puts in
                // each column's colname.
                Map<String, Object> map = BeanUtil.beanToMap(o);
                mapList.add(map);
            });
            mapList.forEach(gridData -> {
                //1. 字典Id 转化成 对应值
                super.assembleDictMap(gridData, dictMap);
                contentDataList.add(gridData);
            });

            return contentDataList;
        }

        // When the query returns no bills, an empty list is returned rather than null.
        return contentDataList;
    }

    /**
     * 从 JSONObject 中获取导出数据
     */
    public List<FcArExpenseAdjustExportVO> getExportFromJsonObject(JSONObject paramObj) {
        // 获取model中的数据
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        QueryExpenseAdjustDTO dto = JSON.toJavaObject(jsonObject, QueryExpenseAdjustDTO.class);
        PageResult pageResult = adjustBiz.queryPageExpenseAdjust(dto);
        // The cast expects the page data to hold FcArExpenseAdjust entities; they are then copied
        // property by property into export VOs.
        List<FcArExpenseAdjust> adjustList = (List<FcArExpenseAdjust>) pageResult.getData();
        return BeanConvertUtil.convertList(adjustList, FcArExpenseAdjustExportVO.class);
    }

    /**
     * 获取表头
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // Building headers requires the caller's login info in the parameters; without it an
        // IllegalArgumentException stops the export.
        LoginUserInfo loginUserInfo = jsonObject.getObject("loginUserInfo", LoginUserInfo.class);
        if (loginUserInfo == null) {
            log.error("DynamicExcelExporter.getExcelHeadData.loginUserInfo.ERROR");
            throw new IllegalArgumentException("用户未登录");
        }

        {
            //如果需要自定义表头，如下：
            final Field[] fields = ReflectUtil.getFields(FcArExpenseAdjustExportVO.class);

            List<ExcelHeadData> resultList = new LinkedList<>();
            // 遍历属性进行赋值
            for (Field field : fields) {
                String columnName = field.getName();
                Excel annotation = field.getAnnotation(Excel.class);
                // Only fields annotated with @Excel become columns, so adding a column means
                // annotating a VO field. Every column is typed STRING whatever the Java field
                // type.
                if (ObjectUtil.isNull(annotation)) {
                    // 取消该excel导出字符
                    continue;
                }
                String tableName = annotation.name();
                ExcelHeadData excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(columnName);
                excelHeadData.setName(tableName);
                excelHeadData.setType("STRING");
                resultList.add(excelHeadData);
            }
            return resultList;
        }
    }

    private Long getPageCount(JSONObject paramObj) {
        JSONObject jsonObject = paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        QueryExpenseAdjustDTO dto = JSON.toJavaObject(jsonObject, QueryExpenseAdjustDTO.class);
        // covertQueryDTO adjusts the DTO before either branch below uses it.
        adjustBiz.covertQueryDTO(dto);
        Long count;

        //查询调整单和调整明细数据
        boolean adjustSubData = adjustBiz.selectAdjustSubData(dto);
        // When selectAdjustSubData returns true the reported total is 0; otherwise the total comes
        // from queryAllAdjustCount with the same DTO.
        if (adjustSubData) {
            count = 0L;
        }else {
            count = adjustService.queryAllAdjustCount(dto);
        }
        return count;
    }
}
