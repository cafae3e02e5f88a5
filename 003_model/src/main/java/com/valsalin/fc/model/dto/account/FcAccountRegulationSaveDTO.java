/*
 * Holds one regulation record. Apart from the Long id, every field is a String. Fastjson's
 * @JSONField maps each field to a snake_case JSON key, so JSON that is written out or read in uses
 * names such as bill_no and fc_account_type_ids instead of the Java names.
 */
package com.valsalin.fc.model.dto.account;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class FcAccountRegulationSaveDTO {
    /**
     * 主键id
     */
    @JSONField(name = "id")
    private Long id;

    /**
     * 单据编码
     */
    @JSONField(name = "bill_no")
    private String billNo;

    /**
     * 场景
     */
    @JSONField(name = "scene")
    private String scene;

    /**
     * 资金账户类型id
     */
    @JSONField(name = "fc_account_type_ids")
    private String fcAccountTypeIds;

    /**
     * 规则服务节点
     */
    @JSONField(name = "service_node")
    private String serviceNode;

    /**
     * 来源单据
     */
    @JSONField(name = "source_bill")
    private String sourceBill;

    /**
     * key-value对用语表示分录统计方式
     */
    @JSONField(name = "entry_count_type")
    private String entryCountType;

    /**
     * Uses the JSON key payments_type. No field here has validation annotations, so null values
     * pass through unchanged.
     */
    @JSONField(name = "payments_type")
    private String paymentsType;

    /**
     * 备注
     */
    @JSONField(name = "remark")
    private String remark;
}
