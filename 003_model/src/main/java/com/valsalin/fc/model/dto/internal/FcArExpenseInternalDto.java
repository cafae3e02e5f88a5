package com.valsalin.fc.model.dto.internal;

import com.valsalin.fc.model.dto.LinkJSON;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 内部应收费用保存入参：应收费用的各字段，加上结算链路信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcArExpenseInternalDto extends FcArExpenseInternal {

    /**
     * 结算链路节点
     */
    private LinkJSON linkJSON;

    /**
     * 供货公司简称
     */
    private String supplyCompanyJc;

    /**
     * 是否重跑
     */
    private Boolean isRerun;
}
