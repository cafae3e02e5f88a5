/*
 * Maps one row of fc_ftp_compensate, a compensation record that keeps a flow's input content for a
 * source type and id. Its status is a String: 0 pending, 1 success, 2 failed.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 流水补偿表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_ftp_compensate")
public class FcFtpCompensate extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 来源类型
     */
    private String sourceType;

    private Long sourceId;

    /**
     * 流水入参
     */
    private String content;

    /**
     * 状态 0待处理 1成功 2失败
     */
    private String status;

    private String remark;

}
