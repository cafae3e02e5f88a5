/*
 * Callback that receives an OA process id, result text and status for one receipt message.
 */
package com.valsalin.fc.service.mq;

public interface MqCallBack {

    void oaCallback(String oaId, String result, String status);
}
