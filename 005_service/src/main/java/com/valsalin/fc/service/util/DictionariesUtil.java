/*
 * Spring bean that reads lists of dictionary values from DictRedisRepository by fixed dictionary
 * codes. It also has two static reflection helpers: one copies an object's fields into a map, and
 * one builds ordered column headers from @GetHeader annotations. Each lookup method is a single
 * call with its own code string and holds no state, so the code string, not the method name,
 * decides which list comes back.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.util.ReflectUtil;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DictionariesUtil {

    private  static final Logger log = LoggerFactory.getLogger(DictionariesUtil.class);

    /**
     * Every instance method depends on this single field, while the two static helpers do not use
     * it.
     */
    @Autowired
    private DictRedisRepository dictRedisRepository;

    /**
     * 获取结算对象字典集合
     */
    public List<DictValue> settlementObjType() {
        // Each lookup returns whatever the repository gives for its code, with no caching or
        // copying in this class.
        return  dictRedisRepository.selectDictValueListByCode("settlementObjType");
    }

    /**
     * 发票抬头
     */
    public List<DictValue> invoiceHeads() {
        return dictRedisRepository.selectDictValueListByCode("invoiceHead");
    }

    public List<DictValue> invoiceTypList() {
        return dictRedisRepository.selectDictValueListByCode("invoiceTyp");
    }

    public List<DictValue> invoiceKindList() {
        return dictRedisRepository.selectDictValueListByCode("invoiceKind");
    }

    public List<DictValue> outputInvoiceStatusList() {
        return dictRedisRepository.selectDictValueListByCode("outputInvoiceStatus");
    }

    /**
     * @Description: 获取实收来源单据字典
     */
    public List<DictValue> realIncomeSourceList() {
        // Method names and codes differ in places: this one reads sales_source_bill, while
        // checkStatusList, repaymentStatusList and redInvoiceTypeList read expense_check_status,
        // repaymentStatusXj and redDashedType.
        return dictRedisRepository.selectDictValueListByCode("sales_source_bill");
    }

    /**
     * @Description: 获取收款种类字典
     */
    public List<DictValue> incomeAllTypeList() {
        return dictRedisRepository.selectDictValueListByCode("incomeAllType");
    }

    /**
     * @Description: 获取税率字典
     */
    public List<DictValue> taxRateList() {
        return dictRedisRepository.selectDictValueListByCode("tax_rate");
    }

    /**
     * @Description: 获取公新品分类字典
     */
    public List<DictValue> newcCassifyList() {
        return dictRedisRepository.selectDictValueListByCode("newcCassify");
    }

    /**
     * @Description: 获取币种字典
     */
    public List<DictValue> currencyTypeList() {
        return dictRedisRepository.selectDictValueListByCode("currencyType");
    }

    /**
     * @Description: 获取订单退款类型字典
     */
    public List<DictValue> refundTypeList() {
        return dictRedisRepository.selectDictValueListByCode("refundType");
    }

    /**
     * @Description: 客户账单是或否字典列表
     */
    public List<DictValue> trueOrFalseList() {
        return dictRedisRepository.selectDictValueListByCode("trueOrFalse");
    }

    /**
     * @Description: 获取活动类型字典
     */
    public List<DictValue> activityTypeList() {
        return dictRedisRepository.selectDictValueListByCode("activityType");
    }

    /**
     * @Description: 获取结算方式字典
     */
    public List<DictValue> settlementMethodList() {
        return dictRedisRepository.selectDictValueListByCode("settlementMethod");
    }

    /**
     * 应收账单状态
     */
    public List<DictValue> checkStatusList() {
        return dictRedisRepository.selectDictValueListByCode("expense_check_status");
    }


    /**
     * 审核状态
     */
    public List<DictValue> auditStatusList() {
        return dictRedisRepository.selectDictValueListByCode("audit_status");
    }

    /**
     * @Description: 款项确认状态
     */
    public List<DictValue> paymentConfirmStatusList() {
        return dictRedisRepository.selectDictValueListByCode("paymentConfirmStatus");
    }

    /**
     * @Description: 基础是否字典列表
     */
    public List<DictValue> baseConfirmList() {
        return dictRedisRepository.selectDictValueListByCode("base_confirm");
    }

    public List<DictValue> salesYesOrNoList() {
        return dictRedisRepository.selectDictValueListByCode("sales_yes_or_no");
    }

    public List<DictValue> ordStatusList() {
        return dictRedisRepository.selectDictValueListByCode("ordStatus");
    }

    public List<DictValue> salesInvoiceStatusList() {
        return dictRedisRepository.selectDictValueListByCode("sales_invoice_status");
    }

    public List<DictValue> officialReceiptStatusList() {
        return dictRedisRepository.selectDictValueListByCode("official_receipt_status");
    }

    public List<DictValue> cusBillStatusList() {
        return dictRedisRepository.selectDictValueListByCode("cusBillStatus");
    }

    public List<DictValue> billInvoiceStatusList() {
        return dictRedisRepository.selectDictValueListByCode("billInvoiceStatus");
    }

    public List<DictValue> repaymentStatusList() {
        return dictRedisRepository.selectDictValueListByCode("repaymentStatusXj");
    }

    public List<DictValue> redInvoiceTypeList() {
        return dictRedisRepository.selectDictValueListByCode("redDashedType");
    }

    /**
     * Generic lookup for any code without its own method; each fixed method above is shorthand for
     * this call with one code.
     */
    public List<DictValue> getByCode(String code) {
        return dictRedisRepository.selectDictValueListByCode(code);
    }

    /**
     * 对象转Map（字段名 -> 字段值）
     *
     * @param object
     */
    public static Map<String, Object> beanToMap(Object object) {
        // Inherited fields are included (a field the class redeclares keeps its own value). Any
        // reflection failure gives an empty map instead of partial data.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // ReflectUtil.getFields lists the class's own fields before those of its superclasses,
            // which is why putIfAbsent keeps the value of a redeclared field.
            Field[] fields = ReflectUtil.getFields(object.getClass());
            for (Field field : fields) {
                field.setAccessible(true);
                // setAccessible lets private fields be read, and static fields are read as well; a
                // field holding null is still stored under its name, with a null value.
                map.putIfAbsent(field.getName(), field.get(object));
            }
            return map;
        } catch (Exception e) {
            // A null object fails at getClass() and also ends up here, so the caller gets an empty
            // map instead of an exception.
            e.printStackTrace();
        }
        return new HashMap<String, Object>();
    }

    public static List<ExcelHeadData> getDTOColumns(Class<?> btoClass) {
        Map<Integer, ExcelHeadData> orderMap = new TreeMap<>();
        ExcelHeadData excelHeadData;
        GetHeader getHeader;
        // getDeclaredFields sees only the fields declared on btoClass itself, so annotated fields
        // in a superclass produce no column.
        Field[] fields = btoClass.getDeclaredFields();
        for (Field field : fields) {
            getHeader = field.getAnnotation(GetHeader.class);
            if(getHeader != null){
                excelHeadData = new ExcelHeadData();
                excelHeadData.setColname(field.getName());
                excelHeadData.setName(getHeader.value());
                // The TreeMap sorts columns by the annotation's order, lowest first, and a later
                // field with the same order replaces the earlier one; for example, fields with
                // orders 2 and 1 give the order-1 column first.
                orderMap.put(getHeader.order(), excelHeadData);
            }
        }
        // Fields without @GetHeader are skipped, so a class with no such field yields an empty
        // list.
        return new LinkedList<>(orderMap.values());
    }
}
