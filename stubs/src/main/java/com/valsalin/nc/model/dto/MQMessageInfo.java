// Stand-in for the nc service's client: message sent over MQ (MQMessageInfo).
package com.valsalin.nc.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class MQMessageInfo {
    private String msgCode;
    private List<MessageInfo> messageInfoList;
}
