package unnamed

import dk.braravel.play.common.PlayPreference

/** The stored preferences under the names the Kotlin code uses. */
typealias SettingKey = PlayPreference
typealias PrefKey = PlayPreference
