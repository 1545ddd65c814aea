package unnamed;

public abstract class EventCallback {
  /**
   * Subclasses must handle the event, since there is no default handling.
   */
  public abstract void onEvent(Event event);
}
