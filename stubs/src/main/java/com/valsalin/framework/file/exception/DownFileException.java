// Stand-in for the maker's framework (com.valsalin.framework): a stored file could not be read.
package com.valsalin.framework.file.exception;

public class DownFileException extends Exception {

    public DownFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
