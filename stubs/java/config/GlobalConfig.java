/*
 * Stand-in for an outside SDK's global configuration (package config; no registry serves it under
 * this name): BrirenixApplication hands it the configuration built with setup.ConfigBuilder at
 * process start. Only the member the app calls; it holds the configuration for the process.
 */
package config;

import setup.ConfigBuilder;

public final class GlobalConfig {
    private static ConfigBuilder config;

    private GlobalConfig() {
    }

    public static synchronized void setConfig(ConfigBuilder builder) {
        config = builder;
    }
}
