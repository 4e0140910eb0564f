/*
 * Shows and edits two turret camera settings held in the shared InternalControlSettings service.
 * The offset length is stored in pixels but shown and typed in dp, and the delay is in
 * milliseconds. onCreateView fills the fields from the current settings and wires up the switch
 * and the apply button. onClickApply parses both fields and posts the write to the "spaces"
 * handler, so a task on that handler changes the settings object rather than the click itself. The
 * switch only changes how the settings group looks.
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
import tanks.client.android.ui.extension.dpToPx
import tanks.client.android.ui.extension.pxToDp

class TurretSettingsFragment : Fragment() {
    companion object {
        private val controlSettings by ServiceDelegate<InternalControlSettings>()
        private val spacesHandler by ServiceDelegate<PlatformHandler>("spaces")
    }

    /**
     * These are set in onCreateView before any listener is attached, so the click and switch
     * callbacks can always read them.
     */
    lateinit var offsetLengthForCameraMove:EditText
    lateinit var delayForCameraMoveMs:EditText
    lateinit var turretSettingsLayout:LinearLayout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_turret_settings, container, false)

        offsetLengthForCameraMove = view.findViewById(R.id.offsetForDedzoneEdit) as EditText
        // The stored pixels are shown as dp here, and onClickApply converts back with dpToPx, so
        // saving an unchanged field writes back roughly the same pixel value.
        offsetLengthForCameraMove.setText(pxToDp(controlSettings.turret.offsetLengthForCameraMove).toString())

        delayForCameraMoveMs = view.findViewById(R.id.delayForCameraMoveMsEdit) as EditText
        delayForCameraMoveMs.setText(controlSettings.turret.delayForCameraMoveMs.toString())

        turretSettingsLayout = view.findViewById(R.id.turretSettingsLayout1) as LinearLayout

        (view.findViewById(R.id.visibleTurretSettings) as Switch).setOnCheckedChangeListener { switch, checked -> onUiSwitched(switch, checked) }

        (view.findViewById(R.id.applyChassisButton) as Button).setOnClickListener { clickedView: View -> onClickApply(clickedView) }
        return view
    }

    private fun onClickApply(view: View) {

        // Both fields are read and parsed at click time, on the UI thread. Empty or non-numeric
        // text in either leaves both settings unchanged.
        val offset = offsetLengthForCameraMove.text.toString().toFloatOrNull() ?: return
        val delay = delayForCameraMoveMs.text.toString().toLongOrNull() ?: return
        // The task captures the parsed values, and the settings are read and written only when the
        // handler runs it, not at click time.
        spacesHandler.post(HandlerTask {
            val turret = controlSettings.turret

            turret.offsetLengthForCameraMove = dpToPx(offset)
            turret.delayForCameraMoveMs = delay
        })
    }

    private fun onUiSwitched(switch: View, checked: Boolean) {
        // INVISIBLE hides the group but keeps its space in the layout, so the surrounding controls
        // do not shift.
        turretSettingsLayout.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        // getView returns null once the view is destroyed, and the main layout lookup may also
        // return null, so both are checked before the background is recolored.
        val view = getView()

        view?.let {
            val layout = it.findViewById<LinearLayout>(R.id.turretSettingsLayoutMain)
            if(layout!=null)
                layout.setBackgroundColor(if (checked) resources.getColor(R.color.light_gray_control_color) else resources.getColor(R.color.fullOpacity))
        }

    }
}
