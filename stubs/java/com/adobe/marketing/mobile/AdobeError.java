/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): the error handed to a failed
 * callback.
 */
package com.adobe.marketing.mobile;

public final class AdobeError {
    public static final AdobeError EXTENSION_NOT_INITIALIZED = new AdobeError("extension.not.initialized", 11);

    private final String errorName;
    private final int errorCode;

    private AdobeError(String errorName, int errorCode) {
        this.errorName = errorName;
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
