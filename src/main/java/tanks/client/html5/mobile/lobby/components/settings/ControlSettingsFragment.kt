/*
 * Shows the control settings screen and keeps it in step with the redux store's control settings.
 * The constructor lambda copies those settings into an immutable State. onCreateView seeds each
 * switch and seek bar from that State and attaches listeners that dispatch ControlSettingsActions.
 * Switches dispatch on every toggle, but seek bars dispatch only when the finger lifts. onChange
 * receives each new State and shows or hides the hidden settings block, which a quick series of
 * taps on the inverse control label unlocks.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import com.minofen.redux.RState
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ControlSettingsActions
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.settings.ShowHiddenSettings

@Suppress("SameParameterValue")
class ControlSettingsFragment :
    AbstractSettingsFragment<ControlSettingsFragment.State>(
        { store, _ ->
            with(store.state.settings) {
                with(controlsSettings) {
                    // State is built by position, so these arguments must stay in the same order
                    // as State's constructor; many are Booleans, so swapping two of them would
                    // still compile.
                    State(
                        inversedBackwardMoving,
                        mouseYInverse,
                        cameraHorizontalSensitivity,
                        advancedFireButtonCameraControl,
                        cameraTurnSpeed,
                        rotateJoystick,
                        floatingJoystick,
                        suppliesButton,
                        fireOnDoubleTap,
                        autoFire,
                        showHiddenSettings
                    )
                }
            }
        }
    ) {
    private val soundResources: UiSoundResources by ServiceDelegate<UiSoundResources>(UiSoundResources::class, null)

    // Tapping the inverse control label several times in a row reveals the hidden settings
    private val hiddenControlSettingsActivator = ActionExecutor(5, ::activateHiddenControlSettings)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_controls, container, false) ?: return null

        // Each tap on the label goes to hiddenControlSettingsActivator, which counts quick taps
        // and calls activateHiddenControlSettings.
        view.findViewById<View>(R.id.text_inverse_control).setOnClickListener { hiddenControlSettingsActivator.click() }

        val inverseControlSwitch = view.findViewById<SwitchCompat>(R.id.switch_inverse_control)
        inverseControlSwitch.initSwitch(state.inverseBackwardMovement) { _, isChecked ->
            store.dispatch(ControlSettingsActions.InversedBackwardMovingChanged(isChecked))
        }
        view.findViewById<View>(R.id.settings_hud_size_button).apply {
            setOnClickListener {
                store.dispatch(SettingsChangeCategory(SettingsCategory.HUD))
                // Switches to the HUD category first, then plays the click sound; no other control
                // here plays a sound.
                soundResources.getOrCreate(R.raw.mouse_click).play()
            }
        }

        val inverseCameraSwitch = view.findViewById<SwitchCompat>(R.id.switch_inverse_camera)
        inverseCameraSwitch.initSwitch(state.yInverse) {
            store.dispatch(ControlSettingsActions.MouseYInverseChanged(it))
        }

        val sensitivitySeekBar = view.findViewById<SettingsSeekBar>(R.id.camera_sensitivity)
        sensitivitySeekBar.setRange(MIN_CAMERA_SENSITIVITY, MAX_CAMERA_SENSITIVITY)
        sensitivitySeekBar.setProgress(state.cameraHorizontalSensitivity)
        // The listener is attached after the stored value is set, so that initial setProgress
        // never reaches it and is not dispatched back to the store.
        sensitivitySeekBar.setOnSeekBarChangeListener(makeSeekBarListener { store.dispatch(ControlSettingsActions.MouseSensitivityChanged(it)) })

        val turnSpeedSeekBar = view.findViewById<SettingsSeekBar>(R.id.camera_turn_speed)
        turnSpeedSeekBar.setRange(MIN_CAMERA_TURN_SPEED, MAX_CAMERA_TURN_SPEED)
        turnSpeedSeekBar.setProgress(state.cameraTurnSpeed)
        turnSpeedSeekBar.setOnSeekBarChangeListener(makeSeekBarListener { store.dispatch(ControlSettingsActions.CameraTurnSpeedChanged(it)) })

        val rotateJoystickSwitch = view.findViewById<SwitchCompat>(R.id.switch_rotate_joystick)
        rotateJoystickSwitch.initSwitch(state.rotateJoystick) {
            store.dispatch(ControlSettingsActions.RotateJoystickChanged(it))
        }
        val floatingJoystickSwitch = view.findViewById<SwitchCompat>(R.id.switch_floating_joystick)
        floatingJoystickSwitch.initSwitch(state.floatingJoystick) { store.dispatch(ControlSettingsActions.FloatingJoystickChanged(it)) }
        val suppliesButtonSwitch = view.findViewById<SwitchCompat>(R.id.switch_supplies_button)
        suppliesButtonSwitch.initSwitch(state.suppliesButton) { store.dispatch(ControlSettingsActions.SuppliesButtonChanged(it)) }

        val doubleTapSwitch = view.findViewById<SwitchCompat>(R.id.switch_fire_on_double_tap)
        val autoFireSwitch = view.findViewById<SwitchCompat>(R.id.switch_auto_fire)
        doubleTapSwitch.initSwitch(state.fireOnDoubleTap) { store.dispatch(ControlSettingsActions.FireOnDoubleTapChanged(it)) }
        autoFireSwitch.initSwitch(state.autoFire) { _, isChecked -> store.dispatch(ControlSettingsActions.AutoFireChanged(isChecked)) }
        return view
    }

    // Reports the value only once the user releases the seek bar
    private fun makeSeekBarListener(listener: (seek: Int) -> Unit): SeekBar.OnSeekBarChangeListener {
        return object : SeekBar.OnSeekBarChangeListener {

            /**
             * Holds the last progress this listener saw. It stays null until onProgressChanged runs
             * while this listener is attached.
             */
            private var progress: Int? = null

            /**
             * Records every change, including ones not made by the user, because fromUser is
             * ignored.
             */
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.progress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // no-op
            }

            /**
             * Sends the last recorded value when the finger lifts. If nothing has been recorded
             * since attaching, nothing is sent. Releasing again without moving sends the same
             * value a second time.
             */
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                progress?.let { listener.invoke(it) }
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        super.onChange(state, oldState)
        // The safe call skips this when the fragment has no view, for example before onCreateView
        // has run.
        view?.findViewById<View>(R.id.hiddenControlSettings)?.visibleOrGone(state.showHiddenSettings)
    }

    private fun activateHiddenControlSettings() = store.dispatch(ShowHiddenSettings)

    companion object {
        // Both pairs are passed to setRange on their seek bars in onCreateView.
        const val MIN_CAMERA_TURN_SPEED = 20
        const val MAX_CAMERA_TURN_SPEED = 360
        const val MIN_CAMERA_SENSITIVITY = 10
        const val MAX_CAMERA_SENSITIVITY = 140
    }

    // The property names differ from the store fields in places (advancedFireButtonCameraControl
    // becomes fireButtonControlsCamera), so the constructor lambda pairs them only by position.
    data class State(
        val inverseBackwardMovement: Boolean,
        val yInverse: Boolean,
        val cameraHorizontalSensitivity: Int,
        val fireButtonControlsCamera: Boolean,
        val cameraTurnSpeed: Int,
        val rotateJoystick: Boolean,
        val floatingJoystick: Boolean,
        val suppliesButton: Boolean,
        val fireOnDoubleTap: Boolean,
        val autoFire: Boolean,
        val showHiddenSettings: Boolean,
    ) : RState

    // Runs action after numberOfClicks quick clicks in a row, where every gap is at most
    // MAX_DELAY_MS. It keeps its own timing state, so each instance counts independently.
    class ActionExecutor(
        private val numberOfClicks: Int,
        private val action: () -> Unit
    ) {

        private var lastClickTime = 0L
        private var clicksCount = 0

        /**
         * For example, with numberOfClicks 5 and taps 100 ms apart, the first tap comes after a
         * long gap, so it only resets the count to 0. The next five taps raise it to 5 and fire
         * action, which takes six taps in all. lastClickTime starts at 0, so the first call's
         * delay is the whole uptime. After action fires the count restarts, so a further quick run
         * of taps can fire it again.
         */
        fun click() {
            val clickTime = SystemClock.uptimeMillis()
            val delay = clickTime - lastClickTime
            lastClickTime = clickTime

            if (delay <= MAX_DELAY_MS) {
                if (++clicksCount >= numberOfClicks) {
                    clicksCount = 0
                    action()
                }
            } else {
                clicksCount = 0
            }
        }

        companion object {
            /**
             * The comparison is inclusive: a gap of exactly 300 ms still counts.
             */
            const val MAX_DELAY_MS = 300
        }
    }
}
