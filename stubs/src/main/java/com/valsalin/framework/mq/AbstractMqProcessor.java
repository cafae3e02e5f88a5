// Stand-in for the maker's framework (com.valsalin.framework): a consumer of the in-process message broker.
package com.valsalin.framework.mq;

import org.springframework.context.ApplicationContext;

public abstract class AbstractMqProcessor {

    /** whether this processor takes the message */
    public abstract boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag);

    public abstract MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag);

    /** called once when the broker starts */
    public abstract void initialMqOrderProcessor(ApplicationContext applicationContext);
}
