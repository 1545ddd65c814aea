package unnamed

import dk.braravel.play.utils.PlayFileProvider
import java.io.File

/** The folder the bridge's file paths are taken relative to: the file provider's root. */
fun getRootDirectory(): File = PlayFileProvider.rootDir

/** Lowercase hex, two characters per byte. */
fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
