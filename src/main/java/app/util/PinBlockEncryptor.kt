package app.util

import accounts.SimpleNamed
import accounts.UserContext
import android.util.Log
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.RSAPublicKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.apache.commons.codec.DecoderException
import org.apache.commons.codec.binary.Hex

/**
 * Builds an 8-byte PIN block and encrypts it with RSA-OAEP under a key given as a hex modulus and
 * exponent.
 */
class PinBlockEncryptor : SimpleNamed {
    companion object {
        private const val TIMESTAMP_TIMEZONE = "UTC"
        private const val TIMESTAMP_STRING_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val PIN_FORMAT_LENGTH = 4
        private const val RANDOM_STRING_LENGTH = 10
        private const val PIN_BLOCK_CONTROL_BYTE = "14"

        // 16 characters for hex input
        private val HEXSET = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
        )
    }

    private fun currentUtcTimestamp(): String {
        // The timestamp is now on the server's clock (UserContext's server date) rendered in UTC. It
        // becomes the OAEP label, so the receiver needs the same string to decrypt.
        val time: Date = UserContext.getInstance().serverDatePerth.time
        // Locale.UK keeps ASCII digits whatever the device locale.
        val sdf = SimpleDateFormat(TIMESTAMP_STRING_PATTERN, Locale.UK)
        sdf.timeZone = TimeZone.getTimeZone(TIMESTAMP_TIMEZONE)
        return sdf.format(time)
    }

    /**
     * Builds a PIN block.
     * This method takes a PIN of length [PIN_FORMAT_LENGTH] and a random string of [RANDOM_STRING_LENGTH],
     * and converts them into a pinBlock. The hex string input is processed and returned as a ByteArray.
     *
     * If any input does not meet these requirements, an empty ByteArray is returned.
     *
     * @param pin the PIN to be encrypted, must be of length [PIN_FORMAT_LENGTH]
     * @param randomString a random string used in the encryption process, must be of length [RANDOM_STRING_LENGTH]
     * @return the PIN block, or an empty ByteArray if an error occurred during the process
     */
    fun buildPinBlock(pin: String, randomString: String): ByteArray {
        // validate arguments
        if (pin.length != PIN_FORMAT_LENGTH) {
            Log.e(logTag(), "Incorrect Pin format")
            return byteArrayOf()
        }
        if (randomString.length != RANDOM_STRING_LENGTH) {
            Log.e(logTag(), "Incorrect random string length")
            return byteArrayOf()
        }
        // Layout is 0x14, PIN digits 1-2, PIN digits 3-4, then five random-string pairs with their
        // two characters swapped. PIN "1234" and random "A1B2C3D4E5" give 14 12 34 1A 2B 3C 4D 5E.
        // This is a var because a decoding failure replaces it with an empty array.
        var pinBlock = ByteArray(8)
        try {
            // the first 2 octets of the byte String are the hexadecimal "14" & PIN
            pinBlock[0] = Hex.decodeHex(PIN_BLOCK_CONTROL_BYTE.toCharArray())[0]
            // PIN characters are decoded as hex nibbles. A non-hex character throws
            // DecoderException and the result becomes an empty array.
            val prefix = Hex.decodeHex(charArrayOf(pin[0], pin[1]))
            val postfix = Hex.decodeHex(charArrayOf(pin[2], pin[3]))

            pinBlock[1] = prefix[0]
            pinBlock[2] = postfix[0]
            // then reverse the consecutive 2 octets of hexadecimal random sequence and append it to above
            for (i in 0..4) {
                val decodePair = charArrayOf(randomString[2 * i + 1], randomString[2 * i])
                pinBlock[3 + i] = Hex.decodeHex(decodePair)[0]
            }
        } catch (e: DecoderException) {
            Log.e(logTag(),"Error decoding hex strings for PIN block", e)
            pinBlock = ByteArray(0)
        }
        return pinBlock
    }

    /**
     * Encrypts the provided pin block information using the supplied RSA modulus and public exponent.
     *
     * @param pinBlock The pin block information to be encrypted.
     * @param rsaModulus The RSA modulus as a hexadecimal string.
     * @param rsaExponent The RSA public exponent as a hexadecimal string.
     *
     * @return A Pair consisting of the hex-encoded encrypted pin block information and the padded timestamp,
     * or two empty strings if the key is invalid.
     */
    fun encryptPinBlock(pinBlock: ByteArray, rsaModulus: String, rsaExponent: String): Pair<String, String> {
        // Generate the current timestamp
        val timeStamp = currentUtcTimestamp()

        // Pad the timestamp to 32 characters; its bytes are used as the OAEP label
        val timestampString = timeStamp.padEnd(32, ' ')
        // The 20-character timestamp gets 12 trailing spaces, and toByteArray encodes UTF-8,
        // giving a 32-byte label. The padded string, not the raw one, is returned to the caller.
        val label = timestampString.toByteArray()

        return try {
            // Generate the public key from the given modulus and public exponent
            val keyFactory = KeyFactory.getInstance("RSA")
            // Both strings are parsed as hex. A non-hex or empty string throws
            // NumberFormatException, which is caught below.
            val keySpec = RSAPublicKeySpec(
                BigInteger(rsaModulus, 16),
                BigInteger(rsaExponent, 16),
            )
            val publicKey = keyFactory.generatePublic(keySpec)

            // Initialize the Cipher instance in ENCRYPT_MODE using the generated public key and specified parameter spec
            val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
            // SHA-256 is used for both the OAEP digest and MGF1. The receiver must match the
            // digest, the MGF1 setting and the label.
            cipher.init(
                Cipher.ENCRYPT_MODE,
                publicKey,
                OAEPParameterSpec(
                    "SHA-256",
                    OAEPParameterSpec.DEFAULT.mgfAlgorithm,
                    MGF1ParameterSpec.SHA256,
                    PSource.PSpecified(label),
                ),
            )

            // Encrypt the pin block information and encode the resulting bytes
            val encryptedBytes = cipher.doFinal(pinBlock)
            // The hex string is twice the modulus length in bytes, e.g. 512 characters for a
            // 2048-bit key.
            val hexEncrypted = String(Hex.encodeHex(encryptedBytes))

            // Return the encrypted pin block information and the timestamp
            Pair(hexEncrypted, timestampString)
        } catch (numberFormatException: NumberFormatException) {
            // These three parse and key failures yield two empty strings. Any other exception
            // propagates.
            AppLogger.logErrorWithThrowable(logTag(), "Could not encrypt pin block", numberFormatException)
            Pair("", "")
        } catch (invalidKeySpecException: InvalidKeySpecException) {
            AppLogger.logErrorWithThrowable(logTag(), "Could not encrypt pin block", invalidKeySpecException)
            Pair("", "")
        } catch (invalidKeyException: InvalidKeyException) {
            AppLogger.logErrorWithThrowable(logTag(), "Could not encrypt pin block", invalidKeyException)
            Pair("", "")
        }
    }

    /***
     * Generates a (10 character) random string of hexadecimal characters.
     */
    fun generateRandomString(): String {
        val random = SecureRandom()
        val sb = StringBuilder()

        // Ten characters, matching RANDOM_STRING_LENGTH so that buildPinBlock accepts the output.
        // The letters are uppercase hex, which decodeHex accepts.
        for (i in 0..9) {
            sb.append(HEXSET[random.nextInt(16)])
        }

        return sb.toString()
    }
}
