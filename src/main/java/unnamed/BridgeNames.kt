package unnamed

import dk.braravel.play.bridge.JavaScriptAPI

/** The JavaScript bridge under the names the Kotlin code uses. */
typealias ScreenBridge = JavaScriptAPI
typealias ActivityHost = JavaScriptAPI
typealias SettingsHandler = JavaScriptAPI
typealias PlayerHandlerReference = JavaScriptAPI
