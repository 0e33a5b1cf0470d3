/*
 * Registers with Tink a key manager for XChaCha20-Poly1305 AEAD keys. Its key factory makes random
 * 32-byte keys, validateKey checks their version and length, and its primitive factory turns a
 * key's raw bytes into an XChaCha20Poly1305 Aead. Keys and key formats are read back from protobuf
 * bytes with an empty extension registry. The type URL from getKeyType and version 0 from
 * getVersion tie stored keys to this manager.
 */
package crypto;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;

import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.subtle.XChaCha20Poly1305;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;

/**
 * This key manager generates new {@code XChaCha20Poly1305Key} keys and produces new instances of
 * {@code Unit}.
 */
public class XChaCha20Poly1305KeyManager extends KeyTypeManager<XChaCha20Poly1305Key> {
    /**
     * Package-private, so in the shown code only register creates a manager.
     */
    XChaCha20Poly1305KeyManager() {
        super(
                XChaCha20Poly1305Key.class,
                new PrimitiveFactory<Aead, XChaCha20Poly1305Key>(Aead.class) {
                    @Override
                    public Aead getPrimitive(XChaCha20Poly1305Key key) throws GeneralSecurityException {
                        // The key bytes are handed over unchecked here; the 32-byte rule is
                        // applied in validateKey.
                        return new XChaCha20Poly1305(
                                key.getKeyValue().toByteArray());
                    }
                });
    }

    @Override
    public void validateKey(XChaCha20Poly1305Key key) throws GeneralSecurityException {
        // Rejects a key whose version fails validateVersion against getVersion(), then any key
        // that is not exactly 32 bytes; createKey always makes 32.
        Validators.validateVersion(key.getVersion(), getVersion());
        if (key.getKeyValue().size() != 32) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }

    /**
     * newKeyAllowed is passed to the Registry, which uses it to decide whether this manager may
     * generate new keys.
     */
    public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
        Registry.registerKeyManager(new XChaCha20Poly1305KeyManager(), newKeyAllowed);
    }

    @Override
    public String getKeyType() {
        // Stored keys carry this type URL, and the Registry uses it to find this manager, so
        // changing it leaves existing keys without a manager.
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }


    @Override
    public KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key> keyFactory() {
        // The factory is tied to XChaCha20Poly1305KeyFormat.class, which is the format type its
        // parse and validate methods work on.
        return new KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>(
                XChaCha20Poly1305KeyFormat.class) {

            @Override

            public XChaCha20Poly1305Key createKey(XChaCha20Poly1305KeyFormat format) {
                // The format is never read: every key is 32 fresh bytes from
                // Random.randBytes, stamped with getVersion().
                return XChaCha20Poly1305Key.newBuilder()
                        .setVersion(getVersion())
                        .setKeyValue(
                                ByteString.copyFrom(Random.randBytes(32)))
                        .build();
            }

            @Override
            public XChaCha20Poly1305KeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
                return XChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public void validateKeyFormat(XChaCha20Poly1305KeyFormat format) {
                return;
            }
        };
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        // Marks the key bytes as a shared secret rather than a public or private half.
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public int getVersion() {
        // createKey stamps this 0 on each new key, and validateKey checks a key's version against
        // it.
        return 0;
    }

    @Override
    public XChaCha20Poly1305Key parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        // With the empty registry, no protobuf extensions are recognised while parsing.
        return XChaCha20Poly1305Key.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }
}
