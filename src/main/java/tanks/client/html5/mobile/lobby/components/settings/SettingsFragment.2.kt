package tanks.client.html5.mobile.lobby.components.settings

import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

fun initSwitch(switch: SwitchCompat, defaultValue: Boolean, onCheckedListener: (compoundButton: CompoundButton, boolean: Boolean) -> Unit) {
    // The checked state is set before the listener is attached, so the initial value never fires
    // the callback.
    switch.isChecked = defaultValue
    switch.setOnCheckedChangeListener { buttonView, isChecked ->
        onCheckedListener.invoke(buttonView, isChecked)
    }
}

fun initSwitch(switch: SwitchCompat, initialValue: Boolean, onCheckedListener: (isChecked: Boolean) -> Unit) {
    switch.isChecked = initialValue
    switch.setOnCheckedChangeListener{ _, isChecked -> onCheckedListener.invoke(isChecked)}
}

@JvmName("initSwitchExt")
fun SwitchCompat.initSwitch(defaultValue: Boolean, onCheckedListener: (compoundButton: CompoundButton, boolean: Boolean) -> Unit) =
    initSwitch(this, defaultValue, onCheckedListener)

@JvmName("initSwitchExt")
fun SwitchCompat.initSwitch(initialValue: Boolean, onCheckedListener: (isChecked: Boolean) -> Unit) =
    initSwitch(this, initialValue, onCheckedListener)
