/*
 * Imports performance-indicator sheets from Excel as a plug-in to the generic import engine. The
 * engine calls saveEntity with parsed rows, and each row is one indicator header plus its detail
 * rows. verifyParam checks and enriches each row against master data via MdmAdapter, in department
 * mode ("1") or retail-shop mode ("2"). It collects row errors, or queues rows that pass.
 * saveImportData then saves each queued row on its own, with a generated id and code, through
 * savePerformanceIndicator. Validation errors and per-row save failures share one list, which is
 * returned to the engine.
 */
package com.valsalin.fc.service.business.performanceindicator;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.PerformanceIndicatorService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailImportDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorImportDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicator;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanDetailVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDetailDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Service;

/**
 * @description 业绩指标导入
 */
@Service
@Configuration("performanceIndicatorImportBiz")
@RequiredArgsConstructor
@Slf4j
public class PerformanceIndicatorImportBiz extends AbstractExcelImportEngine {

    /**
     * Injected through the Lombok-generated constructor and handed back to the base engine by
     * getStorageFileHelper.
     */
    private final StorageFileHelper storageFileHelper;
    private final PerformanceIndicatorService performanceIndicatorService;
    private final DistributedSequenceGenerator distributedSequenceGenerator;
    private final IdSequenceGenerator idSequenceGenerator;
    /**
     * Injected but never called in this class.
     */
    private final PerformanceIndicatorDetailBiz performanceIndicatorDetailBiz;
    private final MdmAdapter mdmAdapter;


