/*
 * Stand-in for the chat vendor SDK's log areas (the SDK is served by no registry): the area an
 * info line is filed under, with the one its callers use (app/preview/TokenUtils).
 */
package logging;

public enum LogTag {
    LOGIN
}
