// Stand-in for the nc service's client: one message (MessageInfo).
package com.valsalin.nc.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class MessageInfo {
    private String title;
    private String content;
    private List<String> mobileList;
    private List<String> oaUserIdList;
    private String receiverInfo;
}
