/*
 * Abstract base whose subclasses supply writeTo and getSerializedSize; memoizedHashCode is left
 * for them to fill.
 */
package unnamed;

public abstract class AbstractMessageLite {
  /**
   * Not set in this class, so it stays 0 until a subclass writes it.
   */
  protected int memoizedHashCode;

  public abstract void writeTo(ot target);

  public abstract int getSerializedSize(d62 value);

  public AbstractMessageLite() {
    super();
  }
}
