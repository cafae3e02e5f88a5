// Stand-in for the maker's framework (com.valsalin.framework): sends messages through an in-process broker to every processor that accepts them.
package com.valsalin.framework.mq.util;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.SendMqException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Component
@Lazy(false)
public class MqProducerHelper implements SmartInitializingSingleton, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(MqProducerHelper.class);

    private final ApplicationContext applicationContext;

    /** one consumer thread, so messages are handled in the order sent */
    private final ExecutorService consumer = Executors.newSingleThreadExecutor(r -> new Thread(r, "mq-consumer"));

    private final List<AbstractMqProcessor> processors = new ArrayList<>();

    public MqProducerHelper(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void afterSingletonsInstantiated() {
        processors.addAll(applicationContext.getBeansOfType(AbstractMqProcessor.class).values());
        processors.forEach(processor -> processor.initialMqOrderProcessor(applicationContext));
    }

    /**
     * Queues the message for every accepting processor; inside a transaction it is delivered after commit.
     *
     * @return the message key
     */
    public String sendMessage(JSONObject body, String topic, String tag) throws SendMqException {
        String messageKey = UUID.randomUUID().toString();
        String messageBody;
        try {
            messageBody = body.toJSONString();
        } catch (RuntimeException e) {
            throw new SendMqException("message body cannot be written", e);
        }
        Runnable send = () -> consumer.execute(() -> deliver(topic, messageKey, messageBody, tag));
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    send.run();
                }
            });
        } else {
            send.run();
        }
        return messageKey;
    }

    private void deliver(String topic, String messageKey, String messageBody, String tag) {
        for (AbstractMqProcessor processor : processors) {
            try {
                if (processor.checkCanExecuteProcess(topic, messageKey, messageBody, tag)) {
                    MqProcessResult result = processor.startProcess(topic, messageKey, messageBody, tag);
                    if (result == null || !result.isSuccess()) {
                        log.warn("MQ message {} ({}/{}) not processed by {}: {}", messageKey, topic, tag,
                                processor.getClass().getSimpleName(), result == null ? null : result.getMessage());
                    }
                }
            } catch (RuntimeException e) {
                log.error("MQ message {} ({}/{}) failed in {}", messageKey, topic, tag, processor.getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    public void destroy() {
        consumer.shutdown();
    }
}
