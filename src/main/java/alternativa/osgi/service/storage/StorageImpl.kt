/*
 * Wraps one SharedPreferences instance as Storage: each getter delegates with the caller's
 * default, and each setter or remove opens an editor, changes one key and commits at once.
 */
package alternativa.osgi.service.storage

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * The lint check for unfinished editors is suppressed; every put and remove below ends its edit
 * with commit().
 */
@SuppressLint("CommitPrefEdits")
class StorageImpl(private val sharedPreferences: SharedPreferences) : Storage {

    override fun putStringSet(key: String, value: Set<String>) {
        // commit() writes on the calling thread and returns a success flag that is ignored here.
        sharedPreferences.edit().putStringSet(key, value).commit()
    }

    /**
     * The elvis fallback turns a null result into default, so callers never receive null.
     */
    override fun getStringSet(key: String, default: Set<String>): Set<String> =
        sharedPreferences.getStringSet(key, default) ?: default

    /**
     * A missing key yields defaultValue; if the key holds a value of another type,
     * SharedPreferences throws ClassCastException, and the same holds for the other typed getters.
     */
    override fun getLong(key: String, defaultValue: Long): Long =
        sharedPreferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).commit()
    }

    override fun getInt(key: String, defaultValue: Int): Int =
        sharedPreferences.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).commit()
    }

    override fun getFloat(key: String, defaultValue: Float): Float =
        sharedPreferences.getFloat(key, defaultValue)

    override fun putFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).commit()
    }

    /**
     * As with getStringSet, a null result is replaced by default.
     */
    override fun getString(key: String, default: String): String =
        sharedPreferences.getString(key, default) ?: default

    override fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).commit()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).commit()
    }

    /**
     * Reports whether the key is present, whatever type its value has.
     */
    override fun contains(key: String): Boolean = sharedPreferences.contains(key)

    override fun remove(key: String) {
        // Removing a key that is absent leaves the file unchanged, but the commit still runs.
        sharedPreferences.edit().remove(key).commit()
    }

}
