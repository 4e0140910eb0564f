/*
 * Extension functions on StorageService that build property delegates, so a property declared with
 * by reads and writes a typed value under a fixed id. Each delegate captures the storage once when
 * it is created. Each read passes the given default to the matching storage getter.
 */
package alternativa.osgi.service

import alternativa.osgi.service.storage.StorageService
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun StorageService.string(id: String, default: String = ""): ReadWriteProperty<Any, String> = let {
    // The storage is read at delegate creation, so later changes to what the storage property
    // returns do not reach this delegate.
    val storage = it.storage
    object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = storage.getString(id, default)
        /**
         * Writes use the same id, so two delegates created with one id share a single stored
         * value.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = storage.putString(id, value)
    }
}

fun StorageService.int(id: String, default: Int = 0): ReadWriteProperty<Any, Int> = let {
    val storage = it.storage
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = storage.getInt(id, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = storage.putInt(id, value)
    }
}

fun StorageService.float(id: String, default: Float = 0.0f): ReadWriteProperty<Any, Float> = let {
    val storage = it.storage
    object : ReadWriteProperty<Any, Float> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = storage.getFloat(id, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) = storage.putFloat(id, value)
    }
}
