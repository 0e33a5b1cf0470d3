/*
 * Builds CipherWrapper objects that are ready for use: each method constructs a wrapper, with or
 * without an AlgorithmParameterSpec, and returns it after init(), so callers never receive a
 * wrapper whose cipher is unassigned.
 */
package app.crypto2

import java.security.Key
import java.security.spec.AlgorithmParameterSpec

/**
 * Used to create [CipherWrapper] objects
 */
open class CipherFactory {

    open fun createCipher(transformation: String, mode: Int, key: Key?): CipherWrapper {
        return CipherWrapper(transformation, mode, key).init()
    }

    open fun createCipherWithSpec(
        transformation: String,
        mode: Int,
        key: Key?,
        spec: AlgorithmParameterSpec?
    ): CipherWrapper {
        return CipherWrapper(transformation, mode, key, spec).init()
    }
}
