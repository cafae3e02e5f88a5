/*
 * Holds helpers shared by the settlement price strategy operations. getIds turns either a batch
 * DTO or a single id into the list of ids to process. templateResult reduces the per-id outcomes
 * to one response. handRadio normalizes the ratio and benchmark fields of a strategy DTO, turning
 * display names into codes, and can also enforce the fields required for each ratio type.
 */
package com.valsalin.fc.service.business.basic;

import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.model.dto.basic.BasicDTO;
import com.valsalin.fc.model.dto.basic.BenchmarkPriceTypeEnum;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyBasicDto;
import com.valsalin.fc.model.dto.basic.RadioTypeEnum;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;

public class SettlementPriceStrategyBasicAdapter {
    /**
     * Ids in the DTO take precedence; otherwise the result is a one-element list holding the given
     * id, which may itself be null.
     */
    public List<Long> getIds(Long id, BasicDTO dto) {
        List<Long> ids;
        if (dto != null && dto.getIds() != null) {
            ids = dto.getIds();
        } else {
            ids = Lists.newArrayList();
            ids.add(id);
        }
        return ids;
    }

    /**
     * The success count is ids minus errors. For example, 5 ids with 2 errors give a success
     * response carrying the batch result (3 succeeded, 2 failed).
     */
    public ApiResponse<Object> templateResult(List<Long> errorIds, List<FcBasicsBatchVO.ErrorMessage> errorMessageList, List<Long> ids, String message) {
        FcBasicsBatchVO vo = new FcBasicsBatchVO(errorIds, errorMessageList);
        vo.setErrorTotal(errorIds.size());
        vo.setSuccessTotal(ids.size() - vo.getErrorTotal());
        if (errorIds.size() > 0) {
            //多条失败返回批量结果，只有一条时直接返回其错误信息
            if (errorIds.size() > 1) {
                return ApiResponse.success(vo);
            }
            // With exactly one error, the first entry of errorMessageList supplies the failure
            // message, so that list must not be empty.
            return ApiResponse.failed(null, errorMessageList.get(0).getMessage());
        }
        return ApiResponse.success(null, message);
    }

    /**
     * 处理系数字段信息
     * verificationRequired true 需要进行字段校验
     */
    public ApiResponse<Void> handRadio(FcSettlementStrategyBasicDto dto, boolean verificationRequired) {
        // With no ratio type and no type name the ratio and benchmark are cleared; type 1 keeps
        // the ratio but drops the benchmark.
        if (dto.getRatioType() == null && StringUtils.isEmpty(dto.getRatioTypeName())) {
            // Clearing happens before the name conversion, so a ratio type resolved from a name
            // below is not affected by this step.
            dto.setBenchmarkPriceType(null);
            dto.setRatio(null);
        } else if (dto.getRatioType() != null && dto.getRatioType() == 1) {
            dto.setBenchmarkPriceType(null);
        }
        //系数名称转系数code
        if (StringUtils.isNotEmpty(dto.getRatioTypeName())) {
            // An unknown name fails right away, before any required-field check.
            RadioTypeEnum code = RadioTypeEnum.getCodeByName(dto.getRatioTypeName());
            if (code == null) {
                return ApiResponse.failed("系数类型有误！");
            }
            // For the JSJ type the benchmark name is cleared, so the benchmark conversion below is
            // skipped.
            if (code.getCode() == RadioTypeEnum.JSJ.getCode()) {
                dto.setBenchmarkPriceTypeName(null);
            }
            // A type resolved from its name overrides any ratio type code already on the DTO.
            dto.setRatioType(code.getCode());
        }
        //基准价类型名称转类型code
        if (StringUtils.isNotEmpty(dto.getBenchmarkPriceTypeName())) {
            // Only a non-empty benchmark name is converted; a benchmark code already on the DTO
            // stays as it is.
            BenchmarkPriceTypeEnum code = BenchmarkPriceTypeEnum.getCodeByName(dto.getBenchmarkPriceTypeName());
            if (code == null) {
                return ApiResponse.failed("基准价类型有误！");
            }
            dto.setBenchmarkPriceType(code.getCode());
        }

        // Type 1 needs a ratio and has its benchmark cleared; type 0 needs both a ratio and a
        // benchmark; any other type code passes without further checks.
        if (verificationRequired) {
            if (dto.getRatioType() == null) {
                return ApiResponse.failed("系数类型不能为空！");
            }
            if (dto.getRatioType() == 1) {
                if (dto.getRatio() == null) {
                    return ApiResponse.failed("系数不能为空！");
                }
                dto.setBenchmarkPriceType(null);
            } else if (dto.getRatioType() == 0) {
                if (dto.getRatio() == null) {
                    return ApiResponse.failed("系数不能为空！");
                }
                if (dto.getBenchmarkPriceType() == null) {
                    return ApiResponse.failed("基准价不能为空！");
                }
            }
        }
        return ApiResponse.success();
    }
}
