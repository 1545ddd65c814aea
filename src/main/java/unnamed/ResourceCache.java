package unnamed;

import java.util.HashMap;

/** Pages by key; callers lock it around each use. */
public final class ResourceCache extends HashMap<String, byte[]> {
}
