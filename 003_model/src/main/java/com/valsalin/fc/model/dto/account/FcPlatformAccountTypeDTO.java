package com.valsalin.fc.model.dto.account;

import lombok.Data;

/**
 * 平台账户类型下拉项
 */
@Data
public class FcPlatformAccountTypeDTO {

    /**
     * 显示值
     */
    private String label;

    /**
     * 取值
     */
    private String value;
}
