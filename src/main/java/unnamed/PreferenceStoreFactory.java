package unnamed;

import android.content.Context;

import com.frybits.harmony.Harmony;

import dk.braravel.play.common.PlayPreferences;

/** The app's one preference store: Harmony's "NativeStorage", the store PlayPreferences uses too. */
public final class PreferenceStoreFactory {
    private PreferenceStoreFactory() {
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(Harmony.getSharedPreferences(context, PlayPreferences.PREF_NAME));
    }
}
