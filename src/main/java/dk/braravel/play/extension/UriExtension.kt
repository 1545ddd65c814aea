package dk.braravel.play.extension

import android.net.Uri

/** Whether the Uri is an RTSP stream (rtsp://...). */
fun Uri.isRtsp(): Boolean = scheme.equals("rtsp", ignoreCase = true)
