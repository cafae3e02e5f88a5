/*
 * Checked exception type whose four constructors pass an optional message and cause straight to
 * Exception, adding no fields or behavior of its own.
 */
package com.valsalin.fc.service.task.alipay;

public class InvalidConfigNameException extends Exception {
    public InvalidConfigNameException() {
    }

    public InvalidConfigNameException(Throwable exception) {
        super(exception);
    }

    public InvalidConfigNameException(String message) {
        super(message);
    }

    public InvalidConfigNameException(String message, Throwable exception) {
        super(message, exception);
    }
}
