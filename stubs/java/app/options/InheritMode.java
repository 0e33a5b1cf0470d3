/*
 * Stand-in for the library enum that app/options/Options defaults to (the library is not served):
 * the one constant it names.
 */
package app.options;

public enum InheritMode {
    Inherit
}
