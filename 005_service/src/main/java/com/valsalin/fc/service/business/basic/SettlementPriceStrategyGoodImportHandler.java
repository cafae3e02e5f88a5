/*
 * Imports Excel rows of settlement strategy goods. The base import engine hands the parsed rows to
 * saveEntity, which turns each row's master table into an FcSettlementStrategyGoodItemDto and
 * saves it through one of two biz services, chosen by its bill number. Each row is handled on its
 * own, and the engine gets back a list with one error per failed row, located by sheet and row
 * number.
 */
package com.valsalin.fc.service.business.basic;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyGoodItemDto;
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
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@Slf4j
@RequiredArgsConstructor
public class SettlementPriceStrategyGoodImportHandler extends AbstractExcelImportEngine {


    /**
     * Handed to the base engine through getStorageFileHelper.
     */
    @NonNull
    private StorageFileHelper storageFileHelper;

    @Autowired
    SettlementPriceStrategyBiz settlementPriceStrategyBiz;

    @Autowired
    SettlementStrategyBiz settlementStrategyBiz;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return this.storageFileHelper;
    }

    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {

        // Collects one entry per failed row; an empty list means every row was saved.
        List<ImportErrorMsgDto> errorMsgDtoList = Lists.newArrayList();

        entityList.stream().forEach(importEntity -> {

            log.info("SettlementPriceStrategyGoodImportHandler.importEntity={}", JSONObject.toJSONString(importEntity));

            FcSettlementStrategyGoodItemDto cpcImportFieldDTO = JSONObject.toJavaObject(importEntity.getMasterTable(), FcSettlementStrategyGoodItemDto.class);

            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            // The error is filled in ahead of time so that each failure branch below only has to
            // set the message; the sheet comes from the master config because all rows here share
            // it.
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());

            // A row without a bill number is recorded and skipped; the return only leaves this
            // lambda, so the next row is still processed.
            if (cpcImportFieldDTO.getBillNo() == null) {
                errorMsgDto.setErrorMsg("单据编号不能为空");
                errorMsgDtoList.add(errorMsgDto);
                return;
            }
            try {
                ApiResponse<Long> response;
                // The match is on "PDJ" anywhere in the bill number, not only as a prefix; for
                // example "XPDJ01" also goes to the price strategy service, while any other number
                // goes to the general strategy service.
                if (cpcImportFieldDTO.getBillNo().contains("PDJ")) {
                    response = this.settlementPriceStrategyBiz.goodSave(
                            cpcImportFieldDTO,
                            JSONObject.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class)
                    );
                } else {

                    response = this.settlementStrategyBiz.goodSave(
                            cpcImportFieldDTO,
                            JSONObject.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class)
                    );
                }

                // A save that fails without throwing has its response description recorded as the
                // row's error.
                if (!response.isSuccess()) {
                    errorMsgDto.setErrorMsg(response.getDesc());
                    errorMsgDtoList.add(errorMsgDto);
                }
            } catch (Exception ex) {
                // Any exception is caught per row, so one bad row never stops the rest of the
                // import.
                errorMsgDto.setErrorMsg(ex.getMessage());
                errorMsgDtoList.add(errorMsgDto);
            }

        });

        return errorMsgDtoList;
    }
}
