// Stand-in for the hyphenate IM SDK (com.hyphenate.exceptions): an SDK call that failed.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String desc) {
        super(desc);
        this.errorCode = errorCode;
    }

    public HyphenateException(String desc) {
        this(1, desc);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
