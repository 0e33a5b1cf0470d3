/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): a callback that is also told of a
 * failure.
 */
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
