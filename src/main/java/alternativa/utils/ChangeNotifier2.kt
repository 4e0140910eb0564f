/*
 * Like ChangeNotifier, but passes both old and new values to the handler, still skipping
 * assignments of an equal value.
 */
package alternativa.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChangeNotifier2<T>(initial: T, private val changeHandler: (oldValue: T, newValue: T) -> Unit) : ObservableProperty<T>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        if (oldValue != newValue) changeHandler(oldValue, newValue)
    }
}
