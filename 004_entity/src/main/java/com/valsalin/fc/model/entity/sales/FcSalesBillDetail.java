package com.valsalin.fc.model.entity.sales;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 销售结算单明细
 * </p>
 *
 */
@Data
@TableName("fc_sales_bill_detail")
public class FcSalesBillDetail extends BaseDo implements Serializable {

    /**
     * 销售结算单ID
     */
    private Long fcSalesBillId;

    /**
     * 平台账户id
     */
    private Long fcPlatformAccountId;

    /**
     * 平台账户code
     */
    private String fcPlatformAccountCode;

    /**
     * 平台账户名称
     */
    private String fcPlatformAccountName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 金额
     */
    private BigDecimal amount;

    /**
     * 备注
     */
    private String remark;


    /**
     * 流水号
     */
    private String billNo;

    /**
     * 使用的积分
     */
    private BigDecimal useIntegral;
    /**
     * 支付方式
     */
    private String payWay;
    /**
     * 支付方式描述
     */
    private String payWayDesc;

}
