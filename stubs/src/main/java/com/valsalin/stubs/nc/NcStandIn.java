// Stand-in for the nc service's client: message templates and the messages sent, kept in memory.
package com.valsalin.stubs.nc;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.nc.api.NcMessageRecordApi;
import com.valsalin.nc.model.dto.MessageRecordDTO;
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class NcStandIn implements NcMessageRecordApi {

    @Value("${valsalin.stubs.nc.data:classpath:stubdata/nc.json}")
    private Resource data;

    private List<String> msgCodes;

    private final List<MessageRecordDTO> sent = new CopyOnWriteArrayList<>();

    @PostConstruct
    public void load() {
        msgCodes = StubData.list(StubData.read(data), "msgCodes", String.class);
    }

    @Override
    public ApiResponse<Void> sendMessage(ApiRequest<MessageRecordDTO> apiRequest) {
        MessageRecordDTO message = apiRequest.getJsonData();
        if (!msgCodes.contains(message.getMsgCode())) {
            return ApiResponse.failed("消息编码不存在：" + message.getMsgCode());
        }
        if (message.getMessageInfoList() == null || message.getMessageInfoList().isEmpty()) {
            return ApiResponse.failed("消息内容不能为空");
        }
        sent.add(message);
        return ApiResponse.success();
    }
}
