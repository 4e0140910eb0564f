// Device stand-in (not a real device): a device on which the app has already played its tutorial
// battle, that is, whose stored preferences hold the flag the app stores when it completes it.
package standin.device

import alternativa.osgi.service.storage.getSharedPreferences
import com.obraro.mobile.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import tanks.client.lobby.redux.battle.BattleTutorialActions

/** The typed session's option (`-Ddevice.tutorialPlayed=true`): the device has played the tutorial battle. */
const val TUTORIAL_PLAYED = "device.tutorialPlayed"

/** Stores the app's flag that the tutorial battle is complete, as the app does on completing it; before the app starts. */
fun storeTutorialPlayed() {
    RuntimeEnvironment.getApplication().getSharedPreferences().edit().putBoolean(BattleTutorialActions.COMPLETE_KEY, true).commit()
}

/** Starts MainActivity on a device that has played the tutorial battle. */
fun startAfterTutorial(): MainActivity {
    storeTutorialPlayed()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}
