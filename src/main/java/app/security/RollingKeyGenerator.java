package app.security;

import java.security.SecureRandom;

import app.crypto.CryptoException;
import app.crypto.SecureTokenHelper;
import app.util.AppLogger;
import app.util.PreferencesHelper;

/**
 * The device's rolling key for PIN login and step-up. The device makes a key when it registers
 * for PIN login (newKey), which becomes current once the registration completes (rotateKeys); the
 * bank hands a new secret with each PIN login (storeKey). Proofs of the key are time-based tokens
 * made from it (SecureTokenHelper), sent as the authentication blob.
 */
public class RollingKeyGenerator {

    private static final String CURRENT_KEY = "ROLLING_KEY_CURRENT";
    private static final String PENDING_KEY = "ROLLING_KEY_PENDING";
    private static final String LOCKOUT_TIME = "ROLLING_KEY_LOCKOUT_TIME";
    private static final int KEY_BYTES = 20;

    /** Keeps the secret the bank handed over as the current key. */
    public void storeKey(String secret) {
        if (secret != null && !secret.isEmpty()) {
            PreferencesHelper.putString(CURRENT_KEY, secret);
        }
    }

    /** A fresh key for a registration; it becomes current when the registration completes. */
    public String newKey() {
        byte[] bytes = new byte[KEY_BYTES];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        PreferencesHelper.putString(PENDING_KEY, hex.toString());
        return hex.toString();
    }

    /** The key registered with the bank; a device that has none makes one. */
    public String currentKey() {
        String key = PreferencesHelper.getString2(CURRENT_KEY);
        if (key.isEmpty()) {
            key = PreferencesHelper.getString2(PENDING_KEY);
        }
        return key.isEmpty() ? newKey() : key;
    }

    /** Makes the key sent with the completed registration the current one. */
    public void rotateKeys() {
        String pending = PreferencesHelper.getString2(PENDING_KEY);
        if (!pending.isEmpty()) {
            PreferencesHelper.putString(CURRENT_KEY, pending);
            PreferencesHelper.remove(PENDING_KEY);
        }
    }

    /** A token proving the current key, for the rolling key step-up. */
    public String generateRollingKey() {
        try {
            return new SecureTokenHelper().generateToken(currentKey());
        } catch (CryptoException e) {
            AppLogger.logErrorWithThrowable("RollingKeyGenerator", "CryptoException", e);
            return null;
        }
    }

    public String generateBlob() {
        return generateRollingKey();
    }

    public String getStepUpKey() {
        return generateRollingKey();
    }

    /** Until when PIN login stays locked on this device (ms since the epoch); 0 when it is not. */
    public long getLockoutTime() {
        String time = PreferencesHelper.getString2(LOCKOUT_TIME);
        return time.isEmpty() ? 0L : Long.parseLong(time);
    }
}
