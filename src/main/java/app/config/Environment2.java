/*
 * Selectable backend environments; EnvironmentAdapter stores a selection as its list position.
 */
package app.config;

public enum Environment2 {
    LOCAL,
    SIT1,
    UAT1,
    UAT2,
    OAT,
    PROD
}
