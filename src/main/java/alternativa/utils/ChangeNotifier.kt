/*
 * Property delegate that calls the handler after an assignment, only when the new value differs
 * from the old by equals.
 */
package alternativa.utils

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChangeNotifier<T>(initial: T, private val changeHandler: (newValue: T) -> Unit) : ObservableProperty<T>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        if (oldValue != newValue) changeHandler(newValue)
    }
}
