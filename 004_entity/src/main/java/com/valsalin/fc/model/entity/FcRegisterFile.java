/*
 * Maps one row of fc_register_file, an attachment URL bound to a business record by businessId
 * together with businessType; FcInputInvoiceDetail carries a non-persisted list of these.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 登记附件表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_register_file")
public class FcRegisterFile extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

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
