/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): an extension's shared state and its
 * status.
 */
package com.adobe.marketing.mobile;

import java.util.Map;

public final class SharedStateResult {
    private final SharedStateStatus status;
    private final Map<String, Object> value;

    public SharedStateResult(SharedStateStatus status, Map<String, Object> value) {
        this.status = status;
        this.value = value;
    }
}
