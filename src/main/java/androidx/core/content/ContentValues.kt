/*
 * Builds a ContentValues sized to the pair count, routing each value to the put overload for its
 * runtime type. Null values go through putNull, and any other type throws IllegalArgumentException
 * naming its class and key.
 */
package androidx.core.content

import android.content.ContentValues

/**
 * Builds a [ContentValues] from the given key/value pairs.
 */
fun contentValuesOf(vararg pairs: Pair<String, Any?>) = ContentValues(pairs.size).apply {
    for ((key, value) in pairs) {
        // Pairs are handled in order, so a later pair with the same key overwrites an earlier one.
        when (value) {
            null -> putNull(key)
            is String -> put(key, value)
            is Int -> put(key, value)
            is Long -> put(key, value)
            is Boolean -> put(key, value)
            is Float -> put(key, value)
            is Double -> put(key, value)
            is ByteArray -> put(key, value)
            is Byte -> put(key, value)
            is Short -> put(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
        }
    }
}
