/*
 * Base for settings sections kept in the platform Storage obtained from StorageService. Each key
 * is built from the concrete class's simple name and a property name. Subclasses implement doSave
 * and doLoad, and can use saveToStorage and getFromStorage to map each value by its runtime type
 * onto Storage's boolean, int, float and string slots. save and load catch any Throwable and log
 * it instead of passing it on.
 */
package tanks.client.lobby.redux.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

import android.util.Log

import kotlin.reflect.KCallable

abstract class StoredSettings<T> {

    abstract fun doSave(storage: Storage)
    abstract fun doLoad(storage: Storage): T

    val storageService: StorageService by ServiceDelegate(StorageService::class, null)

    fun save() {
        val storage = storageService.storage
        try {
            doSave(storage)
        } catch (e: Throwable) {
            Log.e("Settings", "Error while saving settings", e)
        }
    }

    fun load(): T {
        val storage = storageService.storage
        return try {
            doLoad(storage)
        } catch (e: Throwable) {
            Log.e("Settings", "Error while loading settings", e)
            // On failure the current instance is returned, cast to T, so a subclass whose T is its
            // own type keeps its in-memory values.
            this as T
        }
    }

    fun saveToStorage(storage: Storage, prop: KCallable<*>, value: Any?) {
        val key = getKey(prop)
        when (value) {
            is Boolean -> storage.putBoolean(key, value)
            is Int -> storage.putInt(key, value)
            is Float -> storage.putFloat(key, value)
            is Double -> storage.putFloat(key, value.toFloat())
            is Enum<*> -> storage.putString(key, value.name)
            is String -> storage.putString(key, value)
            // A null value removes the key, so a later getFromStorage returns its default.
            null -> storage.remove(key)
            else -> throw Error("Settings of type ${prop.returnType} unsupported")
        }
    }

    /**
     * The type of defaultValue picks the read path. A Double comes back through a Float, so it
     * loses precision. An enum is looked up by its stored name, and an unknown name falls back to
     * defaultValue.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getFromStorage(prop: KCallable<*>, defaultValue: T): T {
        val storage = storageService.storage
        val key = getKey(prop)
        return when (defaultValue) {
            is Boolean -> storage.getBoolean(key, defaultValue)
            is Int -> storage.getInt(key, defaultValue)
            is Float -> storage.getFloat(key, defaultValue)
            is Double -> storage.getFloat(key, defaultValue.toFloat()).toDouble()
            is Enum<*> -> storage.getString(key, defaultValue.name)
                    ?.let { name -> defaultValue.declaringJavaClass.enumConstants.firstOrNull { it.name == name } }
                    ?: return defaultValue
            is String -> return storage.getString(key, defaultValue) as T
            // A null default returns null without reading storage.
            null -> null
            else -> throw Error("Settings of type ${prop.returnType} unsupported")
        } as T
    }

    /**
     * Reads a string directly and skips the type dispatch in getFromStorage.
     */
    fun getString(prop: KCallable<*>, defaultValue: String): String {
        return storageService.storage.getString(getKey(prop), defaultValue)
    }

    private inline fun <reified T : Enum<T>> String.stringToEnum(): T? {
        return try {
            enumValueOf<T>(this)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    private fun getKey(prop: KCallable<*>): String {
        // Example: property volume on a class Foo gives the key "Foo::volume". Renaming the class
        // or the property leaves values stored under the old key unread.
        return this::class.simpleName + "::" + prop.name
    }

}
