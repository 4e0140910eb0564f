/*
 * Lets the user edit the shooting settings: minimum and maximum time in milliseconds and the
 * largest distance between touches. onCreateView fills three editors from the current values and
 * wires the apply button and a switch that shows or hides the editors. Apply parses all three
 * values and writes them together in one task on the "spaces" handler.
 */
package tanks.client.html5.mobile.hud.input.controls.internalsettings

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import androidx.fragment.app.Fragment
import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings

class ShootingSettingsFragment : Fragment() {
    private lateinit var shootSettingsLayout: LinearLayout
    private lateinit var minTimeEditor: EditText
    private lateinit var maxTimeEditor: EditText
    private lateinit var distanceEditor: EditText

    /**
     * Looked up per fragment instance, by class and, for the handler, by the "spaces" name.
     */
    private val controlSettings by ServiceDelegate<InternalControlSettings>(InternalControlSettings::class, null)
    private val spacesHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "spaces")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shooting_settings, container, false)
        shootSettingsLayout = view.findViewById(R.id.shootSettingsLayout)

        minTimeEditor = view.findViewById(R.id.minShootTime)
        // Editors start with the current values, so applying without edits writes the same values
        // back.
        minTimeEditor.setText(controlSettings.shooting.minTimeMs.toString())
        maxTimeEditor = view.findViewById(R.id.maxShootTime)
        maxTimeEditor.setText(controlSettings.shooting.maxTimeMs.toString())
        distanceEditor = view.findViewById(R.id.distanceBetweenShoot)
        distanceEditor.setText(controlSettings.shooting.maxDistanceBetweenTouch.toString())

        view.findViewById<Button>(R.id.applyShootingButton).setOnClickListener { onClickApplySettings(it) }
        view.findViewById<Switch>(R.id.visibleShootingSettings).setOnCheckedChangeListener { button, isChecked ->
            onUiSwitched(button, isChecked)
        }
        return view
    }

    private fun onClickApplySettings(view: View) {
        // The editors are read on the UI thread before the task is posted to the "spaces" handler.
        // Empty or non-numeric text in any of them leaves all three settings unchanged.
        val minTime = minTimeEditor.text.toString().toIntOrNull() ?: return
        val maxTime = maxTimeEditor.text.toString().toIntOrNull() ?: return
        val distance = distanceEditor.text.toString().toFloatOrNull() ?: return
        // All three values are set in one task, so no other task on that handler runs between the
        // three writes.
        spacesHandler.post(HandlerTask {
            controlSettings.shooting.apply {
                minTimeMs = minTime
                maxTimeMs = maxTime
                maxDistanceBetweenTouch = distance
            }
        })
    }

    private fun onUiSwitched(buttonView: View, isChecked: Boolean) {
        // INVISIBLE rather than GONE keeps the hidden editors' space in the layout.
        shootSettingsLayout.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        // getView() is null once the view is destroyed, and then the background is left as it is.
        getView()?.findViewById<LinearLayout>(R.id.mainShootSettingsLayout)?.apply {
            setBackgroundColor(resources.getColor(if (isChecked) R.color.light_gray_control_color else R.color.fullOpacity))
        }
    }
}
