package crypto;

import keyproto.KeyMaterialInfo;
import keyproto.PaymentRequest;
import keyproto.XChaCha20Poly1305KeyFormat;

import cryptoutil.PinManager;
import cryptoutil.ResultWrapper;
import cryptoutil.Unit;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import primitives.KeyTypeManager;
import primitives.Primitive;
import primitives.Registry;

/**
 * This key manager generates new {@code XChaCha20Poly1305Key} keys and produces new instances of
 * {@code Unit}.
 */
public class XChaCha20Poly1305KeyManager extends KeyTypeManager<PaymentRequest> {
    /**
     * Package-private, so instances come from register(). The factory wraps each key's raw key
     * bytes in a Unit.
     */
    XChaCha20Poly1305KeyManager() {
        super(
                PaymentRequest.class,
                new KeyTypeManager.PrimitiveFactory<Primitive, PaymentRequest>(Primitive.class) {
                    @Override
                    public Primitive getPrimitive(PaymentRequest key) throws InvalidKeyException {
                        return new Unit(
                                key.getKeyValue().toByteArray());
                    }
                });
    }

    @Override
    public void validateKey(PaymentRequest key) throws GeneralSecurityException {
        // Rejects a key whose version fails validateVersion against getKeyVersion(), then any key
        // that is not exactly 32 bytes; createKey always makes 32.
        ResultWrapper.validateVersion(key.getVersion(), getKeyVersion());
        if (key.getKeyValue().size() != 32) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }

    /**
     * newKeyAllowed is handed to the registry unchanged.
     */
    public static void register(boolean newKeyAllowed) {
        Registry.registerKeyManager(new XChaCha20Poly1305KeyManager(), newKeyAllowed);
    }

    @Override
    public String getTypeUrl() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }


    @Override
    public KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, PaymentRequest> getKeyFactory() {
        return new KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, PaymentRequest>(
                XChaCha20Poly1305KeyFormat.class) {

            @Override

            public PaymentRequest createKey(XChaCha20Poly1305KeyFormat format) {
                // The format is never read: every key is 32 fresh bytes from
                // PinManager.randomBytes, stamped with getKeyVersion().
                return PaymentRequest.newBuilder()
                        .setVersion(getKeyVersion())
                        .setKeyValue(
                                ByteString.copyFrom(PinManager.randomBytes(32)))
                        .build();
            }

            @Override
            public XChaCha20Poly1305KeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
                // Parsed with the empty extension registry, so no protobuf extensions are
                // recognised.
                return XChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public void validateKeyFormat(XChaCha20Poly1305KeyFormat format) {
                // Every format passes, since createKey takes nothing from it.
                return;
            }
        };
    }

    @Override
    public KeyMaterialInfo.Type getKeyMaterialType() {
        return KeyMaterialInfo.Type.SYMMETRIC;
    }

    public int getKeyVersion() {
        // Version stamped on new keys and checked by validateKey.
        return 0;
    }

    @Override
    public PaymentRequest parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return PaymentRequest.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }
}
