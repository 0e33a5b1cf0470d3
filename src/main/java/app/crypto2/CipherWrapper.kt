/*
 * Holds a javax.crypto Cipher built from a transformation, mode, key and optional parameter spec.
 * init() must run before doFinal, iv or either stream method, because the lateinit cipher is only
 * assigned there; CipherFactory does this for callers. doFinal and both stream methods use that
 * one cipher instance.
 */
package app.crypto2

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException

/**
 * Wrapper class for Cipher
 */
open class CipherWrapper(
    private val transformation: String,
    private val mode: Int,
    private val key: Key?
) {
    lateinit var cipher: Cipher
    private var spec: AlgorithmParameterSpec? = null

    constructor(
        transformation: String,
        mode: Int,
        key: Key?,
        spec: AlgorithmParameterSpec?
    ) : this(transformation, mode, key) {
        this.spec = spec
    }

    open fun init(): CipherWrapper {
        // On a repeated init() call the existing Cipher is kept and only re-initialised with the
        // stored mode, key and spec.
        if (!::cipher.isInitialized) {
            cipher = Cipher.getInstance(transformation)
        }
        // With a spec, the three-argument Cipher.init is used; without one, Cipher.init(mode, key)
        // leaves parameter choice to the provider.
        spec?.let {
            cipher.init(mode, key, it)
        } ?: run {
            cipher.init(mode, key)
        }
        return this
    }

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    open fun doFinal(data: ByteArray?): ByteArray {
        return cipher.doFinal(data)
    }

    open val iv: ByteArray
        get() = cipher.iv

    /**
     * The string is Base64-decoded with DEFAULT flags, and those bytes are read through the
     * cipher; no bytes pass through the cipher until the returned stream is read.
     */
    open fun openDecryptingStream(encryptedKey: String): CipherInputStream {
        return CipherInputStream(
            ByteArrayInputStream(
                Base64.decode(
                    encryptedKey,
                    Base64.DEFAULT
                )
            ), cipher
        )
    }

    open fun openEncryptingStream(byteArrayOutputStream: ByteArrayOutputStream): CipherOutputStream {
        return CipherOutputStream(byteArrayOutputStream, cipher)
    }
}
