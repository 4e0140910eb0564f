package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The battle screen's menu: its button opens it over the HUD, continue closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleMenuTest {

    @Test
    fun menuOpensOverTheHudAndContinueClosesIt() {
        val (server, device) = logInToLobby()
        try {
            // What a battle's start dispatches once its world is set up (the tutorial's setup stage does the same).
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Battle(), false))
            assertTrue("battle HUD", device.waitUntil(10_000) { device.isShown("battle_menu_button") })
            assertFalse("menu closed at first", device.isShown("continue_button"))

            device.execute("tap battle_menu_button")
            assertTrue("menu open", device.waitUntil(5_000) {
                device.isShown("continue_button") && store().state.battleStatistics.menuVisible
            })

            device.execute("tap continue_button")
            assertTrue("menu closed", device.waitUntil(5_000) {
                !device.isShown("continue_button") && !store().state.battleStatistics.menuVisible
            })
            assertTrue("HUD stays", device.isShown("battle_menu_button"))
        } finally {
            server.stop()
        }
    }
}
