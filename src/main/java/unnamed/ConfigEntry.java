/*
 * Immutable holder for a named entry with a priority, a path and a set of tags, all fixed at
 * construction.
 */
package unnamed;

import java.util.Set;

public final class ConfigEntry {
  public final String name;
  public final int priority;
  public final String path;
  public final Set tags;

  public ConfigEntry(String name, int priority, String path, Set tags) {
    this.priority = priority;
    this.name = name;
    this.path = path;
    this.tags = tags;
  }
}
