/*
 * Imports spreadsheet rows of brand-level settlement strategy items. Each row is mapped to a brand
 * item DTO, and a missing bill number is recorded as an error without attempting a save. Otherwise
 * the bill number decides which biz saves the row: numbers containing "PDJ" go to the
 * price-strategy biz and all others go to the settlement-strategy biz. Both saves receive the
 * operator info taken from the table config. A failed response or an exception adds an error entry
 * for the row, and the collected entries are returned.
 */
package com.valsalin.fc.service.business.basic;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyBrandItemDto;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * 结算策略导入
 */
@Component
@RequiredArgsConstructor
public class SettlementPriceStrategtBrandImportHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(SettlementPriceStrategtBrandImportHandler.class);

    @NonNull
    private StorageFileHelper storageFileHelper;
    @Autowired
    SettlementPriceStrategyBiz settlementPriceStrategyBiz;
    @Autowired
    SettlementStrategyBiz settlementStrategyBiz;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    @Override
    @LogAnnotation
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgDtoList = Lists.newArrayList();
        // The operator info is converted here, but each save call below converts the config's user
        // info again on its own.
        BizOperatorInfo loginUserInfo = JSONObject.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);
        for (ImportEntity importEntity : entityList) {
            log.info("SettlementPriceStrategyGoodImportHandler.importEntity={}", JSONObject.toJSONString(importEntity));
            FcSettlementStrategyBrandItemDto cpcImportFieldDTO = JSONObject.toJavaObject(importEntity.getMasterTable(), FcSettlementStrategyBrandItemDto.class);

            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();

            errorMsgDto.setRowNo(importEntity.getRowNo());
            // The sheet number comes from the master table config rather than from the row entity.
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());

            // Only a null bill number is rejected here; an empty string passes on to the save.
            if (cpcImportFieldDTO.getBillNo() == null) {
                errorMsgDto.setErrorMsg("单据编号不能为空");
                errorMsgDtoList.add(errorMsgDto);
                continue;
            }
            try {
                ApiResponse<Long> response;
                // The routing is a substring check, so "PDJ" anywhere in the bill number sends the
                // row to the price-strategy save.
                if (cpcImportFieldDTO.getBillNo().contains("PDJ")) {
                    response = settlementPriceStrategyBiz.brandSave(cpcImportFieldDTO, JSONObject.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class));
                } else {
                    response = settlementStrategyBiz.brandSave(cpcImportFieldDTO, JSONObject.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class));
                }
                // The response description becomes the row's error message.
                if (!response.isSuccess()) {
                    errorMsgDto.setErrorMsg(response.getDesc());
                    errorMsgDtoList.add(errorMsgDto);
                }
            } catch (Exception ex) {
                // Exceptions are caught per row, so the remaining rows are still imported.
                errorMsgDto.setErrorMsg(ex.getMessage());
                errorMsgDtoList.add(errorMsgDto);
            }
        }
        return errorMsgDtoList;
    }
}
