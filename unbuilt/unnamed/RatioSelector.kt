/*
 * Picks a ratio in [0, 1] from the primary source, else the fallback, skipping null, out-of-range
 * or NaN values, and defaults to 1.0. For example, primary 1.5 and fallback 0.4 give 0.4.
 */
package unnamed

internal class RatioSelector(
    private val primary: RatioSource,
    private val fallback: RatioSource,
) {
    val ratio: Double
        get() {
            val p1 = primary.current()
            if (p1 != null) {
                val value = p1.toDouble()
                if (value >= 0.0 && value <= 1.0) {
                    return value
                }
            }
            val p2 = fallback.current()
            if (p2 != null) {
                val value = p2.toDouble()
                if (value >= 0.0 && value <= 1.0) {
                    return value
                }
            }
            return 1.0
        }

    /**
     * Waits for the sources one after the other, primary first.
     */
    suspend fun awaitSources() {
        primary.awaitReady()
        fallback.awaitReady()
    }
}
