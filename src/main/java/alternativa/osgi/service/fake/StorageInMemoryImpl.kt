/*
 * Implements Storage over a single HashMap from key to boxed value, so nothing outlives the
 * instance. Each getter casts the stored value with as? and returns the default when the key is
 * missing or holds another type. For example, after putInt("a", 1), getLong("a", 5) gives 5,
 * because a boxed Int is not a Long.
 */
package alternativa.osgi.service.fake

import alternativa.osgi.service.storage.Storage

internal class StorageInMemoryImpl : Storage {

    /**
     * Not synchronized. All value types share one key space, so putting a value of another type
     * under a key replaces the earlier value.
     */
    private val storage = HashMap<String, Any>()

    override fun putStringSet(key: String, value: Set<String>) {
        storage.put(key, value)
    }

    override fun getStringSet(key: String, default: Set<String>): Set<String> {
        // Generics are erased, so the cast checks only that the value is a Set and not the type of
        // its elements.
        return storage.get(key) as? Set<String> ?: default
    }

    override fun getLong(key: String, default: Long): Long {
        return storage.get(key) as? Long ?: default
    }

    override fun putLong(key: String, value: Long) {
        storage.put(key, value)
    }

    override fun getInt(key: String, default: Int): Int {
        return storage.get(key) as? Int ?: default
    }

    override fun putInt(key: String, value: Int) {
        storage.put(key, value)
    }

    override fun getString(key: String, default: String): String {
        return storage.get(key) as? String ?: default
    }

    override fun putString(key: String, value: String) {
        storage.put(key, value)
    }

    override fun getFloat(key: String, default: Float): Float {
        return storage.get(key) as? Float ?: default
    }

    override fun putFloat(key: String, value: Float) {
        storage.put(key, value)
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return storage.get(key) as? Boolean ?: default
    }

    override fun putBoolean(key: String, value: Boolean) {
        storage.put(key, value)
    }

    /**
     * Returns true for a key of any type, even one whose typed getter would return the default.
     */
    override fun contains(key: String): Boolean {
        return storage.containsKey(key)
    }

    override fun remove(key: String) {
        storage.remove(key)
    }
}
