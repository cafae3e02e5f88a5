/*
 * Small static helpers that turn an exception's stack trace into one HTML-friendly string, raise
 * FcFtpException when a condition holds or fails, and build a fixed user for local testing.
 */
package com.valsalin.fc.service.util;

import com.valsalin.framework.auth.model.LoginUserInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AssertUtils {
    public static String getExceptionMsg(Exception ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String str = sw.toString();
        // Newlines become <br/> and each tab-plus-at frame prefix is removed, so the whole trace
        // can be shown inline in HTML.
        str = str.replace("\n", "<br/>");
        return str.replace("\tat", "");
    }

    /**
     * @param expression 如果是true就抛出异常
     */
    public static void isFalse(boolean expression, String message) {
        // Throws when the expression is true; isTrue below does the reverse and throws when it is
        // false.
        if (expression) {
            throwMsg(message);
        }
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throwMsg(message);
        }
    }

    public static void throwMsg(String message) {
        throw new FcFtpException(message);
    }

    public static void throwMsg(Integer code, String message) {
        throw new FcFtpException(code, message);
    }
    public static LoginUserInfo getUserByLocalTest(){
        LoginUserInfo userInfo = new LoginUserInfo();
        userInfo.setUserId(999999L);
        userInfo.setUserName("本地测试");
        return userInfo;
    }
}
