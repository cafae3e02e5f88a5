/*
 * Routes receipt messages to MqCallBack beans, looked up by message tag in
 * propertyConfig.callBackMap(). checkCanExecuteProcess accepts only tags that are keys of that
 * map. For tags listed in getNotOaCallbackTags, the raw body is passed through. For all other
 * tags, the JSON fields processInstanceId, result and status are extracted and passed on. An
 * exception becomes a failed result that carries its message and the messageKey.
 */
package com.valsalin.fc.service.mq.processor;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.mq.MqCallBack;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;

import jakarta.annotation.Resource;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class FcMqProcessor extends AbstractMqProcessor {


    private static final Logger log = LoggerFactory.getLogger(FcMqProcessor.class);

    @Resource
    private FcPropertyConfig propertyConfig;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey,String messageBody, String messageTag){
        if (log.isDebugEnabled()) {
            log.debug("MQ回执消息参数, messageTopic:{},messageTag:{},messageKey:{},messageBody:{}",messageTopic,messageTag,messageKey,messageBody);
        }
        try {
            Map<String, MqCallBack> callBackMap = propertyConfig.callBackMap();
            //根据messageTag获取对应的bean
            MqCallBack mqCallBack = callBackMap.get(messageTag);
            MqProcessResult result = new MqProcessResult();
            // If no bean is registered for the tag, a failed result with no message is returned.
            if(ObjectUtil.isEmpty(mqCallBack)){
                result.setSuccess(false);
                return result;
            }
            // Success is set early, and this same object is returned by both paths that reach a
            // callback.
            result.setSuccess(true);
            //回执消息中不包含OA相关信息的
            if(propertyConfig.getNotOaCallbackTags().contains(messageTag)){
                mqCallBack.oaCallback(null, messageBody, null);
                return result;
            }
            JSONObject jsonObject = JSONObject.parseObject(messageBody);
            String processInstanceId = jsonObject.getString("processInstanceId");
            // isEmpty rejects only null and "", so a whitespace-only processInstanceId still
            // reaches the callback.
            if(StringUtils.isEmpty(processInstanceId)){
                return new MqProcessResult(false, "oaId为空，请检查！messageKey="+messageKey);
            }
            if(ObjectUtil.isEmpty(mqCallBack)){
                return new MqProcessResult(false, "获取业务bean为空，请检查！messageKey="+messageKey);
            }
            mqCallBack.oaCallback(processInstanceId, jsonObject.getString("result"), jsonObject.getString("status"));
            return result;
        }catch (Exception e){
            log.error("oa回执消息处理异常,"+e.getMessage(),e);
            // Unlike the failure paths above, the text here includes the exception message
            // together with the messageKey.
            return new MqProcessResult(false, e.getMessage()+", messageKey="+messageKey);
        }
    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        //只订阅配置的tag
        Map<String, MqCallBack> callBackMap = propertyConfig.callBackMap();
        return callBackMap.containsKey(messageTag);
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {
        if(log.isDebugEnabled()){
            log.debug(this.getClass().getName() + ",FcMqProcessor,start");
        }
    }
}
