// Stand-in for the maker's framework (com.valsalin.framework): an OA (DingTalk) process instance.
package com.valsalin.framework.dingtalk.model;

import com.dingtalk.api.response.OapiProcessinstanceGetResponse;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class OaProcessInstanceInfo implements Serializable {

    private List<OapiProcessinstanceGetResponse.FormComponentValueVo> formComponentValues;
}
