/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): the callback that receives a result.
 */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
