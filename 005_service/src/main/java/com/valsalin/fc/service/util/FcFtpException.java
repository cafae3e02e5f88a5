/*
 * Unchecked exception carrying a message and an optional integer error code; the one-argument
 * constructor leaves the code null.
 */
package com.valsalin.fc.service.util;

import lombok.Getter;

/**
 * 财务中心业务异常，可带错误码
 */
@Getter
public class FcFtpException extends RuntimeException {

    private final Integer code;

    public FcFtpException(String message) {
        this(null, message);
    }

    public FcFtpException(Integer code, String message) {
        super(message);
        this.code = code;
    }
}
