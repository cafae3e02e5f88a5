package com.valsalin.fc.model.dto.account.oa.returnBill;

import com.valsalin.fc.model.dto.account.oa.FcAccountAdjustColumnDTO;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 退货收款退单
 * OA单据列表维护列字段
 **/
@Data
@Builder
public class ReturnBillColumnDTO {
    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 归属公司
     */
    private String mdmBelongCompanyName;

    /**
     * 结算账户
     */
    private String settlementName;

    /**
     * 原币种
     */
    private String currency;

    /**
     * 退款金额
     */
    private BigDecimal returnMoney;

    /**
     * 退款原因
     */
    private String returnReason;

    /**
     * 申请说明
     */
    private String applyDesc;

    /**
     * 备注
     */
    private String remark;

    /**
     * 实体详情列表
     */
    private List<FcReturnBillDetailForOaDTO> fcReturnBillDetailForOaDTOS;

    /**
     * excel路径
     */
    private String excelPath;
    /**
     * 表头下拉字段
     */
    private FcAccountAdjustColumnDTO tableKeyJson;
}
