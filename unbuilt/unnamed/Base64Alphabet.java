/*
 * Holds the standard Base64 alphabet as a byte table in BASE64, built once when the class
 * initialises.
 */
package unnamed;

public abstract class Base64Alphabet {

  public static final byte[] BASE64;

  static {
    BASE64 = HeartBeatHandler.utf8ToBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").q;

    // The result is discarded; only the table from the first call is kept in BASE64.
    HeartBeatHandler.utf8ToBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }

}
