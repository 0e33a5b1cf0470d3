/*
 * Maps the integer result codes of a login reply to named outcomes.
 */
package app.auth;

public enum AuthenticationResult {

    OK(0),
    Failed(1),
    EnterNewPin(2),
    DeniedNonFatal(3),
    TokenDisabled(4),
    NextTokenCodeRequired(5),
    NewPinRejected(6),
    PasswordExpired(7),
    PasswordChangeRejected(8),
    AccountLocked(9),
    AccountDisabled(10),
    AccountInactive(11),
    IPAddressRestriction(12),
    PasswordReuse(13),
    AccountNotFound(14),
    PasswordUnsafe(15),
    PinInvalid(16),
    TokenCodeInvalid(17),
    AccountEmpty(18),
    PasswordEmpty(19),
    CaasPinAccessDenied(20),
    CaasPinNotSet(21),
    CaasPinDisabled(22),
    CaasPinLocked(23),
    CaasDeviceNotRegistered(24),
    CaasDeviceDisabled(25),
    CaasDeviceLocked(26),
    CaasPinAuthFail(27),
    CaasPinConnectorUnavailable(28),
    CaasPinServiceUnavailable(29),
    PasswordExpiredPinLogin(30),
    TouchIdTokenInvalid(31),
    TouchIdTokenExpired(32),
    TouchIdDisabled(33);

    private int code;

    AuthenticationResult(int code) {
        this.code = code;
    }

    /**
     * Scans every constant and compares its code field, so matching does not depend on the order
     * of the constants. For example, 31 gives TouchIdTokenInvalid. A code with no constant, such
     * as -1 or 34, gives null, and AuthenticationResponse relies on this when it reads a parcel.
     */
    public static AuthenticationResult fromCode(int code) {
        for (AuthenticationResult c : values()) {
            if (c.getCode() == code) {
                return c;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
