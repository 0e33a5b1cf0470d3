/*
 * Lists the four kinds of value a configuration entry can hold.
 */
package app.config2;

public enum ConfigValueType {
    Integer,
    Boolean,
    Dimension,
    String

}
