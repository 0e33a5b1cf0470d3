/*
 * A name and description pair that ServerAdapter displays and saves by name.
 */
package app.config;

public interface ServerOption {

    String getName();

    String getDescription();
}
