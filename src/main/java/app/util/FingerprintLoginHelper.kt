package app.util

import accounts.SimpleNamed
import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.security.crypto.EncryptedSharedPreferences
import app.auth.TouchToken
import au.com.brirenix.mobile.domain.BrirenixApplication
import html.StringUtils
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Wrapper for FingerprintManageCompat which includes an authentication method.
 */
open class FingerprintLoginHelper(
    private val keyguardManager: KeyguardManager,
    private val fingerprintManager: FingerprintManagerCompat
) : FingerprintManagerCompat.AuthenticationCallback(), SimpleNamed {
    companion object {

        /**
         * This is the preference key holding the Base64 token. It is separate from the
         * registration flag kept in PreferencesHelper.
         */
        private const val FINGERPRINT_TOKEN_ENCRYPTED = "FINGERPRINT_TOKEN_ENCRYPTED"

        /**
         * The instance holds managers obtained from the application context.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: FingerprintLoginHelper? = null

        @JvmStatic
        fun getOrCreate(): FingerprintLoginHelper {
            // The first call builds the helper, and later calls return the same instance.
            var helper = instance
            if (helper == null) {
                helper = FingerprintLoginHelper(
                    keyguardManager = BrirenixApplication.getContext()
                        .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager,
                    fingerprintManager = FingerprintManagerCompat
                        .from(BrirenixApplication.getContext())
                )
            }
            instance = helper
            return helper
        }

        /** The forms other callers use for getOrCreate(). */
        @JvmStatic
        fun defaultInstance(): FingerprintLoginHelper = getOrCreate()

        @JvmStatic
        fun getInstance(): FingerprintLoginHelper = getOrCreate()
    }

    /**
     * Clears the token from the shared preferences.
     */
    open fun clearToken() {
        // Both the stored token and the registration flag are removed, so neither is left behind
        // alone.
        preferences.edit().remove(FINGERPRINT_TOKEN_ENCRYPTED).apply()
        PreferencesHelper.remove("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN")
    }

    open fun loadToken(): TouchToken? {
        // A missing value and an empty value are treated the same. Both also clear the
        // registration flag.
        val encrypted: String? = preferences.getString(FINGERPRINT_TOKEN_ENCRYPTED, "")
        if (encrypted.isNullOrEmpty()) {
            clearToken()
            return null
        }
        // The token is stored as Base64 of UTF-8 JSON. Encryption of the stored value comes from
        // EncryptedSharedPreferences.
        val bs: ByteArray = StringUtils.fromBase64(encrypted)
        val jsonStr: String = String(bs, Charsets.UTF_8)
        return TouchToken.fromJson(jsonStr)
    }

    open fun saveToken(touchToken: TouchToken) {
        // A token is only saved while fingerprint login is available. Otherwise any old token and
        // flag are removed.
        if (!isAvailable()) {
            clearToken()
            return
        }
        try {
            val bs: ByteArray = touchToken.toJson().toByteArray(Charsets.UTF_8)
            preferences.edit()
                .putString(
                    FINGERPRINT_TOKEN_ENCRYPTED,
                    StringUtils.toBase64(bs)
                )
                .apply()
        } catch (ex: NoSuchAlgorithmException) {
            // On any of these failures the token is dropped rather than kept half-written.
            AppLogger.logErrorWithThrowable(logTag, "Could not encrypt the touch token provided", ex)
            clearToken()
        } catch (ex: InvalidKeyException) {
            AppLogger.logErrorWithThrowable(logTag, "Could not encrypt the touch token provided", ex)
            clearToken()
        } catch (ex: NoSuchPaddingException) {
            AppLogger.logErrorWithThrowable(logTag, "Could not encrypt the touch token provided", ex)
            clearToken()
        } catch (ex: BadPaddingException) {
            AppLogger.logErrorWithThrowable(logTag, "Could not encrypt the touch token provided", ex)
            clearToken()
        } catch (ex: IllegalBlockSizeException) {
            AppLogger.logErrorWithThrowable(logTag, "Could not encrypt the touch token provided", ex)
            clearToken()
        }
    }

    /**
     * A new EncryptedSharedPreferences is created on each access. Keys use AES-256-SIV, which is
     * deterministic so lookups by key work, and values use AES-256-GCM.
     */
    open val preferences: SharedPreferences
        get() = EncryptedSharedPreferences.create(
            "FingerprintPrefs",
            "AesGcmFingerprintHelperAssistant",
            BrirenixApplication.getContext(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    open fun isAvailable(): Boolean {
        // All five conditions must hold. permissionCheck is a function value and is invoked here.
        return hasEnrolledFingerprints && permissionCheck() && isHardwareDetected
            && isKeyguardSecure && !isUnsupportedDevice
    }

    private var _cancellationSignal: CancellationSignal? = null

    /**
     * Starts listening for fingerprint events and will try to
     * authenticate the fingerprint event when it occurs.
     *
     * @param listener
     */
    open fun authenticate(listener: FingerprintManagerCompat.AuthenticationCallback) {
        // A fresh signal is created on each call, so cancelAuthentication() only cancels the most
        // recent request.
        _cancellationSignal = CancellationSignal()
        if (permissionCheck()) {
            // This passes no crypto object, flags 0 and no handler.
            fingerprintManager.authenticate(
                null, 0, _cancellationSignal, listener, null
            )
        }
    }

    /**
     * This is an open function-typed property, so a subclass can replace the permission check.
     */
    open val permissionCheck: () -> Boolean = {
        androidx.core.content.ContextCompat.checkSelfPermission(
            BrirenixApplication.getContext(), Manifest.permission.USE_FINGERPRINT
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Gets whether there is a stored encrypted token or not.
     *
     * @return `true` when there is a stored token, `false` otherwise.
     */
    open fun hasStoredToken(): Boolean {
        // This applies the same empty-means-absent rule as loadToken().
        val encrypted = preferences.getString(FINGERPRINT_TOKEN_ENCRYPTED, "")
        return !encrypted.isNullOrEmpty()
    }

    /**
     * Gets whether the device has a fingerprint reader capability.
     *
     * @return `true` when the device has a reader, `false` otherwise.
     */
    open val isHardwareDetected: Boolean
        get() = fingerprintManager.isHardwareDetected

    /**
     * Gets whether the device has enrolled fingerprint.
     * An enrolled fingerprint is needed to be able to
     * perform the fingerprint authentication on the device.
     *
     * @return `true` when there is at least one fingerprint enrolled, `false` otherwise.
     */
    open val hasEnrolledFingerprints: Boolean
        get() = fingerprintManager.hasEnrolledFingerprints()

    /**
     * Gets whether the device is protected with a key guard.
     * A key guard can be a PIN, password, or a pattern.
     *
     * @return `true` when there is a secure key guard, `false` otherwise.
     */
    open val isKeyguardSecure: Boolean
        get() = keyguardManager.isKeyguardSecure()

    /**
     * Gets whether the device is unsupported.
     *
     * @return `true` if the device is unsupported, `false` otherwise.
     */
    open val isUnsupportedDevice: Boolean
        get() = (!TextUtils.isEmpty(PreferencesHelper.getString("PROPERTY_DEVICE_UNSUPPORTED")))

    /**
     * Cancels the fingerprint authentication to prevent any
     * further callbacks from the initial started authentication.
     */
    open fun cancelAuthentication() {
        // This does nothing if authenticate() was never called.
        _cancellationSignal?.cancel()
    }
}
