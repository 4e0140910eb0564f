package com.obraro.mobile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.StandInState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/** The lobby shell from the real start: main menu, top bar, rules dialog, back and exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class LobbyShellTest {

    /** One start (the app initializes once per process): the top bar, the tank preview, the rules, the menu, back and exit. */
    @Test
    fun topBarPreviewRulesMenuBackAndExit() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            fun crystalsShown() = device.execute("screen").lines().firstOrNull { "#crystalValue" in it }
                ?.substringAfter('"')?.filter { it.isDigit() }
            assertTrue("seeded crystals", device.waitUntil(10_000) { crystalsShown() == user.crystals.toString() })
            // Home's tank preview: its GL view comes once the server's garage box and the mounted hull, turret and paint are in.
            assertTrue("tank preview on Home", device.waitUntil(10_000) { "GarageView" in device.execute("screen") })
            device.execute("server crystals 1234")
            assertTrue("crystals from the server", device.waitUntil(10_000) { crystalsShown() == "1234" })

            device.execute("server rules")
            assertTrue("rules dialog", device.waitUntil(10_000) { store().state.dialogState.current == DialogType.EULA_UPDATED && device.isShown("leftButton") })
            assertTrue(!user.rulesAccepted)
            device.execute("tap leftButton")
            assertTrue("accepted on the server", device.waitUntil(10_000) { user.rulesAccepted })
            assertEquals(DialogType.NONE, store().state.dialogState.current)
            // The closed dialog's configuration ends with it, so Home opens the next one.
            device.execute("server rules")
            assertTrue("rules dialog again", device.waitUntil(10_000) { store().state.dialogState.current == DialogType.EULA_UPDATED && device.isShown("leftButton") })
            device.execute("tap leftButton")
            assertTrue("closed again", device.waitUntil(10_000) { store().state.dialogState.current == DialogType.NONE })

            val screens = listOf<Pair<String, (ScreenId) -> Boolean>>(
                "mm_shop" to { it is NavigationRoot.Shop },
                "mm_battle_modes" to { it is NavigationRoot.Lobby.Battles },
                "mm_garage" to { it is NavigationRoot.Garage },
                "mm_quests" to { it is NavigationRoot.Lobby.Quests },
                "mm_containers" to { it is NavigationRoot.Lobby.LootBoxes },
                "mm_settings" to { it == NavigationRoot.Lobby.Settings },
                "mm_home" to { it == NavigationRoot.Lobby.Home }
            )
            for ((item, isScreen) in screens) {
                device.execute("wait 250")
                device.execute("tap $item")
                assertTrue(item, device.waitUntil(10_000) { isScreen(store().state.screen.current) })
            }
            device.execute("wait 250")
            device.execute("tap mm_communicator")
            assertTrue("communicator", device.waitUntil(10_000) { store().state.communicator.open })
            device.execute("wait 250")
            device.execute("tap mm_communicator")
            assertTrue("communicator closed", device.waitUntil(10_000) { !store().state.communicator.open })

            device.execute("wait 250")
            device.execute("tap mm_settings")
            assertTrue("settings", device.waitUntil(10_000) { store().state.screen.current == NavigationRoot.Lobby.Settings })

            // Open dialogs close first: the Shop's first-purchase banner, raised if the shop loaded while shown, stays over the lobby
            // (back closes it), and the card offer that the second visit Home raised shows once the banner is closed (its close button).
            repeat(2) {
                if (device.waitUntil(2_000) { store().state.dialogState.current != DialogType.NONE })
                    device.execute(if (store().state.dialogState.current == DialogType.CARD_SPECIAL_OFFER) "tap close_button" else "back")
            }
            device.execute("back")
            assertTrue("back comes Home", device.waitUntil(10_000) { store().state.screen.current == NavigationRoot.Lobby.Home })
            device.execute("back")
            val hint = RuntimeEnvironment.getApplication().getString(R.string.close_app_hint)
            assertTrue("one back on Home hints", device.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == hint })
            assertEquals("and opens no dialog", DialogType.NONE, store().state.dialogState.current)
            device.execute("back")
            assertTrue("exit dialog", device.waitUntil(10_000) { store().state.dialogState.current == DialogType.CLOSE_APP && device.isShown("rightButton") })
            assertTrue("its yes ends the app", endsProcess { device.execute("tap rightButton") })
        } finally {
            server.stop()
        }
    }
}
