package analytics.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import core.Log;

/** Utility class for hashing. */
public final class HashUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    private static final char[] HEX_BYTE_PAIRS = "000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F202122232425262728292A2B2C2D2E2F303132333435363738393A3B3C3D3E3F404142434445464748494A4B4C4D4E4F505152535455565758595A5B5C5D5E5F606162636465666768696A6B6C6D6E6F707172737475767778797A7B7C7D7E7F808182838485868788898A8B8C8D8E8F909192939495969798999A9B9C9D9E9FA0A1A2A3A4A5A6A7A8A9AAABACADAEAFB0B1B2B3B4B5B6B7B8B9BABBBCBDBEBFC0C1C2C3C4C5C6C7C8C9CACBCCCDCECFD0D1D2D3D4D5D6D7D8D9DADBDCDDDEDFE0E1E2E3E4E5E6E7E8E9EAEBECEDEEEFF0F1F2F3F4F5F6F7F8F9FAFBFCFDFEFF"
            .toCharArray();

    /**
     * Creates a Java long from the hexadecimal digest string of FNV-1a hashing the provided input
     * string.
     *
     * @param input the String to encode.
     * @return a Java long representation of the provided string.
     */
    public static long hashStringToLong(final String input) {
        // toHexString reads the int as unsigned, so the result lies in 0..4294967295. For example,
        // a hash of -1 gives "ffffffff", which is 4294967295.
        return Long.parseLong(Integer.toHexString(fnv1aHash(input)), 16);
    }

    /**
     * This is backed by 32-bit prime number of 16777619.
     *
     * <p>FNV-1a algorithm consists of the following steps:
     *
     * <ul>
     *   <li>Set the FNV-1a hash values to an offset basis.
     *   <li>For each byte-sized piece of data, XOR the hash value by the byte.
     *   <li>Multiply the hash value by the FNV prime.
     * </ul>
     *
     * @param input the String to encode.
     * @return the FNV-1a hash integer of the provided {@link String}. The hash starts from the
     *     offset basis 2166136261, or from 0 for a blank input string. For a null or empty input
     *     string, a hash of 0 is returned.
     */
    private static int fnv1aHash(final String input) {
        if (input == null) return 0;
        // The cast wraps the offset basis into a negative int. Whitespace-only input, such as "
        // ", starts from 0 but still hashes its bytes.
        int hashValue = input.trim().isEmpty() ? 0 : (int) 2166136261L;
        final int prime = 16777619;
        // getBytes() uses the platform default charset, so non-ASCII input hashes the same only
        // where that charset matches.
        for (byte data : input.getBytes()) {
            // The mask stops a negative byte from sign-extending. Int overflow in the multiply is
            // intended and wraps modulo 2^32.
            hashValue ^= (data & 0xff);
            hashValue *= prime;
        }

        return hashValue;
    }

    /**
     * Computes the SHA-256 hash of the text as a lowercase hex string.
     *
     * @param text {@code String} to be hashed.
     * @return {@code String} representing the sha2 hash.
     */
    public static String sha256Hex(final String text) {
        // Empty input returns null, not the hash of "".
        if (text == null || text.isEmpty()) {
            return null;
        }

        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes(StandardCharsets.UTF_8));
            final byte[] hashBytes = digest.digest();
            final StringBuilder sb = new StringBuilder();

            for (final byte b : hashBytes) {
                final StringBuilder hexString = new StringBuilder(Integer.toHexString(0xff & b));

                // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always 64
                // characters.
                while (hexString.length() < 2) {
                    hexString.insert(0, "0");
                }

                sb.append(hexString);
            }

            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            Log.log(
                    "MobileCore", "StringEncoder", "Failed to create sha2 hash " + e.toString());

            return null;
        }
    }

}
