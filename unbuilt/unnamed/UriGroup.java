/*
 * Keeps named URIs with one of them marked current, plus a list of media indexes. The constructor
 * seeds both with the main entry.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A group of URIs keyed by name, with one current key and a list of indexes.
 */
public final class UriGroup {
  public final HashMap<String, Uri> uris;
  public final ArrayList<Integer> indexes;
  @NonNull
  public final MediaContainer owner;
  public String currentKey;

  public UriGroup(@NonNull MediaContainer owner, String mainKey, Uri mainUri, int mediaIndex) {
    this.owner = owner;
    this.uris = new HashMap<>();
    uris.put(mainKey, mainUri);
    currentKey = mainKey;
    this.indexes = new ArrayList<>();
    // A media index of -1 means none, which leaves the list empty.
    if (mediaIndex != -1) indexes.add(mediaIndex);
  }

  public final ImmutableCopies<String> getKeys() {
    return ImmutableCopies.copyOf(uris.keySet());
  }

  public final Uri getCurrentUri() {
    Uri result = uris.get(currentKey);
    // Throws NullPointerException when currentKey has no URI in the map.
    result.getClass();
    return result;
  }
}
