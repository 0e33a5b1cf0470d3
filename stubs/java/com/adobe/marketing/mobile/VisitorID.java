/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): a visitor identifier with its origin,
 * type and authentication state.
 */
package com.adobe.marketing.mobile;

/**
 * Holds a visitor identifier's origin, type, id and authentication state; fromInteger maps 0, 1
 * and 2 to their states and any other number to UNKNOWN.
 */
public final class VisitorID {

    public enum AuthenticationState {
        UNKNOWN(0),
        AUTHENTICATED(1),
        LOGGED_OUT(2);

        private final int value;

        AuthenticationState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AuthenticationState fromInteger(int value) {
            for (AuthenticationState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return UNKNOWN;
        }
    }

    private final String idOrigin;
    private final String idType;
    private final String id;
    private final AuthenticationState authenticationState;

    public VisitorID(String idOrigin, String idType, String id, AuthenticationState authenticationState) {
        this.idOrigin = idOrigin;
        this.idType = idType;
        this.id = id;
        this.authenticationState = authenticationState;
    }

    public String getIdOrigin() {
        return idOrigin;
    }

    public String getIdType() {
        return idType;
    }

    public String getId() {
        return id;
    }

    public AuthenticationState getAuthenticationState() {
        return authenticationState;
    }
}
