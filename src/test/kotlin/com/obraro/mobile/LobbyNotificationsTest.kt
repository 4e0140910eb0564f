package com.obraro.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.device.DeviceRunner
import standin.server.NotificationsArea
import standin.server.SocialArea
import standin.server.StandInServer
import standin.device.Device

/** Lobby notifications from the real start: what another user raises reaches the client, and its answer the server. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class LobbyNotificationsTest {

    /**
     * logInToLobby stops the server only when login fails, so this finally stops it after each
     * test body, even a failing one.
     */
    private fun withLobby(test: (StandInServer, Device) -> Unit) {
        val (server, device) = logInToLobby()
        try {
            test(server, device)
        } finally {
            server.stop()
        }
    }

    @Test
    fun battleInvitationIsRejectedToTheServer() = withLobby { server, device ->
        val (tester, hunter) = listOf("tester", "hunter").map { server.state.findUser(it)!! }
        val notifications = server.areas.filterIsInstance<NotificationsArea>().single()
        device.execute("server battle-invite hunter")
        // Rejections are held as (inviter id, invitee id) pairs, so hunter comes first.
        assertTrue("rejected on the server", device.waitUntil(10_000) { (hunter.id to tester.id) in notifications.rejections })
        // Once rejected, no invitation is left pending on the server.
        assertTrue(notifications.invites.isEmpty())
    }

    @Test
    fun groupInviteNotificationsYesButtonJoinsTheGroup() = withLobby { server, device ->
        val (tester, hunter) = listOf("tester", "hunter").map { server.state.findUser(it)!! }
        val social = server.areas.filterIsInstance<SocialArea>().single()
        device.execute("server group-invite hunter")
        assertTrue("notification", device.waitUntil(10_000) {
            // Both the yes button and a notification message naming hunter must be on screen.
            device.isShown("yes_button") && device.execute("screen").lines().any { "#notification_message" in it && "hunter" in it }
        })
        device.execute("tap yes_button")
        // groupOf can return null before hunter's group exists; comparing with true counts that as
        // not yet joined.
        assertTrue("in hunter's group on the server", device.waitUntil(10_000) { social.groupOf(hunter.id)?.contains(tester.id) == true })
    }
}
