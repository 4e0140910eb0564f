/*
 * Exercises the settings screens end to end. Each change is made by a tap through the device's
 * command interface, or by raw touch events sent to a view. It is then checked against the client
 * store, the server's per-user settings record or the ControlsSettings saved on the device. The
 * steps must run in this order: the seek bar can only be touched while the Controls page is shown,
 * and the restart at the end must find the auto-fire and friends-only values that the earlier taps
 * set. A new server session after the restart shows that the app really logged in again.
 */
package com.obraro.mobile.settings

import alternativa.engine3d.gles.core.GraphicsQuality
import android.view.MotionEvent
import android.view.View
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum
import standin.server.SettingsArea
import standin.server.StandInState
import tanks.client.html5.mobile.lobby.components.settings.SettingsSeekBar
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.settings.ControlsSettings

/**
 * Jobs 34 and 37: changed control and game settings are kept on the device and reach the server, and
 * show again after a restart; the graphics quality bar; push preferences reach the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SettingsTest {

    @Test
    fun changedSettingsReachTheServerAndSurviveARestart() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            val settings = server.areas.filterIsInstance<SettingsArea>().single().settingsOf(user)
            // What the main menu's settings item dispatches.
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            // The switch_auto_fire view being shown means the settings opened on the Controls
            // page.
            assertTrue("control settings", device.waitUntil(10_000) { device.isShown("switch_auto_fire") })
            // A seek bar pressed and let go right on its thumb keeps its value.
            val sensitivity = store().state.settings.controlsSettings.cameraHorizontalSensitivity
            val cameraBar = device.current.findViewById<SettingsSeekBar>(device.current.resources.getIdentifier("camera_sensitivity", "id", device.current.packageName)).seekBar
            assertTrue("bar laid out", device.waitUntil(10_000) { cameraBar.width > 0 })
            // The thumb sits at the left padding plus the track's width scaled by progress over
            // max; for example, width 300, paddings 10 and progress 50 of 100 give 10 + 280 * 0.5
            // = 150. Dividing by a Float max keeps the fraction.
            val thumbX = cameraBar.paddingLeft + (cameraBar.width - cameraBar.paddingLeft - cameraBar.paddingRight) * cameraBar.progress / cameraBar.max.toFloat()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Both events are at the same point, so there is no drag between press and
                // release.
                cameraBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, thumbX, cameraBar.height / 2f, 0))
            }
            assertEquals(sensitivity, store().state.settings.controlsSettings.cameraHorizontalSensitivity)
            device.execute("tap switch_auto_fire")
            // Waits until the client holds the message mode that the server sent, messages from
            // everyone, before the Game page's toggle changes it.
            assertTrue("the server's message mode", device.waitUntil(10_000) { !store().state.settings.gameSettings.receivePMsOnlyFromFriends })
            device.execute("tap Game")
            assertTrue("game settings", device.waitUntil(10_000) { device.isShown("switch_friends_only_private_messages") })
            device.execute("tap switch_friends_only_private_messages")
            device.execute("tap disable_battle_invite_notifications")
            assertTrue("game settings on the server", device.waitUntil(10_000) {
                // Both changes must arrive in the server's record before the test moves to another
                // page.
                settings.personalMessages == PersonalMessageReceiveMode.FRIENDS_ONLY && !settings.battleInvites
            })
            // The graphics bar's positions are the qualities: slid to its end, it picks the last one.
            device.execute("tap Graphics")
            assertTrue("graphics settings", device.waitUntil(10_000) { device.isShown("seekbar_graphics_quality") })
            val bar = device.current.findViewById<View>(device.current.resources.getIdentifier("seekbar_graphics_quality", "id", device.current.packageName))
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // width - 1 is the last pixel inside the bar, so the touch lands at its far end.
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width - 1f, bar.height / 2f, 0))
            }
            assertEquals(GraphicsQuality.values().last(), store().state.settings.graphicsSettings.quality)

            device.execute("tap Controls")
            // In the screen dump, a line with "#switch_auto_fire" and "checked" means the switch
            // is on, so finding no such line means it is off after the earlier tap.
            assertFalse("auto fire shown off", device.execute("screen").lines().any { "#switch_auto_fire" in it && "checked" in it })

            device.execute("tap Notifications")
            device.execute("tap settings_notifications_enabled")
            // Once on, the master switch gives way to the per-type switches (it only switches push on).
            assertTrue("push on at the server, per-type switches in place of the master switch", device.waitUntil(10_000) {
                settings.pushEnabled && device.isShown("settings_notifications_upgrades_switch") && !device.isShown("settings_notifications_enabled")
            })
            device.execute("tap settings_notifications_upgrades_switch")
            assertTrue("upgrade pushes off at the server", device.waitUntil(10_000) {
                // Exactly one type, the upgrade pushes, may be listed as disabled.
                settings.disabledPushTypes == listOf(PushNotificationTypeEnum.FINISH_UPGRADE)
            })

            // Loading a fresh ControlsSettings reads what the device stored, not the store's
            // state.
            assertFalse("auto fire kept on the device", ControlsSettings().load().autoFire)
            // The current session is kept so that, after the restart, a new session can be told
            // apart from it by identity.
            val before = server.sessionOf(user)
            device.restart()
            assertTrue("in again", device.waitUntil(30_000) {
                // Requiring a session that is not the old one, and the Home screen, shows a full
                // login; the longer 30 s limit allows for the restart.
                server.sessionOf(user).let { it != null && it !== before } && store().state.screen.current is NavigationRoot.Lobby.Home
            })
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            assertTrue("settings again", device.waitUntil(10_000) { device.isShown("Controls") })
            device.execute("tap Controls")
            assertTrue("control settings again", device.waitUntil(10_000) { device.isShown("switch_auto_fire") })
            assertFalse("auto fire still off", device.execute("screen").lines().any { "#switch_auto_fire" in it && "checked" in it })
            device.execute("tap Game")
            assertTrue("friends-only messages still on", device.waitUntil(10_000) {
                // Waits for the Game page to render before reading the switch's checked state from
                // the dump.
                device.execute("screen").lines().any { "#switch_friends_only_private_messages" in it && "checked" in it }
            })
        } finally {
            server.stop()
        }
    }
}
