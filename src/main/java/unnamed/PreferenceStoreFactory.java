/*
 * Returns Harmony's SharedPreferences under PlayPreferences.PREF_NAME, so every caller reads and
 * writes the same named store that PlayPreferences uses. Harmony's implementation is built to
 * share one store across processes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.frybits.harmony.Harmony;

import dk.braravel.play.common.PlayPreferences;

/** The app's one preference store: Harmony's "NativeStorage", the store PlayPreferences uses too. */
public final class PreferenceStoreFactory {
    private PreferenceStoreFactory() {
    }

    public static SharedPreferences create(Context context) {
        return Harmony.getSharedPreferences(context, PlayPreferences.PREF_NAME);
    }
}
