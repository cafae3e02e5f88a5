package com.valsalin.fc.model.dto.input;

import com.valsalin.fc.model.dto.FcInputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 进项发票详情
 */
@Data
public class FcInputInvoiceInfoDTO {

    /**
     * 是否是内部供应商 0:否 1:是 CusSupplierEntity.INTERNAL_SUPPLIER
     */
    private Integer isInternal;

    /**
     * 主键
     */
    private Long id;

    /**
     * 单据编号
     */
    private String code;

    /**
     * 主体公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 主体公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 结算单类型 供应商结算单类型
     */
    private String settlementType;

    /**
     * 供应商结算单ID
     */
    private Long settlementId;

    /**
     * 供应商结算单编号
     */
    private String settlementNo;

    /**
     * 供应商
     */
    private String settlement;

    /**
     * 进项发票明细行号
     */
    private String invoiceLine;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 备注
     */
    private String remark;

    /**
     * 核销状态
     */
    private String verificationStatus;

    /**
     * 确认状态 ConfirmStatusEnum
     */
    private String confirmStatus;

    /**
     * 结算单结算币种
     */
    private String settlementCurrency;

    /**
     * 发票开票日期
     */
    private Date invoiceDate;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 对应蓝票发票代码 仅负数发票录入时需维护
     */
    private String blueInvoiceCode;

    /**
     * 对应蓝票发票号码 仅负数发票录入时需维护
     */
    private String blueInvoiceNo;

    /**
     * 发票税额
     */
    private BigDecimal taxMoney;

    /**
     * 发票不含税金额
     */
    private BigDecimal exTaxMoney;

    /**
     * 审核人审核结果 审核状态 CheckStatusEnum
     */
    private String checkStatus;

    /**
     * 审核人审核结果 审核时间
     */
    private Date checkTime;

    /**
     * 审核人审核结果 审核人id
     */
    private Long checkUserId;

    /**
     * 审核人审核结果 审核人姓名
     */
    private String checkUserName;

    /**
     * 系统公司ID
     */
    private Long sysCompanyId;

    /**
     * 系统部门ID
     */
    private Long sysDepartId;

    /**
     * 创建用户ID
     */
    private Long createUserId;

    /**
     * 创建用户名称
     */
    private String createUserName;

    /**
     * 拥有人ID
     */
    private Long ownerUserId;

    /**
     * 拥有人名称
     */
    private String ownerUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新用户ID
     */
    private Long updateUserId;

    /**
     * 更新用户名称
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 是否删除: 1是，0否
     */
    private Integer isDelete;

    /**
     * 复核人名称
     */
    private String finalReviewUserName;

    /**
     * 复核人ID
     */
    private Long finalReviewUserId;

    /**
     * 复核时间
     */
    private Date finalReviewTime;

    /**
     * 费用发票明细
     */
    private List<FcInputInvoiceDetailDTO> invoiceInfoList;

    /**
     * 费用明细
     */
    private List<FcInputInvoiceExpenseDetailInfoDTO> detailList;

    /**
     * 附件文件
     */
    private List<FcRegisterFileDTO> fileList;

    /**
     * 供应商类别 SupplierSourceEnum
     */
    private String supplierCategory;

    /**
     * 财务已确认 0：待确认 1：已确认
     */
    private Integer financeConfirmStatus;

    /**
     * 财务确认时间
     */
    private Date financeConfirmTime;

    /**
     * 财务确认人
     */
    private Long financeConfirmUserId;

    /**
     * 财务确认人名称
     */
    private String financeConfirmUserName;
}
