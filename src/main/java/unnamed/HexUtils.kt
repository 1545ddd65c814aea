package unnamed

/** Hex digits as the URL decoding reads them. */
object HexUtils {
    /** The value of a hex digit (either case), or -1 for any other character. */
    fun decodeHexDigit(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> -1
    }
}
