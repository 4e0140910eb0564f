/*
 * Checks how the client handles connection and system events after startup: a server-ordered
 * reconnect, a dropped connection, an unsupported client version, a blocked user, pushed
 * notifications and the push token. Events are raised through Device.execute command strings:
 * "server ..." acts on the server's side, and "push" and "notification" act on notifications.
 * Results are read from the server's sessions and areas and from the client's Redux store via
 * store(). Most tests run inside withLobby, but the version and block tests build their own server
 * because they must change its state or log in as another user first.
 */
package com.obraro.mobile

import alternativa.client.connection.server.StartUpByPushData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum
import standin.device.Device
import standin.device.DeviceRunner
import standin.device.startAfterTutorial
import standin.server.StandInServer
import standin.server.StandInState
import standin.server.SystemArea
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.settings.NotificationsSettingsActions

/** Connection and system jobs, raised by the stand-in server or the device after the real start. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SystemJobsTest {

    /** Starts the app against the server and waits for the entrance's choose-method screen. */
    private fun startApp(server: StandInServer): Device {
        val device = Device(startAfterTutorial(), server)
        assertTrue("choose-method screen", device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") })
        return device
    }

    /**
     * Only enters the credentials and taps the enter button. The caller waits for the outcome,
     * which may be a message rather than the lobby.
     */
    private fun Device.logIn(uid: String, password: String) {
        execute("tap entrance_choose_login_by_password_button")
        execute("type entrance_login_user_nick $uid")
        execute("type entrance_login_user_password $password")
        execute("tap entrance_login_to_user_enter_to_game")
    }

    /**
     * The server comes from logInToLobby with the user already in the lobby. It is stopped in
     * finally, so a failed assertion in the test does not leave it running.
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
    fun reconnectRequestBringsTheClientBackLoggedInWithItsDeviceParameters() = withLobby { server, device ->
        val before = server.sessions.single()
        assertEquals("ANDROID", before.parameters["client_type"])
        device.execute("server reconnect")
        assertTrue("logged in again on a new connection", device.waitUntil(30_000) {
            // singleOrNull gives null while the old and new sessions overlap, so the wait keeps
            // polling. The identity check against before tells a fresh session from the old one.
            server.sessions.singleOrNull()?.let { it !== before && it.user?.uid == StandInState.SEEDED_UID } == true &&
                    store().state.screen.current is NavigationRoot.Lobby.Home
        })
        assertEquals("ANDROID", server.sessions.single().parameters["client_type"])
    }

    @Test
    fun droppedConnectionShowsTheRestartMessage() = withLobby { _, device ->
        device.execute("server drop")
        assertTrue("restart message", device.waitUntil(10_000) {
            // The drop must end on a System.Message with the restart flag set and its button
            // shown.
            store().state.screen.current is NavigationRoot.System.Message && store().state.system.restart && device.isShown("button")
        })
    }

    @Test
    fun clientOlderThanTheSupportedRangeSeesTheUpdateDialog() {
        val server = StandInServer().start()
        try {
            // Set before the Device is built, so the client's first connection already meets the
            // raised lower bound, which the test expects to exceed the client's version.
            server.state.supportedClientVersions = 20990101..Int.MAX_VALUE
            val device = Device(startAfterTutorial(), server)
            assertTrue("update dialog", device.waitUntil(30_000) { device.isShown("update_button") })
            assertTrue(store().state.screen.current is NavigationRoot.System.UpdateApplicationDialog)
        } finally {
            server.stop()
        }
    }

    @Test
    fun blockedUserSeesTheBlockMessageAndGoesBackToLogin() {
        val server = StandInServer().start()
        try {
            val device = startApp(server)
            device.logIn(StandInState.BLOCKED_UID, StandInState.BLOCKED_PASSWORD)
            // The expected text is the user's blockReason as stored on the server; the !! fails
            // the test if the blocked user is not seeded.
            val reason = server.state.findUser(StandInState.BLOCKED_UID)!!.blockReason
            assertTrue("block message", device.waitUntil(30_000) {
                store().state.screen.current is NavigationRoot.System.Message && store().state.system.message.toString() == reason
            })
            assertTrue("not in the lobby", server.sessions.isEmpty())
            device.execute("tap button")
            assertTrue("back to login", device.waitUntil(10_000) { device.isShown("entrance_choose_login_by_password_button") })
        } finally {
            server.stop()
        }
    }

    @Test
    fun pushedMessageShowsItsNotificationAndItsTapOpensMainActivityWithThePushExtras() = withLobby { _, device ->
        assertEquals("notifications off by default", "no notifications", device.execute("push title=Battle tonight; body=Join us"))
        store().dispatch(NotificationsSettingsActions.SetNotificationsState(true))
        // Notifications are turned on as a whole while the RETENTION type alone is switched off,
        // so the next push tests the per-type filter.
        store().dispatch(NotificationsSettingsActions.SetNotificationsTypeState(PushNotificationTypeEnum.RETENTION, false))
        assertEquals("type switched off", "no notifications", device.execute("push title=We miss you; messageType=RETENTION"))
        val shown = device.execute("push title=Battle tonight; body=Join us; messageId=7; messageType=MANUAL")
        // Each shown notification is listed as its index, its channel in brackets, then title:
        // body.
        assertEquals("0 [${FirebasePushMessagingService.USER_CHANNEL}] Battle tonight: Join us", shown)
        // The current activity is kept so that a newly opened MainActivity is recognised by
        // identity.
        val before = device.current
        device.execute("notification 0")
        assertTrue("MainActivity opened", device.waitUntil(10_000) { device.current !== before && device.current is MainActivity })
        val intent = device.current.intent
        assertEquals(FirebasePushMessagingService.USER_CHANNEL, intent.getStringExtra(StartUpByPushData.CHANNEL_DATA_KEY))
        assertEquals(7, intent.getIntExtra(StartUpByPushData.MESSAGE_ID_DATA_KEY, 0))
        assertEquals("MANUAL", intent.getStringExtra(StartUpByPushData.MESSAGE_TYPE_DATA_KEY))
        assertEquals("tapped notification cancelled", "no notifications", device.execute("notification"))
    }

    @Test
    fun twoPushedMessagesEachOpenWithTheirOwnExtras() = withLobby { _, device ->
        store().dispatch(NotificationsSettingsActions.SetNotificationsState(true))
        device.execute("push title=First; body=One; messageId=7; messageType=MANUAL")
        val shown = device.execute("push title=Second; body=Two; messageId=8; messageType=MANUAL")
        val before = device.current
        // The index is the text before the first space on the line containing Second, so the test
        // does not rely on how the two notifications are numbered.
        device.execute("notification ${shown.lines().single { "Second" in it }.substringBefore(' ')}")
        assertTrue("MainActivity opened", device.waitUntil(10_000) { device.current !== before && device.current is MainActivity })
        // Message id 8 shows that the opened intent carries the tapped notification's extras, not
        // those of the first one.
        assertEquals(8, device.current.intent.getIntExtra(StartUpByPushData.MESSAGE_ID_DATA_KEY, 0))
    }

    @Test
    fun pushTokenReachesTheServer() = withLobby { server, device ->
        val system = server.areas.filterIsInstance<SystemArea>().single()
        // isNullOrEmpty covers two cases: no entry yet for the seeded uid, and an empty token.
        assertTrue("token stored", device.waitUntil(10_000) { !system.pushTokens[StandInState.SEEDED_UID].isNullOrEmpty() })
    }
}
