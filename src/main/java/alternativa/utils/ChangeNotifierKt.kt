/*
 * Shorthand builders for ChangeNotifier; toggler runs onTrue or onFalse when a Boolean property
 * flips, never for the initial value.
 */
@file:JvmName("ChangeNotifierKt")

package alternativa.utils

inline fun <T> changeNotifier(initialValue: T, noinline changeHandler: (T) -> Unit) = ChangeNotifier(initialValue, changeHandler)

inline fun toggler(initial: Boolean, crossinline onTrue: () -> Unit, crossinline onFalse: () -> Unit) = ChangeNotifier(initial) { if (it) onTrue() else onFalse() }
