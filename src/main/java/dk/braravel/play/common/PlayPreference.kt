/*
 * Lists the stored preferences with their default values and keys. Each entry's key is fixed once
 * when the entry is built, from storedKey when one is given and otherwise from the entry's name.
 */
package dk.braravel.play.common

import java.util.Locale

/**
 * A stored preference: its key is "pref_" and the lower-case name, except the web app's settings
 * JSON, which the code reads and writes as "settings".
 */
enum class PlayPreference(@JvmField val defaultValue: Any, storedKey: String? = null) {
    APP_SETTINGS("", "settings"),
    IS_DEVICE_PREFERENCE_MIGRATED_TO_HARMONY_PREFERENCE(false),
    LAUNCH_COUNT(0),
    HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_COUNT(0),
    HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_LAUNCH_COUNT(0),
    WEBAPP_LAUNCH_MODE("ZIP");

    /**
     * For example, LAUNCH_COUNT gives "pref_launch_count". Locale.ROOT keeps the lower-casing the
     * same whatever the device's locale is.
     */
    @JvmField
    val key: String = storedKey ?: ("pref_" + name.lowercase(Locale.ROOT))
}
