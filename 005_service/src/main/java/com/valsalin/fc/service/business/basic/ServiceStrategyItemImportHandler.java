/*
 * Imports spreadsheet rows as child items of settlement service strategies, one row at a time.
 * Each row is mapped to an item DTO and checked for required fields. When a company type and a
 * company name or code are given, the company is resolved against the master-data list. The row is
 * then linked to its parent strategy by bill number. Only rows with no collected message are saved
 * through the item biz. The rows that failed validation, failed to save or threw an exception are
 * returned as error entries for the import engine to report.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.api.model.vo.account.FcSettlementLinkVO;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.dto.basic.FcServiceStrategyItemDTO;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * 结算服务策略子表导入
 */
@Component
@RequiredArgsConstructor
public class ServiceStrategyItemImportHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(ServiceStrategyItemImportHandler.class);

    @NonNull
    private StorageFileHelper storageFileHelper;

    @Autowired
    private IFcServiceStrategyService iFcServiceStrategyService;

    @Autowired
    private FcServiceStrategyItemBiz fcServiceStrategyItemBiz;

    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Hands the injected file helper to the base import engine.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Each entity is handled on its own, so one bad row never stops the rest. The returned list
     * holds entries only for rows that failed.
     */
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        // Rows that pass validation and save get no entry here.
        List<ImportErrorMsgDto> errorMsgDtoList = Lists.newArrayList();
        for (ImportEntity importEntity : entityList) {
            log.info("ServiceStrategyItemImportHandler.importEntity={}", JSONObject.toJSONString(importEntity));
            // The master-table JSON of the row is bound by field name onto the item DTO.
            FcServiceStrategyItemDTO fcServiceStrategyItemDTO = JSONObject.toJavaObject(importEntity.getMasterTable(), FcServiceStrategyItemDTO.class);

            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(importEntity.getSheetNo());

            // Collects every problem in the row, not just the first. A blank builder after the
            // checks is what marks the row as valid.
            StringBuilder sb = new StringBuilder();
            if (Objects.isNull(fcServiceStrategyItemDTO.getBillNo())) {
                appendMsg(sb, "单据编号", "单据编号不能为空");
            }
            if (Objects.isNull(fcServiceStrategyItemDTO.getBusinessType())) {
                appendMsg(sb, "业务类型", "业务类型不能为空");
            }
            if (Objects.isNull(fcServiceStrategyItemDTO.getRuleType())) {
                appendMsg(sb, "规则名称", "规则名称不能为空");
            }
            if (Objects.isNull(fcServiceStrategyItemDTO.getSort())) {
                appendMsg(sb, "优先级", "优先级不能为空");
            }
            // The company is checked only when a company type is set and at least one of name or
            // code is non-blank. Otherwise the row keeps whatever company fields it came with.
            if (Objects.nonNull(fcServiceStrategyItemDTO.getCompanyType())
                    && (StrUtil.isNotBlank(fcServiceStrategyItemDTO.getMdmCompanyName())
                    || StrUtil.isNotBlank(fcServiceStrategyItemDTO.getMdmCompanyCode()))) {
                // The whole company list is fetched again for every row that reaches this branch.
                List<CompanyVO> list = mdmAdapter.queryCompanyList();
                // A company matches when its settlement-type text contains the row's company type
                // as a substring and either its name or its code equals the row's value. For
                // example, type 2 matches settlement type "1,2" when the codes are equal.
                Optional<CompanyVO> optional = list.stream().filter(companyVO -> {
                    if (StrUtil.isNotBlank(companyVO.getCompanySettlementType())
                            && companyVO.getCompanySettlementType().contains(fcServiceStrategyItemDTO.getCompanyType().toString())
                            && (StrUtil.equals(companyVO.getCompanyName(), fcServiceStrategyItemDTO.getMdmCompanyName())
                            || StrUtil.equals(companyVO.getCompanyCode(), fcServiceStrategyItemDTO.getMdmCompanyCode()))
                    ) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }).findAny();
                if (!optional.isPresent()) {
                    appendMsg(sb, "公司名称", "公司信息不存在");
                } else {
                    // Id, code and name are all overwritten from the matched company, so a row
                    // given only a name also ends up with the code.
                    fcServiceStrategyItemDTO.setMdmCompanyId(optional.get().getId());
                    fcServiceStrategyItemDTO.setMdmCompanyCode(optional.get().getCompanyCode());
                    fcServiceStrategyItemDTO.setMdmCompanyName(optional.get().getCompanyName());
                }
            }

            // Looks up the non-deleted parent strategy with the same bill number. The false flag
            // makes getOne return the first match instead of throwing when several exist.
            FcServiceStrategy fcServiceStrategy = iFcServiceStrategyService.getOne(Wrappers.lambdaQuery(FcServiceStrategy.class)
                    .eq(FcServiceStrategy::getBillNo, fcServiceStrategyItemDTO.getBillNo())
                    .eq(BaseDo::getIsDelete, 0), false);
            if (Objects.isNull(fcServiceStrategy)) {
                appendMsg(sb, "", "结算服务策略主记录不存在");
            } else {
                fcServiceStrategyItemDTO.setServiceStrategyId(fcServiceStrategy.getId());
            }
            // The save is attempted only when no validation message was collected.
            if (StrUtil.isBlank(sb)) {
                try {
                    ApiResponse<FcSettlementLinkVO> response = fcServiceStrategyItemBiz.saveOrUpdate(fcServiceStrategyItemDTO);
                    if (!response.isSuccess()) {
                        appendMsg(sb, "", response.getDesc());
                    }
                } catch (Exception e) {
                    appendMsg(sb, "", e.getMessage());
                } finally {
                    // Runs whether the save returned failure or threw, so both cases add one error
                    // entry for the row.
                    if (StrUtil.isNotBlank(sb)) {
                        errorMsgDto.setErrorMsg(sb.toString());
                        errorMsgDtoList.add(errorMsgDto);
                    }
                }
            } else {
                errorMsgDto.setErrorMsg(sb.toString());
                errorMsgDtoList.add(errorMsgDto);
            }
        }
        log.info("结算导入错误信息：{}", JSON.toJSONString(errorMsgDtoList));
        return errorMsgDtoList;
    }


    /**
     * Formats one message: a non-blank field gives "【优先级】: 优先级不能为空; ", and a blank field leaves
     * out the bracketed prefix. Messages are simply appended one after another in the same
     * builder.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (StrUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }
}
