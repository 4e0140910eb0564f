package com.obraro.mobile.entrance

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 14: with invites on, a wrong code is refused and a free one lets the player on to the choose-method screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class InviteTest {

    @Test
    fun wrongInviteCodeIsRefused() {
        atEntrance("apply_invite", { it.command("invite on") }) { server, device ->
            device.execute("type invite not-a-code")
            device.execute("tap apply_invite")
            assertTrue("not-found error", device.waitUntil(10_000) { device.isShown("Invite code not found") })

            device.execute("type invite welcome1")
            device.execute("tap apply_invite")
            assertTrue("choose-method screen", device.waitUntil(10_000) { device.isShown("entrance_choose_login_by_password_button") })
        }
    }
}
