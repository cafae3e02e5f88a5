package com.valsalin.fc.model.dto.fr;

import com.valsalin.framework.auth.model.LoginUserInfo;

import lombok.Data;

/**
 * @Classname DeleteFcFrRegisterDTO
 * @Description 删除异常登记dto
 */
@Data
public class DeleteFcFrRegisterDTO {

    /**
     * 源单类型
     */
    private String sourceBillType;
    /**
     * 源单id
     */
    private Long sourceBillId;
    /**
     * 目标单类型
     */
    private String targetBillType;
    /**
     * 目标单id
     */
    private Long targetBillId;
    /**
     * 用户信息
     */
    private LoginUserInfo userInfo;
}
