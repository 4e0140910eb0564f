/*
 * Holds aim assist values read from the default shared preferences and keeps them current. The
 * constructor writes the XML defaults, registers itself as a change listener, and then runs each
 * setter in the map once to load the initial values. The map's keys come from string resources.
 * Later changes to those three keys are posted to the handler named spaces, so the fields are
 * updated from that handler rather than inside the listener call.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.aimassist

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.example.tanksserviceskt.R

class SharedPrefsAimAssistSettings(
    context: Context
) : AimAssistSettings, SharedPreferences.OnSharedPreferenceChangeListener {
    override var angleStep = 0f
        private set

    override var directionsCount = 0
        private set

    override var visualise = false
        private set

    private val spaceHandler by ServiceDelegate<PlatformHandler>("spaces")

    private val propSetterByKey: Map<String, ((SharedPreferences, String) -> Unit)> = mapOf(
        context.getString(R.string.hor_aim_assist_directions_count) to ::setSectorsCount,
        context.getString(R.string.hor_aim_assist_angle_step) to ::setSectorAngle,
        context.getString(R.string.hor_aim_assist_visualize) to ::setVisualize
    )

    init {
        PreferenceManager.setDefaultValues(context, R.xml.prefs_horizontal_aim_assist, true)
        with(PreferenceManager.getDefaultSharedPreferences(context)) {
            registerOnSharedPreferenceChangeListener(this@SharedPrefsAimAssistSettings)
            propSetterByKey.forEach { (key, value) -> value(this, key) }
        }
    }

    private fun setSectorsCount(prefs: SharedPreferences, key: String) {
        directionsCount = try {
            // A missing value gives 1, while unparseable text such as "abc" gives 0 instead.
            prefs.getString(key, "1")?.toInt() ?: 1
        } catch (e: Exception) {
            0
        }
    }

    private fun setSectorAngle(prefs: SharedPreferences, key: String) {
        // The stored value is in degrees; convert it to radians.
        angleStep = try {
            (prefs.getString(key, "1")?.toFloat() ?: 1f)
        } catch (e: Exception) {
            // Bad text falls back to 1 degree. For example, a stored "90" becomes 90 * 0.017453292
            // ≈ 1.5708 radians.
            1f
        } * 0.017453292f
    }

    private fun setVisualize(prefs: SharedPreferences, key: String) {
        visualise = try {
            prefs.getBoolean(key, false)
        } catch (e: Exception) {
            false
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Changes to keys outside the map are dropped here.
        val valueSetter = propSetterByKey[key] ?: return
        spaceHandler.post { valueSetter(sharedPreferences, key) }
    }
}
