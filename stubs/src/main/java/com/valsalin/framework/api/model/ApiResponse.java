// Stand-in for the maker's framework (com.valsalin.framework): response wrapper of every API call.
package com.valsalin.framework.api.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
public class ApiResponse<T> implements Serializable {

    public static final String SUCCESS_CODE = "000";

    public static final String FAILED_CODE = "999";

    private boolean success;

    private String code;

    private String desc;

    private T content;

    public ApiResponse(T content, String code, String desc) {
        this.content = content;
        this.code = code;
        this.desc = desc;
        this.success = SUCCESS_CODE.equals(code);
    }

    public static <T> ApiResponse<T> success() {
        return new ApiResponse<>(null, SUCCESS_CODE, "success");
    }

    public static <T> ApiResponse<T> success(T content) {
        return new ApiResponse<>(content, SUCCESS_CODE, "success");
    }

    public static <T> ApiResponse<T> success(T content, String desc) {
        return new ApiResponse<>(content, SUCCESS_CODE, desc);
    }

    public static <T> ApiResponse<T> success(T content, String code, String desc) {
        ApiResponse<T> response = new ApiResponse<>(content, code, desc);
        response.setSuccess(true);
        return response;
    }

    public static <T> ApiResponse<T> successMsg(String desc) {
        return new ApiResponse<>(null, SUCCESS_CODE, desc);
    }

    public static <T> ApiResponse<T> failed(String desc) {
        return new ApiResponse<>(null, FAILED_CODE, desc);
    }

    public static <T> ApiResponse<T> failed(T content, String desc) {
        return new ApiResponse<>(content, FAILED_CODE, desc);
    }

    public static <T> ApiResponse<T> failed(T content, String code, String desc) {
        ApiResponse<T> response = new ApiResponse<>(content, code, desc);
        response.setSuccess(false);
        return response;
    }

    public JSONObject toJsonObject() {
        return (JSONObject) JSON.toJSON(this);
    }
}
