/*
 * Carries a configuration's name and description; Lombok @Data generates its accessors.
 */
package com.valsalin.fc.model.dto.fr;

import lombok.Data;

@Data
public class DownloadAlipayConfigResponse {

    private String configName;

    /**
     *     配置描述
     */
    private String configDesc;

}
