/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): whether an extension's shared state
 * is set, pending or absent.
 */
package com.adobe.marketing.mobile;

public enum SharedStateStatus {
    SET,
    PENDING,
    NONE
}
