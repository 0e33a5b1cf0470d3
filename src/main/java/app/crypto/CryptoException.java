package app.crypto;

public class CryptoException extends Exception {

  /**
   * CryptoException is thrown in place of {@link java.security} Exceptions.
   */
  CryptoException(){
    super();
  }

}
