package com.valsalin.fc.model.dto.ap;

import com.valsalin.framework.auth.model.LoginUserInfo;
import lombok.Data;

import java.util.List;

/**
 * 应付费用批量保存
 */
@Data
public class FcApExpenseBillSaveDTO {

    /**
     * 操作人
     */
    private LoginUserInfo user;

    /**
     * 应付费用
     */
    private List<FcApExpenseSaveDTO> saveDTOList;
}
