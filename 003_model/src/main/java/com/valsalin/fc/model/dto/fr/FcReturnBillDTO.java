/*
 * Carries one refund bill between layers: header fields such as the settlement party, owning
 * company, amount, status and audit data, plus two nested lists of detail lines and linked
 * registration records. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString. The Bean Validation annotations on settlementType, settlementId, mdmBelongCompanyId,
 * returnReason, applyDesc and payType are enforced only when a validator runs on the object, for
 * example through @Valid. Their messages are the text returned when validation fails.
 */
package com.valsalin.fc.model.dto.fr;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 退款单
 * </p>
 */
@Data
public class FcReturnBillDTO implements Serializable {

    /**
     * Java serialization compares this value on deserialization, and a mismatch makes reading the
     * object fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No constraint is attached, so validation passes when this is null.
     */
    private Long id;

    /**
     * Holds several record ids next to the single id. No constraint is attached, so null or an
     * empty list passes validation.
     */
    private List<Long> ids;

    /**
     * Not validated, so a blank or null bill number is accepted here.
     */
    private String billNo;

    /**
     * 状态 : "OPEN:待提交","PROCESSING:待审核","FINISH:已审核","CLOSED:已关闭
     **/
    private String status;

    /**
     * 审核状态 : "","PENDING:待审核","APPROVED:审核通过","REJECT:驳回"
     **/
    private String checkStatus;

    /**
     * 结算对象类型 : 供应商[SUPPLIER]、客户[CUSTOMER]
     **/
    @NotBlank(message = "结算对象类型不能为空")
    private String settlementType;

    /**
     * 结算对象ID
     **/
    @NotNull(message = "结算对象不能为空")
    private Long settlementId;

    /**
     * 结算对象编码
     **/
    private String settlementCode;

    /**
     * 结算对象名称
     **/
    private String settlementName;

    /**
     * 所属公司id(公司编码)
     **/
    @NotNull(message = "所属公司不能为空")
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     **/
    private String mdmBelongCompanyName;

    /**
     * 退款原因
     **/
    @NotBlank(message = "退款原因不能为空")
    private String returnReason;

    /**
     * 退款原因名称
     **/
    private String returnReasonName;

    /**
     * 币种 : 人民币 RMB
     **/
    private String currency;

    /**
     * 退款金额
     **/
    private BigDecimal returnMoney;

    /**
     * 退款类型 : "PRE：预收退款";"AR：应收冲销";"PRE_AR：应收转预收";"SEND_GOODS：发货确认后";"RETURN_GOODS：退货后"'
     **/
    private String refundType;

    /**
     * 确认人ID
     **/
    private Long confirmUserId;

    /**
     * 确认人名称
     **/
    private String confirmUserName;

    /**
     * 确认时间到帐时间
     **/
    private Date confirmTime;

    /**
     * 申请说明
     **/
    @NotBlank(message = "申请说明不能为空")
    private String applyDesc;

    /**
     * 退款付款类型（0线下，1先款高）
     **/
    @NotNull(message = "退款付款类型不能为空")
    private Integer payType;

    /**
     * 申请单id
     **/
    private String oaId;

    /**
     * 钉钉id
     **/
    private Long dingDingDeptId;

    /**
     * 是否确认到帐
     **/
    private Boolean isConfirm;

    /**
     * 备注
     **/
    private String remark;

    /**
     * 作战域
     **/
    private Long sysCompanyId;

    /**
     * 部门
     **/
    private Long sysDepartId;

    /**
     * 创建人id(系统用户id)
     **/
    private Long createUserId;

    /**
     * 创建人
     **/
    private String createUserName;

    /**
     * 客户负责人id(系统用户id)
     **/
    private Long ownerUserId;

    /**
     * 客户负责人
     **/
    private String ownerUserName;

    /**
     * 创建时间
     **/
    private Date createTime;

    /**
     * 修改人id(系统用户id)
     **/
    private Long updateUserId;

    /**
     * 修改人
     **/
    private String updateUserName;

    /**
     * 修改时间
     **/
    private Date updateTime;

    /**
     * 删除标志 delete_flag
     **/
    private Integer isDelete;


    /**
     * 退款单明细
     **/
    private List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList;

    /**
     * 退款单关联登记
     **/
    private List<FcReturnBillFrRegisterDTO> fcReturnBillFrRegisterDTOList;
}
