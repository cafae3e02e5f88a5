package com.valsalin.fc.model.dto.fr;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 预收单
 * </p>
 *
 */
@Data
public class FcPreFrRegisterPageDTO extends PageParam implements Serializable {

    /**
     * 预收单号
     */
    private String billNo;

    /**
     * 收款方式
     */
    private List<String> receiptsWay;

    /**
     * 付款流水号
     */
    private String paySerialNo;

    /**
     * 预收来源
     */
    private List<String> advanceSource;

    /**
     * 收款时间 -start
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date receiptsTimeStart;

    /**
     * 收款时间 -end
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date receiptsTimeEnd;

    /**
     * 批量预收单号（导入查询条件用）
     */
    private List<String> billNoList;

    /**
     * 付款流水号（导入查询条件用）
     */
    private List<String> paySerialNoList;

    /**
     * 预收单号是否包含导入数据
     */
    private Integer billNoIsUnion;

    /**
     * 付款流水是否包含导入数据
     */
    private Integer paySerialNoIsUnion;

}
