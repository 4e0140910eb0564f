package alternativa.engine3d

import kotlin.reflect.KProperty

/**
 * A Boolean that tells its listener each time it is set to another value; usable as a property
 * delegate.
 */
class ObservableBoolean(initialValue: Boolean, private val listener: ChangeListener) {
    interface ChangeListener {
        fun onChange(value: Boolean)
    }

    var value: Boolean = initialValue
        set(value) {
            if (field != value) {
                field = value
                listener.onChange(value)
            }
        }

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        this.value = value
    }
}
