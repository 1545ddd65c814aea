package unnamed

import android.webkit.WebChromeClient

/** The chrome client of the player's WebViews; kind 1 is a web site zone's. */
class PlayerWebChromeClient(@JvmField val kind: Int) : WebChromeClient()
