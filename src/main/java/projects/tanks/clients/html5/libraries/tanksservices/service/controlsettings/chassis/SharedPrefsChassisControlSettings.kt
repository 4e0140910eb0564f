/*
 * Holds the chassis control values as mutable properties that follow the default shared
 * preferences. The constructor maps each preference key string resource to a bound property
 * reference, writes the XML defaults, registers as a change listener and loads every value once.
 * Later changes to a mapped key are read on a task posted to the "spaces" platform handler, not
 * inside the listener call.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.example.tanksserviceskt.R

import kotlin.reflect.KMutableProperty0

class SharedPrefsChassisControlSettings(context: Context) : ChassisControlSettings, SharedPreferences.OnSharedPreferenceChangeListener {

    private val spaceHandler : PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    override var xAxisDeadZone : Float = 0f
    override var yAxisDeadZone : Float = 0f
    override var movementIndicatorTurnLimit : Float = 0f
    private val propByKey : Map<String, KMutableProperty0<Float>>;

    init {
        propByKey = mapOf(
            context.getString(R.string.chassis_x_axis_deadzone) to (this::xAxisDeadZone),
            context.getString(R.string.chassis_y_axis_deadzone) to (this::yAxisDeadZone),
            context.getString(R.string.movement_indicator_turn_limit) to (this::movementIndicatorTurnLimit)
        )
        // With readAgain true the XML defaults are applied on every construction, but stored
        // values are not overwritten; only missing keys are filled before the first read below.
        PreferenceManager.setDefaultValues(context, R.xml.prefs_chassis_control, true)
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sp.registerOnSharedPreferenceChangeListener(this)
        propByKey.forEach { (key, prop) -> setPropValue(sp, key, prop) }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        val prop = propByKey[key]
        if (prop != null) {
            spaceHandler.post(HandlerTask {
                setPropValue(sharedPreferences, key, prop)
            })
        }
    }

    /**
     * Values are stored as strings. A missing key reads as "0", and text that toFloat rejects,
     * such as "abc", leaves 0f, so the property is always assigned.
     */
    private fun setPropValue(sharedPreferences: SharedPreferences, key: String, prop: KMutableProperty0<Float>) {
        var value = 0f
        try {
            value = sharedPreferences.getString(key, "0")?.toFloat() ?: 0f
        }
        catch(e: Exception) {
            // Unparsable values fall back to 0
        }
        prop.set(value)
    }

}
