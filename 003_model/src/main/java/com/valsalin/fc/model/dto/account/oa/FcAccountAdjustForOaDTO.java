package com.valsalin.fc.model.dto.account.oa;

import java.util.List;

import lombok.Data;

/**
 * OA审批 数据封装
 */
@Data
public class FcAccountAdjustForOaDTO {
    /**
     * 款项核对单编号
     */
    private String billNo;
    /**
     * 平台账号名称
     */
    private String fcPlatformAccountName;
    /**
     * 备注
     */
    private String remark;
    /**
     * 核对时间
     */
    private String checkTime;
    /**
     * 款项核对单-明细
     */
    private List<AdjustDetailColumnDTO> accountAdjustDetail;
    /**
     * 对应的销售联系人钉钉手机号
     */
    private String userMobile;
    /**
     * 销售手机号
     */
    private String phoneNumber;
    /**
     * 下载链接
     */
    private String excelPath;
    /**
     * OA字段信息
     */
    private FcAccountAdjustColumnDTO tableKeyJson;
    /**
     * 钉钉部门id(内部)
     */
    private Long dingDingDeptId;
}
