/*
 * Toolbar button modes; this enum attaches no behaviour to them.
 */
package app.config;

public enum ToolbarAction {
    UP,
    NONE,
    SETTINGS,
    CLOSE
}
