/*
 * Full view of one expense adjustment bill, including customer, company, audit state, amounts and
 * its detail lines in detailVOList. With fastjson, only adjustDate is given a yyyy-MM-dd pattern;
 * checkTime, createTime and updateTime have no pattern. adjustPrice and adjustMoney are written as
 * strings through ToStringSerializer, so a value such as 12.50 stays "12.50" rather than becoming
 * a JSON number.
 */
package com.valsalin.fc.api.model.vo.ar;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 费用调整单VO
 * </p>
 *
 */
@Data
public class FcArExpenseAdjustVO implements Serializable {

    /**
     * Fixed at 1 so Java serialization treats later field changes as compatible instead of failing
     * on a version mismatch.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the amounts, this Long has no serializer override, so fastjson writes it as a number.
     */
    private Long id;

    /**
     * 费用调整单号
     */
    private String billNo;

    /**
     * 调整日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date adjustDate;

    /**
     * 客户ID
     */
    private Long cusCustomerId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 币别
     */
    private String currency;

    /**
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 审核时间
     */
    private Date checkTime;

    /**
     * 调账类型
     */
    private String adjustType;

    /**
     * 调整金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal adjustPrice;

    /**
     * 折合金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal adjustMoney;

    /**
     * 调整原因
     */
    private String adjustReason;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 修改人
     */
    private String updateUserName;

    /**
     * OA单据ID
     */
    private String oaId;

    /**
     * 明细数据
     */
    private List<FcArExpenseAdjustDetailVO> detailVOList;

}
