package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.util.List;

/**
 * 平台账户类型配置批量更新状态
 */
@Data
public class FcPlatformAccountStatusDTO {

    /**
     * id集合
     */
    private List<Long> ids;
}
