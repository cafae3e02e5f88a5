/*
 * Serializable attachment record that ties a file URL to a business document id and a business
 * type code.
 */
package com.valsalin.fc.api.model.vo.fr;

import lombok.Data;

import java.io.Serializable;

/**
 * 登记附件
 */
@Data
public class FcRegisterFileVO implements Serializable {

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
