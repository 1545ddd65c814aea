/*
 * LinkedHashMap keeps insertion order, so putting "b" and then "a" yields b first. Putting an
 * existing key again replaces its value but keeps the key's first position.
 */
package unnamed

/**
 * A result for the web app, handed over as a JSON object with its keys in the order they were put.
 * Numbers are put value first and key second, as the callers write them.
 */
class ResultMap : LinkedHashMap<String, Any?>() {
    /**
     * This overloads the inherited put(String, Any?); the argument types decide which one runs.
     */
    fun put(value: Int, key: String) {
        put(key, value)
    }

    fun putLong(value: Long, key: String) {
        put(key, value)
    }

    fun putNumber(value: Number?, key: String) {
        put(key, value)
    }

    fun putString(key: String, value: String?) {
        put(key, value)
    }
}
