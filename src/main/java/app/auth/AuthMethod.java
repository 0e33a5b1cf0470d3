/*
 * Lists the three ways a user can sign in.
 */
package app.auth;

public enum AuthMethod {
    SECURE_CODE,
    PIN,
    FINGERPRINT
}
