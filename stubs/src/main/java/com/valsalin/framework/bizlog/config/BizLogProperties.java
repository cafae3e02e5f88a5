// Stand-in for the maker's framework (com.valsalin.framework): settings of the business log.
package com.valsalin.framework.bizlog.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "valsalin.framework.bizlog")
public class BizLogProperties {

    /** table of the business log, also the key of its id sequence */
    private String tableSequenceKey = "business_log";
}
