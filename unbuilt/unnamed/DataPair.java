package unnamed;

/**
 * A pair of a token and a data element.
 */
public final class DataPair {

  public final Token first;
  public final DataElement second;

  /**
   * Stores both references as given, with no null checks.
   */
  public DataPair(Token token, DataElement data) {
    this.first = token;
    this.second = data;
  }
}
