package com.valsalin.fc.model.dto.fp;

import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 付款登记审核
 */
@Data
public class FcFpRegisterAuditDTO {

    /**
     * 登记id或明细id集合
     */
    private List<Long> ids;

    /**
     * 备注
     */
    private String remark;

    /**
     * 付款时间
     */
    private Date payTime;

    /**
     * 付款账号
     */
    private String cardNo;

    /**
     * 付款开户行
     */
    private String bank;

    /**
     * 付款流水号
     */
    private String paySerialNo;

    /**
     * 附件
     */
    private List<FcRegisterFileDTO> fileDTOList;

    /**
     * 核销审核时间
     */
    private Date checkTime;
}