    /**
     * Implements the engine's abstract hook by returning the injected helper unchanged.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Entry point called by the engine. Per-row problems come back as list entries, while an
     * exception anywhere fails the whole call.
     */
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig,
                                                 List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        if (log.isDebugEnabled()) {
            log.debug("业绩指标导入参数：{}", JSON.toJSONString(entityList));
        }
        List<ImportErrorMsgDto> errorMsgDtoList = Lists.newArrayList();
        //获取用户信息
        LoginUserInfo userInfo = JSON.parseObject(String.valueOf(masterTableConfig.getUserInfo()), LoginUserInfo.class);
        List<PerformanceIndicatorImportDTO> importDTOList = Lists.newArrayList();
        // Anything thrown here is rethrown as IllegalArgumentException and aborts the whole
        // import. Examples are the blank-import-type assertion or a duplicate slave table name in
        // one row.
        try {
            //数据校验
            verifyParam(entityList, masterTableConfig, errorMsgDtoList, importDTOList);
            //导入数据
            if (CollUtil.isNotEmpty(importDTOList)) {
                // Runs only when at least one row passed validation, so a sheet where every row
                // fails makes no database calls.
                saveImportData(importDTOList, userInfo, errorMsgDtoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("业绩指标导入异常:{}", e);
            throw new IllegalArgumentException("业绩指标导入异常" + e.getMessage());
        }
        // Holds validation errors first, then any save failures added by saveImportData.
        return errorMsgDtoList;
    }

    /***
    * @description 数据校验
     */
    private void verifyParam(List<ImportEntity> entityList, ImportTableConfig masterTableConfig,
                             List<ImportErrorMsgDto> errorMsgDtoList,List<PerformanceIndicatorImportDTO> importDTOList) {

        // The extend config holds the import type: "1" selects department mode and "2" selects
        // retail-shop mode. Any other non-empty value skips the header lookups but still validates
        // details.
        String extendConfig = masterTableConfig.getExtendConfig();
        Assert.isTrue(StringUtils.isNotEmpty(extendConfig), "导入拓展参数-导入类型不能为空");

        entityList.stream().forEach(entry -> {

            String errorMsg = "";
            PerformanceIndicatorImportDTO importDTO = JSON.parseObject(String.valueOf(entry.getMasterTable()), PerformanceIndicatorImportDTO.class);
            // Collectors.toMap throws IllegalStateException if two slave tables share a name, and
            // that ends the whole import through saveEntity's catch.
            Map<String, List<JSONObject>> childMap = entry.getSlaveTable().stream().collect(Collectors.toMap(
                    ImportEntity.ImportChildEntity::getTableName, ImportEntity.ImportChildEntity::getData));
            // Only the "fc_performance_indicator_detail" slave table is read; if it is absent the
            // row is reported as an error and no details are checked.
            List<PerformanceIndicatorDetailImportDTO> detailImportDTOList = JSON.parseArray(JSON.toJSONString(
                            childMap.get("fc_performance_indicator_detail")),PerformanceIndicatorDetailImportDTO.class);
            // JSON.toJSONString(null) yields "null", which parseArray turns back into null. The
            // empty list lets the detail loop run zero times.
            if (detailImportDTOList == null) {
                errorMsg = getErrorMsg(errorMsg, "业绩指标明细不能为空");
                detailImportDTOList = new ArrayList<>();
            }
            //父表校验
            importDTO.setType(extendConfig);
            // Department mode resolves the business unit (isCauseDept 1) and the sub-department
            // (isCauseDept 0) by name. It then overwrites the names with the master-data values.
            if (StringUtils.equalsIgnoreCase("1", extendConfig)) {
                //事业部
                CauseDeptDTO deptDTO = new CauseDeptDTO();
                deptDTO.setName(importDTO.getMdmCauseDeptName());
                deptDTO.setIsCauseDept(1);
                CauseDeptVO causeDeptVO = mdmAdapter.queryDeptDetailByParam(deptDTO);
                if (ObjectUtil.isNull(causeDeptVO)) {
                    errorMsg = getErrorMsg(errorMsg, "事业部不存在");
                } else {
                    importDTO.setMdmCauseDeptId(causeDeptVO.getId());
                    importDTO.setMdmCauseDeptName(causeDeptVO.getName());
                }
                //子部门
                CauseDeptDTO deptDTO1 = new CauseDeptDTO();
                deptDTO1.setName(importDTO.getMdmSubDeptName());
                deptDTO1.setIsCauseDept(0);
                CauseDeptVO causeDeptVO1 = mdmAdapter.queryDeptDetailByParam(deptDTO1);
                if (ObjectUtil.isNull(causeDeptVO1)) {
                    errorMsg = getErrorMsg(errorMsg, "子部门不存在");
                } else {
                    // A lookup that returns a record without an id is still an error, yet its
                    // fields are copied. This is harmless because the row's non-empty error blocks
                    // saving.
                    if (ObjectUtil.isNull(causeDeptVO1.getId())) {
                        errorMsg = getErrorMsg(errorMsg, "子部门不存在");
                    }
                    importDTO.setMdmSubDeptId(causeDeptVO1.getId());
                    importDTO.setMdmSubDeptName(causeDeptVO1.getName());
                    //设置子部门所属部门
                    importDTO.setLineLevelDeptCode(causeDeptVO1.getLineLevelDeptCode());
                    importDTO.setLineLevelDeptName(causeDeptVO1.getLineLevelDeptName());
                }
                //判断 子部门的父id是否是事业部id
                if (ObjectUtil.isNotNull(causeDeptVO) && ObjectUtil.isNotNull(causeDeptVO1)) {
                    if (ObjectUtil.isNotNull(causeDeptVO.getId()) && ObjectUtil.isNotNull(causeDeptVO1.getParentId())) {
                        if (!causeDeptVO.getId().equals(causeDeptVO1.getParentId())) {
                            errorMsg = getErrorMsg(errorMsg, "子部门:" + importDTO.getMdmSubDeptName() + ",不属于事业部:" + importDTO.getMdmCauseDeptName());
                        }
                    }
                }
            } else if (StringUtils.equalsIgnoreCase("2", extendConfig)) {
                //零售店铺
                MdmPlatformShopVO platformShopVO = mdmAdapter.selectMdmPlatformShopVOByName(importDTO.getMdmPlatformShopName());
                if (ObjectUtil.isNull(platformShopVO)) {
                    errorMsg = getErrorMsg(errorMsg, "零售店铺不存在");
                } else {
                    importDTO.setMdmPlatformShopId(platformShopVO.getId());
                    importDTO.setMdmPlatformShopCode(platformShopVO.getShopCode());
                    importDTO.setMdmPlatformShopName(platformShopVO.getShopName());
                    importDTO.setMdmCauseDeptId(platformShopVO.getCauseDeptId());
                    importDTO.setMdmCauseDeptName(platformShopVO.getCauseDeptName());
                    importDTO.setMdmSubDeptId(platformShopVO.getSalesmanDeptId());
                    importDTO.setMdmSubDeptName(platformShopVO.getSalesmanDeptName());
                    importDTO.setLineLevelDeptCode(platformShopVO.getLineLevelDeptCode());
                    importDTO.setLineLevelDeptName(platformShopVO.getLineLevelDeptName());
                }
            }
            //子表校验
            Map<Integer,String> slaveErrorMsgMag = new HashMap<>();
            for (PerformanceIndicatorDetailImportDTO detailImportDTO : detailImportDTOList) {
                String slaveErrorMsg = "";
                // The stream scans the whole list, current row included, so a size above 1 means
                // another row has the same brand name and salesman code, ignoring case. Both rows
                // of such a pair get the message. This costs a quadratic scan plus two remote
                // lookups per detail row.
                List<PerformanceIndicatorDetailImportDTO> sameBrandList = detailImportDTOList.stream().filter(
                        a -> StringUtils.equalsIgnoreCase(a.getPsBrandName(), detailImportDTO.getPsBrandName()) == true
                        && StringUtils.equalsIgnoreCase(a.getMdmSalesmanCode(), detailImportDTO.getMdmSalesmanCode()) == true).collect(Collectors.toList());
                if(sameBrandList.size()>1){
                    slaveErrorMsg = getErrorMsg(slaveErrorMsg, "业务员"+detailImportDTO.getMdmSalesmanCode()+",品牌重复:"+detailImportDTO.getPsBrandName());
                }
                SalesmanDetailDTO salesmanDetailDTO = new SalesmanDetailDTO();
                salesmanDetailDTO.setCode(detailImportDTO.getMdmSalesmanCode());
                // A salesman that is not found skips the brand and department checks, since both
                // need the resolved salesman.
                SalesmanDetailVO salesmanDetailVO = mdmAdapter.selectSalesmanDetailVO(salesmanDetailDTO);
                if (ObjectUtil.isNull(salesmanDetailVO)) {
                    slaveErrorMsg = getErrorMsg(slaveErrorMsg, detailImportDTO.getMdmSalesmanCode()+"业务员不存在!");
                } else {
                    detailImportDTO.setMdmSalesmanId(salesmanDetailVO.getId());
                    detailImportDTO.setMdmSalesmanName(salesmanDetailVO.getName());
                    //校验品牌
                    Set<Long> salesmanIds = new HashSet<>();
                    salesmanIds.add(detailImportDTO.getMdmSalesmanId());
                    List<SalesmanBrandVO> brandVOList = mdmAdapter.querySalesmanBrands(salesmanIds);
                    if (CollUtil.isEmpty(brandVOList)) {
                        slaveErrorMsg = getErrorMsg(slaveErrorMsg, "业务员品牌没有维护关联关系!");
                    } else {
                        // Any matching brand is accepted. The stored name is replaced by the
                        // master-data spelling, so case differences in the sheet are normalised.
                        SalesmanBrandVO brandVO = brandVOList.stream().filter(vo ->
                                StringUtils.equalsIgnoreCase(detailImportDTO.getPsBrandName(), vo.getPsBrandName())).findAny().orElse(null);
                        if (ObjectUtil.isNull(brandVO)) {
                            slaveErrorMsg = getErrorMsg(slaveErrorMsg, "业务员:" + salesmanDetailVO.getName() + ",品牌:" + detailImportDTO.getPsBrandName() + ",关系错误");
                        } else {
                            detailImportDTO.setPsBrandId(brandVO.getPsBrandId());
                            detailImportDTO.setPsBrandName(brandVO.getPsBrandName());
                            detailImportDTO.setPsBrandCode(brandVO.getPsBrandCode());
                        }
                    }

                    /**
                     * 根据子部门查询员工，零售的该业务员所属的子部门,与导入的子部门是否一致,不一致报错
                     */
                    if (!StringUtils.equalsIgnoreCase(importDTO.getMdmSubDeptName(), salesmanDetailVO.getDeptName())) {
                        if (StringUtils.equalsIgnoreCase("1", extendConfig)) {
                            slaveErrorMsg = getErrorMsg(slaveErrorMsg, "业务员不属于子部门："+importDTO.getMdmSubDeptName());
                        } else {
                            slaveErrorMsg = getErrorMsg(slaveErrorMsg, "业务员子部门错误,请检查零售店铺是否存在或零售店铺子部门与业务员关联关系");
                        }
                    }
                }
                if(StringUtils.isNotBlank(slaveErrorMsg)){
                    // Each detail message is prefixed with the header's error. For example, header
                    // "事业部不存在" and detail "S01业务员不存在!" give "事业部不存在；S01业务员不存在!".
                    slaveErrorMsg = getErrorMsg(errorMsg,slaveErrorMsg);
                    // Keyed by Excel row number, so two details sharing a number would keep only
                    // the later message.
                    slaveErrorMsgMag.put(detailImportDTO.getExcelRowNum(),slaveErrorMsg);
                }

            }

            if (log.isDebugEnabled()) {
                log.debug("校验结果errorMsg={},slaveErrorMsgMag={}", errorMsg,slaveErrorMsgMag);
            }

            //存在错误
            if (StringUtils.isNotEmpty(errorMsg) || MapUtil.isNotEmpty(slaveErrorMsgMag)) {
                ImportErrorMsgDto dto = new ImportErrorMsgDto();
                dto.setSheetNo(masterTableConfig.getSheetNo());
                dto.setRowNo(entry.getRowNo());
                dto.setErrorMsg(errorMsg);
                if(MapUtil.isNotEmpty(slaveErrorMsgMag)){
                    Map<Integer,Map<Integer,String>> slaveErrorMsg = new HashMap<>();
                    // The detail map is nested under the entry's own sheet number, while the row
                    // error uses the master config's sheet number.
                    slaveErrorMsg.put(entry.getSheetNo(),slaveErrorMsgMag);
                    dto.setSlaveErrorMsg(slaveErrorMsg);
                }
                errorMsgDtoList.add(dto);
                // Returns from the lambda only, so processing continues with the next entry.
                return;
            }
            // Sheet and row numbers are carried along so a failed save can still be reported
            // against the right Excel row.
            importDTO.setDetailImportDTOList(detailImportDTOList);
            importDTO.setSheetNo(masterTableConfig.getSheetNo());
            importDTO.setRowNo(entry.getRowNo());
            importDTOList.add(importDTO);
        });
        if (log.isDebugEnabled()) {
            log.debug("业绩指标校验结果：{}", JSON.toJSONString(errorMsgDtoList));
        }
    }

    private void saveImportData(List<PerformanceIndicatorImportDTO> importDTOList, LoginUserInfo userInfo,
                                List<ImportErrorMsgDto> errorMsgDtoList) {
        if (log.isDebugEnabled()) {
            log.debug("业绩指标导入入参{}",JSON.toJSONString(importDTOList));
        }
        // Each row is attempted separately, and a failure is recorded as that row's error without
        // stopping later rows.
        for (PerformanceIndicatorImportDTO importDTO : importDTOList) {
            try {
                savePerformanceIndicator(importDTO, userInfo);
            } catch (Exception e) {
                ImportErrorMsgDto dto = new ImportErrorMsgDto();
                dto.setSheetNo(importDTO.getSheetNo());
                dto.setRowNo(importDTO.getRowNo());
                // The exception message becomes the row error as-is. For the duplicate check, that
                // is the formatted "月份【…】子部门【…】已重复！" text.
                dto.setErrorMsg(e.getMessage());
                errorMsgDtoList.add(dto);
            }
        }
    }

    /**
     * Saves one validated row as a header and its details, rejecting a month and sub-department
     * pair that already exists.
     */
    private void savePerformanceIndicator(PerformanceIndicatorImportDTO dto, LoginUserInfo userInfo) {
        //校验月份与子部门是否存在数据
        FcPerformanceIndicator onePerformanceIndicator = performanceIndicatorService.getOne(new QueryWrapper<FcPerformanceIndicator>().lambda()
                .eq(FcPerformanceIndicator::getYearsMonth, dto.getYearsMonth())
                .eq(FcPerformanceIndicator::getMdmSubDeptId, dto.getMdmSubDeptId())
                .eq(BaseDo::getIsDelete, 0)
                .ne(ObjectUtils.isNotEmpty(dto.getId()), BaseDo::getId, dto.getId()), false);
        // Hutool's Assert fills the {} placeholders and throws IllegalArgumentException, which
        // saveImportData turns into a row error.
        Assert.isTrue(ObjectUtils.isEmpty(onePerformanceIndicator), "月份【{}】子部门【{}】已重复！",
                dto.getYearsMonth(), dto.getMdmSubDeptName());

        FcPerformanceIndicator performanceIndicator = new FcPerformanceIndicator();
        BeanConvertUtil.copyProperties(dto, performanceIndicator);
        // Set after the property copy so a copied id cannot survive. It is generated before the
        // details so each detail can point to this header.
        performanceIndicator.setId(idSequenceGenerator.generateId(FcPerformanceIndicator.class));
        // Gets a new code from the distributed sequence on every call, even when the save later
        // fails.
        performanceIndicator.setCode(getPerformanceIndicatorCode());
        //审计信息
        performanceIndicator.setCreateTime(new Date());
        performanceIndicator.setUpdateTime(new Date());
        performanceIndicator.setCreateUserId(userInfo.getUserId());
        performanceIndicator.setUpdateUserId(userInfo.getUserId());
        performanceIndicator.setCreateUserName(userInfo.getName());
        performanceIndicator.setUpdateUserName(userInfo.getName());
        //指标合计
        performanceIndicator.setTotalPerformanceTargetsMoney(dto.getDetailImportDTOList().stream()
                .map(PerformanceIndicatorDetailImportDTO::getPerformanceTargetsMoney)
                .reduce(BigDecimal.ZERO, BigDecimal::add));

        List<PerformanceIndicatorDetailImportDTO> detailImportDTOS = dto.getDetailImportDTOList();
        List<FcPerformanceIndicatorDetail> performanceIndicatorDetails = new ArrayList<>();

        for (PerformanceIndicatorDetailImportDTO importDTO : detailImportDTOS) {
            FcPerformanceIndicatorDetail performanceIndicatorDetail = new FcPerformanceIndicatorDetail();
            // Uses Spring's copier, while the header uses BeanConvertUtil, so property matching
            // may differ between the two.
            BeanUtils.copyProperties(importDTO, performanceIndicatorDetail);
            performanceIndicatorDetail.setId(idSequenceGenerator.generateId(FcPerformanceIndicatorDetail.class));
            performanceIndicatorDetail.setFcPerformanceIndicatorId(performanceIndicator.getId());
            //设置审计字段
            performanceIndicatorDetail.setCreateTime(new Date());
            performanceIndicatorDetail.setUpdateTime(new Date());
            performanceIndicatorDetail.setCreateUserId(userInfo.getUserId());
            performanceIndicatorDetail.setUpdateUserId(userInfo.getUserId());
            performanceIndicatorDetail.setCreateUserName(userInfo.getName());
            performanceIndicatorDetail.setUpdateUserName(userInfo.getName());
            performanceIndicatorDetails.add(performanceIndicatorDetail);
        }

        if (log.isDebugEnabled()) {
            log.debug("业绩指标导入明细数据{}", JSON.toJSONString(performanceIndicatorDetails));
        }
        String title = "导入";
        // Type "2" gets the retail-shop title; every other type, including "1", gets the
        // distribution title.
        if (StringUtils.equalsIgnoreCase("2", performanceIndicator.getType())) {
            title = "零售店铺业绩模板" + title;
        } else {
            title = "分销业绩模板" + title;
        }
        // Header and details are saved in one service call, and the third argument is passed as
        // null.
        performanceIndicatorService.save(performanceIndicator, performanceIndicatorDetails, null);
        // The log entry is written after the save and keyed by the new header id, so a failed save
        // leaves no log.
        InnerLog.addLog(performanceIndicator.getId(), title, InnerLogTypeEnum.FC_PERFORMANCE_INDICATOR.getCode(), "", "导入");
    }

    /**
     * 获取业绩指标编号
     */
    private String getPerformanceIndicatorCode() {
        SequenceInfo sequenceInfo = new SequenceInfo();
        sequenceInfo.setSequenceRegex("KPI[[${#dates.format(new java.util.Date(),'yyMMdd')}]][[${#numbers.formatInteger(sn,7)}]]");
        sequenceInfo.setName("fc_performance_indicator");
        sequenceInfo.setIncrementNumber(1L);
        sequenceInfo.setMaxNo(9999999L);
        sequenceInfo.setStartNumber(1L);
        sequenceInfo.setCycleType(CycleType.YEAR.toString());
        return distributedSequenceGenerator.buildSequence(sequenceInfo, null, false);
    }

    /**
     * 拼接错误信息
     */
    private String getErrorMsg(String errorMsg, String msg) {
        return StringUtils.isNotEmpty(errorMsg) ? errorMsg + "；" + msg : msg;
    }

}
