/*
 * Carries a single invoice record linked to an "other" receivable, flattening invoice application,
 * invoice pool, settlement and shipment, goods, and salesperson fields into one mutable bean with
 * no behaviour of its own. Lombok generates its accessors, and fastjson annotations on some fields
 * fix how amounts and dates are written to JSON. No call order is required; any field may be left
 * null.
 */
package com.valsalin.fc.api.model.vo.ar;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString covering every field, so
 * changing a field after the object is placed in a hash-based collection changes its hash.
 */
@Data
public class FcOtherArAssociatedInvoiceVO {

    private Long id;                          //ID
    private String invoiceType;              //发票类型

    private Long fcOutputInvoiceId;          //开票申请表ID
    private String code;                      //开票申请bp号
    private String invoiceNo;                 //发票号码
    /**
     * Unlike invoiceDate, this date has no format annotation, so its JSON output depends on the
     * serializer's global date settings.
     */
    private Date nnInvoiceTime;             //开票时间

    private String status;                    //状态
    private Long fcArExpenseId;              //应收账款明细ID
    /**
     * ToStringSerializer writes the amount as a JSON string, which keeps its exact scale: 100.10
     * is emitted as "100.10" and is not read by clients as a binary floating-point number.
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal invoiceMoney;         //开票金额
    private Date createTime;                //创建时间
    private Long createUserId;               //创建人
    private String createUserName;            //创建人
    private Long sysCompanyId;               //数据隔离字段-公司id
    private Long sysDepartId;                //数据隔离字段-部门id
    private Long ownerUserId;                //数据隔离字段-拥有人id
    private String ownerUserName;             //数据隔离字段-拥有人
    private Long updateUserId;               //修改人Id
    private String updateUserName;            //修改人名称
    private Date updateTime;                //修改时间
    /**
     * Boxed Integer, so null is possible alongside 1 and 0 and must be handled separately from
     * both.
     */
    private Integer isDelete;                 //是否已经删除，1是已删除，0是未删除

    private String mdmBelongCompanyName;              //所属公司名称
    private String settlementType; 			    //供货结算类型（字典：结算类型）
    private String settlementNo; 	        //供货结算申请单编号
    private String invoiceTitleType; 			    //发票抬头类型 （字典：发票抬头类型0单位   1个人）
    private String invoiceLine;                      //数电发票专属号码
    private String invoiceTitle; 			        //发票抬头
    private String taxpayerIdentificationNo; 	    //纳税人识别号
    private String invoiceAddress; 		           	//发票收件人地址
    private String invoicePhone; 		           	//发票收件人号码
    private String bank; 		           	        //开户行
    private String bankAccount; 		            //银行账号
    private String email; 		                    //发票接收邮箱
    private String receiverName; 			        //收件人
    private String receiverPhone; 			        //收件人电话
    private String receiverAddress; 			    //收件人地址
    private String blueInvoiceCode; 			    //蓝字发票代码
    private String blueInvoiceNo; 			        //蓝字发票号码
    private String invoiceStatus; 			        //发票申请状态（字典：发票申请状态）
    private String remark; 			                //开票备注
    /**
     * Written with date and 24-hour time to the second, in the serializer's time zone.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date invoiceDate;    				    //开票日期

    //发票池（金蝶）
    private String invoiceCode;                    // 发票代码
    private String nnMsg;                           //电子发票开票返回结果描述

    //结算发货相关信息
    private String billNo;                        // 业务单据编号
    private String sourceBill;                  //货运计划
    private String sourceBillType;            //货运类型
    private String sourceBillNo;              //货运计划编号
     /**
      * The date-only pattern drops the time of day on output, so two values on the same day
      * serialize identically.
      */
     @JSONField(format = "yyyy-MM-dd")
    private Date billDate;                   // 开单日期

     @JSONField(format = "yyyy-MM-dd")
    private Date checkTime;                         //审批通过日期
    private String mdmExpenseName;                   //费用项名称

    //其他结算明细信息
    private String psSpuName;                      //商品信息 SPU名称
    private String psSkuName;                      //商品信息 SKU名称
    private String psSkuSpecValue;                 //商品信息  SKU 规格
    /**
     * This quantity has no ToStringSerializer, so it is emitted as a JSON number, unlike the price
     * and money fields next to it.
     */
    private BigDecimal settlementQty;              //数量
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal settlementPrice;            //含税单价
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal settlementMoney;            //含税金额

    //开票申请
    private String invoiceItemName;                //货品名称
    private String mdmTaxCode;		               //税目 税目（货物：字典：品牌商商品税目；费用：税目）
    private String mdmExpenseTaxRate; 	           //税率
    private String psBrandName; 		           //货品品牌
    private String psSpuClassify; 		           //货品分类
    private String psSpuCode; 		               //商品SPU编码
    private String psSkuCode; 		               //商品SKU编码
    private String psUnit; 		                   //商品单位
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psCounterPrice;             //商品零售价
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psSupplyPrice;              //商品供应价
    private String currency;                      //币种
    private String refundType;                    //退款类型（是否返现：字典IsRefundCash:0无现金1有现金）

    //销售人员部门
    private String orgSalesmanCauseDeptName;  //责任部门,产生客服费的部门
    private String orgSalesmanDeptName;       //业务打单员的部门

    /**
     * The flag is a String holding "1" or "0", so it must be compared as text, not as the Integer
     * used by isDelete.
     */
    private String isAfterSale;                 // 是否售后单       售后单是：1     售后单否：0
    private String ocOrderInfoCode;           // 售后单所属订单编号
    /**
     * Also lacks ToStringSerializer and is written as a plain JSON number.
     */
    private BigDecimal invoiceNum;              //开票数量
    private String settlementName;              //结算名称

    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal nowInvoiceMoney;       //最新实际开票金额

    private String settlementCode;		         //结算编号
    private String taxCode;                     //同税收编码
    private String salesBillCode;		         //原销售单编号

    private String redInvoiceType;             //红冲方式（0零数1正数）
    private String orgSalesmanName;              //销售人员名称
    /**
     * Boxed Integer flag; null means it was not set and is neither 0 nor 1.
     */
    private Integer isInternal;                  //是否内部预存 0：否，1：是
    /**
     * This amount and discountMoney below are serialized as JSON numbers, since neither has the
     * string serializer the other money fields use.
     */
    private BigDecimal counterAmount;                  //零售额不含税
    private BigDecimal discountMoney;                  //折扣金额
}
