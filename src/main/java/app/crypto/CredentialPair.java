package app.crypto;

/**
 * What SecureTokenHelper.createPayload makes: the clear text hash of the seed and the RSA encrypted
 * package, both as hex text.
 */
public class CredentialPair {
    public String digest;
    public String encrypted;
}
