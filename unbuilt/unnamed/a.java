package unnamed;

public abstract class a {

  public static final byte[] a;

  static {
    a = HeartBeatHandler.utf8ToBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").q;

    // The result is discarded; only the table from the first call is kept in a.
    HeartBeatHandler.utf8ToBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }

}
