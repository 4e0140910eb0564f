package com.obraro.mobile.entrance

import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.device.PLAY_SERVICES_UTIL
import standin.device.ShadowPlayServices
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationRoot

/** A Google sign-in of an unknown account where registration is blocked by country: the country's message, which back closes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = [ShadowPlayServices::class], instrumentedPackages = [PLAY_SERVICES_UTIL])
class BlockedRegistrationTest {

    @Test
    fun theCountrysMessageShowsAndBackClosesIt() {
        atEntrance("google_login_button", { it.command("block-registration on") }) { _, device ->
            device.execute("tap google_login_button")
            assertTrue("the country's message", device.waitUntil(30_000) { store().state.dialogState.current == DialogType.LARGE_TEXT })
            device.execute("back")
            // All three conditions must hold in the same poll: no dialog, the Entrance screen and
            // its Google button. A back press that left the entrance would therefore fail.
            assertTrue("closed by back, on the entrance", device.waitUntil(10_000) {
                store().state.dialogState.current == DialogType.NONE && store().state.screen.current is NavigationRoot.Entrance
                    && device.isShown("google_login_button")
            })
        }
    }
}
