/*
 * Serializable Lombok row for one receipt-register detail line that links a receivable expense to
 * a register with a write-off amount, alongside source-bill, customer, audit and ownership fields.
 * idList and notId carry a set of ids and one id to exclude, beyond the row's own key. fastjson
 * writes both timestamps as yyyy-MM-dd, so a time of day is dropped on output.
 */
package com.valsalin.fc.api.model.vo.fr;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FcFrRegisterDetailVO implements Serializable {

    /**
     * 主键
     */
    private Long id;

    /**
     * 应收费用关联明细id
     */
    private Long detailId;

    // ID 列表
    private List<Long> idList;
    // 排除的ID
    private Long notId;

    /**
     * 收款登记单主键
     */
    private Long frRegisterId;

    /**
     * 应收费用主键
     */
    private Long arExpenseId;

    /**
     * 核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 源单ID
     */
    private Long sourceBillId;

    /**
     * 源单类型
     */
    private String sourceType;

    /**
     * 单据类型
     */
    private String sourceBillType;

    /**
     * 源单编号
     */
    private String sourceBillNo;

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
     * 结算方式
     */
    private String settlementType;

    /**
     * 明细备注
     */
    private String remark;

    // 系统字段 Start
    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date createTime;

    /**
     * 创建人
     */
    private Long createUserId;

    /**
     * Creator's name, stored alongside createUserId.
     */
    private String createUserName;

    /**
     * 更新时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date updateTime;

    /**
     * 更新人
     */
    private Long updateUserId;

    /**
     * Updater's name, stored alongside updateUserId.
     */
    private String updateUserName;

    /**
     * 逻辑删除
     */
    private Integer isDelete;

    // 系统字段 End

    /**
     * 所属公司
     */
    private Long sysCompanyId;

    /**
     * 所属部门
     */
    private Long sysDepartId;

    /**
     * 所属销售员
     */
    private Long ownerUserId;

    /**
     * Salesperson's name, stored alongside ownerUserId.
     */
    private String ownerUserName;

}
