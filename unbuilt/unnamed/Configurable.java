/*
 * Named item that also exposes a label, a priority, an enabled flag and options.
 */
package unnamed;

public interface Configurable extends Named {

  String getLabel();

  int getPriority();

  boolean isEnabled();

  Options getOptions();
}
