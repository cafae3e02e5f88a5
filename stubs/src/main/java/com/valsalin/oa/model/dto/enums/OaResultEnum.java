// Stand-in for the OA service's approval result enum.
package com.valsalin.oa.model.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum OaResultEnum {
    FLOW_RESULT_AGREE("agree", "同意"),
    FLOW_RESULT_REFUSE("refuse", "拒绝"),
    FLOW_RESULT_CANCEL("cancel", "撤销");

    private final String code;
    private final String desc;
}
