package unnamed;

/** Thrown when attempting to access an unspecified field of an instance of a type. */
public class UnknownFieldException extends DecodingException {
  /**
   * The message is built from the unknown field's index.
   */
  public UnknownFieldException(int tag) {
    super(StringUtils.appendInt(tag, "An unknown field for index "));
  }

  public UnknownFieldException(String detailMessage) {
    super(detailMessage);
  }
}
