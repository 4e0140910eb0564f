/*
 * Places the on-screen chassis joystick from store state and publishes its centre and radii to the
 * battle HUD service. The mapper copies the joystick position from the battle view state. onChange
 * then moves the stick view to that point, or back to where it first appeared. Both that path and
 * every layout change of the view rerun calculateJoystickParams, which measures the view on screen
 * and calls joystickParams.init.
 */
package tanks.client.html5.mobile.hud.input.controls

import alternativa.ServiceDelegate
import alternativa.tanks.services.hud.BattleHudService
import android.graphics.PointF
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.extension.dpToPx
import tanks.client.android.ui.extension.getLocationOnScreen
import tanks.client.lobby.redux.ConnectedFragment

class ChassisControlFragment :
    ConnectedFragment<ChassisControlFragment.State>({ store, _ ->
        store.state.run{
            State(
                joystickPosition = battleViewState.joystickPosition,
                isMovementStickVisible = tankState.hasHoverChassis
            )
        }
    }) {

    data class State(
        val joystickPosition: PointF?,
        val isMovementStickVisible: Boolean
    ): RState

    private val battleHudService: BattleHudService by ServiceDelegate()

    // Screen location of the stick's top-left corner at its first measurement; it is set once and
    // used whenever the store position becomes null.
    private var initialPosition: PointF? = null

    // параметры стика
    private val joystickPosition = PointF()
    private var joystickRadius = 0f
    private var knobRadius = 0f

    override fun onChange(state: State, oldState: State?) {
        // The first state has nothing to compare against, so it never moves the stick.
        if (oldState == null) return
        if (state.joystickPosition != oldState.joystickPosition) {
            state.joystickPosition.let { joystickPosition ->
                if (joystickPosition == null) {
                    // Needs calculateJoystickParams to have run at least once; otherwise
                    // initialPosition is still null and this throws.
                    joystick.x = initialPosition!!.x
                    joystick.y = initialPosition!!.y
                } else {
                    // Centres the view on the given point: a 200 by 200 px view for point (500,
                    // 400) gets x = 400, y = 300.
                    joystick.x = joystickPosition.x - joystick.width / 2
                    joystick.y = joystickPosition.y - joystick.height / 2
                }
            }
            calculateJoystickParams()
        }
    }

    private lateinit var joystick: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_chassis_control, container, false)
        joystick = view.findViewById(R.id.chassis_stick_background)
        joystick.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> calculateJoystickParams() }
        return view
    }

    private fun calculateJoystickParams() {
        knobRadius = getJoystickKnobRadius() / 2f
        joystickRadius = 0.5f * joystick.width
        val locationOnScreen = joystick.getLocationOnScreen()
        if (initialPosition == null) {
            // TODO handle new joystick position when screen changes orientation
            initialPosition = PointF(locationOnScreen[0].toFloat(), locationOnScreen[1].toFloat())
        }
        // The centre is the on-screen corner plus half the width on both axes, so a view at (100,
        // 600) that is 200 px wide gives radius 100 and centre (200, 700).
        joystickPosition.set(locationOnScreen[0] + joystickRadius, locationOnScreen[1] + joystickRadius)
        battleHudService.joystickParams.init(joystickPosition, joystickRadius, knobRadius)
    }

    private fun getJoystickKnobRadius() = TypedValue().run {
        // With no activity, data keeps its default 0, and that value is what gets converted.
        lifecycleActivity?.theme?.resolveAttribute(R.attr.chassis_control_joystick_knob_radius, this, false)
        dpToPx(data.toFloat())
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
