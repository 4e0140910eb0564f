/*
 * Each value type has a put and a get, and every get takes the value to return when the key is
 * absent. contains and remove work on a key alone.
 */
package alternativa.osgi.service.storage

/**
 * Key-value settings of the client (shared preferences on the device, a map in tests).
 */
interface Storage {
    fun putStringSet(key: String, value: Set<String>)
    fun getStringSet(key: String, default: Set<String>): Set<String>
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getFloat(key: String, defaultValue: Float): Float
    fun putFloat(key: String, value: Float)
    /**
     * Only getString has a default fallback, so its callers may leave it out.
     */
    fun getString(key: String, default: String = ""): String
    fun putString(key: String, value: String)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun contains(key: String): Boolean
    fun remove(key: String)
}
