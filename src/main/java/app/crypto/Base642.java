/*
 * Decodes standard Base64 text to bytes through a lookup table filled once from the alphabet. The
 * output length comes from the input length less its padding, and each group of four characters
 * yields up to three bytes.
 */
package app.crypto;

/**
 * Simple Base64 decoder
 */
public class Base642
{
    private final static char[] ALPHABET = new String(
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" // 0 - 25
          + "abcdefghijklmnopqrstuvwxyz" // 26 - 51
          + "0123456789"                  // 52 - 61
          + "+/"                         // 62 - 63 ("=" is special)
            ).toCharArray();

    // For fast decoding
    private static int[] DECODE_TABLE = new int[128];
    static
    {
        for(int i = 0; i < ALPHABET.length; i++)
        {
            DECODE_TABLE[((int) ALPHABET[i])] = i;
        }
    }

    public static byte[] decode(String s)
    {
        boolean ends2 = s.endsWith("==");
        boolean ends1 = s.endsWith("=");

        // Checking the double form first matters, since a string ending in "==" also ends in "=".
        int nullCount = ends2 ? 2 : (ends1 ? 1 : 0);

        // Assumes the input length is a multiple of four: "TWE=" gives 3*4/4-1 = 2 bytes.
        byte[] out = new byte[3*s.length() / 4 - nullCount];

        for (int i = 0, j = 0, sixBits = 0; j < s.length();)
        {
            // Assume 1, 2 or 3 characters, 1st char is non "="
            sixBits = (DECODE_TABLE[s.charAt(j++)] << 2);
            sixBits |= (DECODE_TABLE[s.charAt(j)] >> 4);
            // Masking keeps only the low eight bits and drops the high bits left over from the
            // shift.
            out[i++] = (byte) (sixBits & 0xFF);

            // 2nd char is not "="
            if (i >= out.length)
            {
                break;
            }
            sixBits = (DECODE_TABLE[s.charAt(j++)] << 4);
            sixBits |= (DECODE_TABLE[s.charAt(j)] >> 2);
            out[i++] = (byte) (sixBits & 0xFF);

            // 3rd char is not "="
            if (i >= out.length)
            {
                break;
            }
            // The low two bits of the third character become the top of the byte, and the fourth
            // character fills the rest; j then moves past the whole group.
            sixBits = (DECODE_TABLE[s.charAt(j++)] << 6);
            sixBits |= (DECODE_TABLE[s.charAt(j++)]);
            out[i++] = (byte) (sixBits & 0xFF);
        }
        return out;
    }
}
