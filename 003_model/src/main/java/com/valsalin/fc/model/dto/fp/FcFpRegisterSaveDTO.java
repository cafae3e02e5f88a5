package com.valsalin.fc.model.dto.fp;

import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.List;

/**
 * @description: 付款登记单保存参数
 */
@Data
public class FcFpRegisterSaveDTO {

    /**
     * 付款登记主表信息
     */
    @Valid
    @NotNull(message = "实付登记主表信息不能为空！")
    private FcFpRegisterDTO registerDTO;

    /**
     * 付款登记明细
     */
    private List<FcFpRegisterDetailDTO> detailDtoList;

    /**
     * 附件
     */
    private List<FcRegisterFileDTO> fileDTOList;

}
