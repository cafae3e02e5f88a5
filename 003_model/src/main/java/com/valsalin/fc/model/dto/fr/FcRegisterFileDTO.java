/*
 * Holds one bill attachment, its file URL and the business bill and type it belongs to, built
 * empty or from a URL alone.
 */
package com.valsalin.fc.model.dto.fr;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 单据附件
 */
@Data
@NoArgsConstructor
public class FcRegisterFileDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 业务单据id
     */
    private Long businessId;

    /**
     * 业务类型，见 BusinessTypeEnum
     */
    private Integer businessType;

    /**
     * 文件地址
     */
    private String fileUrl;

    /**
     * Sets only the URL; id, businessId and businessType stay null until set through their
     * setters.
     */
    public FcRegisterFileDTO(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
