/*
 * Maps each android.util.JsonToken ordinal to a switch case number: NAME 1, BEGIN_OBJECT 2,
 * BEGIN_ARRAY 3, and every other token 0.
 */
package unnamed;

import android.util.JsonToken;

public abstract class JsonTokenSwitchMap {
   public static final int[] $SwitchMap$android$util$JsonToken;

   static {
      int[] map = new int[JsonToken.values().length];
      map[JsonToken.NAME.ordinal()] = 1;
      map[JsonToken.BEGIN_OBJECT.ordinal()] = 2;
      map[JsonToken.BEGIN_ARRAY.ordinal()] = 3;
      $SwitchMap$android$util$JsonToken = map;
   }
}
