// Stand-in for the maker's framework (com.valsalin.framework): outcome of processing one message.
package com.valsalin.framework.mq;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MqProcessResult {

    private boolean success;

    private String message;
}
