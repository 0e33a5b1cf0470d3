package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * SecureToken helper
 *
 */
public class SecureTokenHelper {

  /**
   * RSA Encryt a piece of data
   *
   * @param data The Data to encrypt
   * @param certificate The certificate used to encrypt the data
   * @return Encrypted form of the Data
   * @throws CryptoException
   */
  private byte[] rsaEncrypt(byte[] data, byte[] certificate) throws CryptoException{



    try {

      byte[] derCertBytes = Base642.decode(new String(certificate));
      InputStream in = new ByteArrayInputStream(derCertBytes);

      CertificateFactory xcf = CertificateFactory.getInstance("X.509");
      xcf = CertificateFactory.getInstance ( "X.509" );
      Certificate cer = xcf.generateCertificate ( in );
      PublicKey key = cer.getPublicKey ();
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE ,key);
      return cipher.doFinal(data);

    } catch (CertificateException e1) {
      throw new CryptoException();
    } catch (IllegalBlockSizeException e) {
      throw new CryptoException();    
    } catch (BadPaddingException e) {
      throw new CryptoException();
    } catch (InvalidKeyException e) {
      throw new CryptoException();   
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoException();
    } catch (NoSuchPaddingException e) {
      throw new CryptoException();
    }
  }

  /**
   * HmacSha1 algorithm
   *
   * @param type Unused, HmacSHA1 is always used
   * @param text The data to be used to build the hash
   * @param key The key used to secure the hash
   * @return The secured data
   * @throws CryptoException
   */
  static byte[] hmacSha1(String type, byte[] text, byte[] key) throws CryptoException {

    SecretKeySpec signingKey;
    Mac mac;
    try {
      signingKey = new SecretKeySpec(key, "HmacSHA1");
      mac = Mac.getInstance("HmacSHA1");
      mac.init(signingKey);
      mac.update(text);

      // Get the HMAC bytes
      return mac.doFinal();
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoException();
    } catch (InvalidKeyException e) {
      throw new CryptoException();
    }

  }

  /**
   * Private helper to translate a string of Hex numbers to the byte equivalent of the number eg "AA" becomes -86
   * @param hex The Hex String to translate
   * @return Array of bytes representing the Hex String
   */
  private byte[] hexToBytes(String hex){

    byte[] bytes = new byte[hex.length()/2];
    int i = 0;
    while (i < hex.length()) {
      bytes[i/2] = (byte)Integer.parseInt(hex.substring(i,i+2),16);
      i = i+2;
    }

    return bytes;
  }

  /**
   * THis will create a new RSA encrypted package. The initial stage is to generate 20 random bytes and then XORING them with the contents of the
   * seed. This XOR buffer is then hashed and then a clear text buffer is formed from concatenating the hash with the second given argument.
   * Finally the clear text buffer is rsa encrypted with the given public key.
   *
   * @param seed
   * @return An object containg both the clear text seed hash and the rsa encrypted package
   * @throws CryptoException
   */
  public CredentialPair createPayload(byte[] seed, byte[] publicKey, byte[] password) throws CryptoException {

    int i;


    CredentialPair result = new CredentialPair();
    SecureRandom random = new SecureRandom();
    byte[] contents = new byte[20];
    MessageDigest messageDigest;
    random.nextBytes(contents);

    for (i = 0; i< seed.length; i++){
      if (i<20){
        contents[i]^= seed[i];
      } else {
        break;
      }
    }

    try {
      messageDigest = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException e1) {
      throw new CryptoException();    
    }

    messageDigest.update(contents);

    // Get the hash's bytes
    byte[] bytes = messageDigest.digest();

    // This bytes[] has bytes in decimal format;
    // Convert it to hexadecimal format
    StringBuffer sb = new StringBuffer();
    for(i=0; i< bytes.length ;i++)
    {
      String md5nibble = Integer.toHexString(bytes[i] & 0xff);

      // Ensure that we include leading zeros in hex digits representing numbers 00-0F.
      if(md5nibble.length() == 1)
      {
        sb.append('0');
      }

      sb.append(md5nibble);
    }

    result.digest = sb.toString();

    StringBuffer safeBuffer = sb;
    safeBuffer.append(new String(password));
    byte[] encrypted = rsaEncrypt(safeBuffer.toString().getBytes(), publicKey);

    sb = new StringBuffer();
    for(i=0; i< encrypted.length ;i++)
    {
      String md5nibble = Integer.toHexString(encrypted[i] & 0xff);

      // Ensure that we include leading zeros in hex digits representing numbers 00-0F.
      if(md5nibble.length() == 1)
      {
        sb.append('0');
      }

      sb.append(md5nibble);
    }

    result.encrypted = sb.toString();
    return result;
  }

  /**
   * Generate a secure token using the key given and a timestamp retrieved from the System Clock.
   *
   * @param key - key to use to secure with
   * @return A String representing the generated secured token
   * @throws CryptoException
   */
  public String generateToken(String key) throws CryptoException {

    byte[] seed;
    byte[] secureKey = hexToBytes(key);

    Long time = System.currentTimeMillis() / 1000;
    byte[] seedbuffer = new byte[4];
    seedbuffer[0] = ( byte )( time >>> 24 );
    seedbuffer[1] = ( byte )( time >>> 16 );
    seedbuffer[2] = ( byte )( time >>> 8 );
    seedbuffer[3] = ( byte )( time.longValue() );


    SecretKeySpec signingKey = new SecretKeySpec(secureKey, "HmacSHA1");
    try{
      Mac mac = Mac.getInstance("HmacSHA1");

    mac.init(signingKey);
    mac.update(seedbuffer);

    // Get the HMAC bytes
    seed =   mac.doFinal();
    } catch (NoSuchAlgorithmException e1) {
      throw new CryptoException(); 
    } catch (InvalidKeyException e1) {
      throw new CryptoException(); 
    }


    // This bytes[] has bytes in decimal format;
    // Convert it to hexadecimal format
    StringBuffer sb = new StringBuffer();
    for(int i=0; i< seed.length ;i++)
    {
      String md5nibble = Integer.toHexString(seed[i] & 0xff);

      // Ensure that we include leading zeros in hex digits representing numbers 00-0F.
      if(md5nibble.length() == 1)
      {
        sb.append("0");
      }

      sb.append(md5nibble);
    }
    sb.append(time.toString());
    return sb.toString();
  }

  /**
   * Verify that the token given was generated using the specified key
   *
   * @param token - Secure token to be verified
   * @param key - Key to use to verify the token
   * @return A String contaings the hex representation of the HMACSHA1 generated for the token
   * @throws CryptoException
   */
  public String verifyToken(String token, String key) throws CryptoException {

    byte[] seed;
    byte [] tokenBytes;
    try {
      tokenBytes = Base642.decode(token);
    } catch (IndexOutOfBoundsException e) {
      throw new CryptoException();
    }
    if (tokenBytes.length < 24) {
      throw new CryptoException();
    }
    byte[] secureKey = hexToBytes(key);
    byte[] originalSeed = new byte[20];
    byte[] originalHash;
    System.arraycopy(tokenBytes, 0, originalSeed, 0, 20);
    byte[] dummyhash = hmacSha1("HmacSHA1", originalSeed, secureKey);
    originalHash = new byte[4]; 
    System.arraycopy(dummyhash, 0, originalHash, 0, 4);

    byte[] hash = new byte[4]; 
    System.arraycopy(tokenBytes, 20, hash, 0, 4 );
    if ( !MessageDigest.isEqual(originalHash, hash)) {

      throw new CryptoException();

    } else {

      seed = hmacSha1("HmacSHA1", secureKey, originalSeed);
      // This bytes[] has bytes in decimal format;
      // Convert it to hexadecimal format
      StringBuffer sb = new StringBuffer();
      for(int i=0; i< seed.length ;i++)
      {
        String md5nibble = Integer.toHexString(seed[i] & 0xff);

        // Ensure that we include leading zeros in hex digits representing numbers 00-0F.
        if(md5nibble.length() == 1)
        {
          sb.append("0");
        }

        sb.append(md5nibble);
      }
      return sb.toString();
    }
  }
}
