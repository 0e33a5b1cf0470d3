/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile), which no registry serves: only the
 * members the app calls. Log levels of the stand-in's own log.
 */
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR,
    WARNING,
    DEBUG,
    VERBOSE
}
