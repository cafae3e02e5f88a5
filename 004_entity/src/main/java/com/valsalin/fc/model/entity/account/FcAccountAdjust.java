/*
 * Maps one row of fc_account_adjust, an account adjustment bill with its platform account id,
 * check status and OA process id. Its BizLogTable annotation names fc_log as the log table.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 调账表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_account_adjust")
@BizLogTable(logTableName = "fc_log")
public class FcAccountAdjust extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 账户类型(平台账户id)
     */
    private Long accountTypeId;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * The check time and the checker's id and name are stored alongside checkStatus.
     */
    private Date checkTime;

    private Long checkUserId;

    private String checkUserName;

    /**
     * OA流程id
     */
    private String oaId;

    private String remark;

}
