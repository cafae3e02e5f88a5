package com.valsalin.fc.api.model.vo.fr;

import lombok.Data;

/**
 * 登记附件
 */
@Data
public class FcRegisterFileVO {

    private Long id;

    /**
     * 业务单据id
     */
    private Long businessId;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 文件地址
     */
    private String fileUrl;

}
