package com.obraro.mobile.battle

import alternativa.osgi.service.storage.getSharedPreferences
import com.obraro.mobile.MainActivity
import com.obraro.mobile.entrance.atEntrance
import com.obraro.mobile.store
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import projects.tanks.battlefield.hud.R
import standin.device.Device
import standin.device.DeviceRunner
import standin.server.StandInServer
import tanks.client.lobby.redux.battle.BattleTutorialActions

/** The tutorial battle (job 48) at the first start (each test in a process of its own, as a device's first start is). */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class TutorialBattleTest {

    /** A device that has played it (its stored flag) goes straight to the entrance. */
    @Test
    fun playedDeviceGoesStraightToTheEntrance() = atEntrance("entrance_choose_login_by_password_button") { _, device ->
        assertFalse("no tutorial battle", "battle_tutorial_fragment_root" in device.execute("screen"))
    }

    /** On a fresh device the tutorial's skip asks first: Cancel goes on with the tutorial; Yes stores the flag and goes on to the entrance. */
    @Test
    fun theSkipAsksThenSkipsToTheEntrance() {
        val server = StandInServer().start()
        try {
            val device = Device(Robolectric.buildActivity(MainActivity::class.java).setup().get(), server)
            assertTrue("the tutorial battle", device.waitUntil(60_000) { device.isShown("btnSkipTutorial") })
            val asks = { device.isShown(device.current.getString(R.string.tutorial_skip_title) + "\n\n" + device.current.getString(R.string.tutorial_skip_message)) }
            device.execute("tap btnSkipTutorial")
            assertTrue("the skip dialog", device.waitUntil(5_000) { asks() })
            device.execute("tap Cancel")
            assertTrue("the dialog closes", device.waitUntil(5_000) { !asks() })
            assertTrue("the tutorial goes on", store().state.battleTutorialState.isTutorialActive && device.isShown("btnSkipTutorial"))
            device.execute("tap btnSkipTutorial")
            assertTrue("the skip dialog again", device.waitUntil(5_000) { asks() })
            device.execute("tap Yes")
            assertTrue("the entrance", device.waitUntil(60_000) { device.isShown("entrance_choose_login_by_password_button") })
            assertTrue("the flag stored", device.current.application.getSharedPreferences().getBoolean(BattleTutorialActions.COMPLETE_KEY, false))
        } finally {
            server.stop()
        }
    }
}
