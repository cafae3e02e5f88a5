// Stand-in for the nc service's client: message send request (MessageRecordDTO).
package com.valsalin.nc.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class MessageRecordDTO {
    private String msgCode;
    private List<MessageInfo> messageInfoList;
}
