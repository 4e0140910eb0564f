/*
 * Handles gestures on the FPS view of a battle fragment. onTouch consumes every event and decides
 * for itself what counts as a click: a press released within 200 ms calls performClick, which
 * reaches onClick. Three quick clicks open the aim-assist settings. Holding for over a second
 * while moving shows the debug log view with the local tank's spawn log.
 */
package tanks.client.html5.mobile.hud

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettingsFragment

import tanks.client.android.ui.extension.show

class FpsClickListener(private val fragment: BattleFragment) : View.OnClickListener, View.OnTouchListener {

    private var touchStartTime: Long = 0
    private val clickCounter = ClickCounter(300)

    override fun onClick(v: View) {
        // This fires on exactly the third click of a run, so a fourth rapid click does nothing.
        // Reopening needs a fresh run that starts after a gap longer than 300 ms.
        if (clickCounter.click() == 3) {
            fragment.requireFragmentManager().beginTransaction()
                    .replace(R.id.chassisJoystickSettingsFragment, AimAssistSettingsFragment.create(-1))
                    .addToBackStack("AimAssistControlSettings")
                    .commit()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchStartTime = SystemClock.uptimeMillis()
            MotionEvent.ACTION_UP -> {
                val touchDuration = SystemClock.uptimeMillis() - touchStartTime
                if (touchDuration in 0..200) {
                    v.performClick()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val uptime = SystemClock.uptimeMillis()
                if (uptime - touchStartTime > 1000) {
                    // Pushing the start time far into the future makes later moves in the same
                    // touch fail the 1000 ms test. It also makes the ACTION_UP duration negative,
                    // so a long press neither reopens the log nor clicks.
                    touchStartTime = Long.MAX_VALUE
                    fragment.view?.findViewById<DebugLogView>(R.id.debugLogView)?.apply {
                        this.setSpawnLog(fragment.state.debugBattleLog.localTankLog)
                        show()
                    }
                }
            }
        }
        return true
    }

}
