// Stand-in for Harmony (com.frybits.harmony), the multi-process SharedPreferences library, which
// is not served here: one process, so the platform's SharedPreferences of the same name do the work.
package com.frybits.harmony;

import android.content.Context;
import android.content.SharedPreferences;

public final class Harmony {
    private Harmony() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
