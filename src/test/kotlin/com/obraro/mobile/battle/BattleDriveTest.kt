package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleArea
import standin.server.StandInTanks
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/** In a battle the chassis control drives the tank and the fire button shoots the mounted weapon: the server hears both. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleDriveTest {

    @Test
    fun movementAndAShotReachTheServer() {
        val (server, device) = logInToLobby()
        try {
            // Auto fire off: the weapon shoots when the fire button is pressed.
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            assertTrue("control settings", device.waitUntil(10_000) { device.isShown("switch_auto_fire") })
            device.execute("tap switch_auto_fire")
            val user = queueFor(server, device, "bb_mode_dm")
            device.execute("server battle-found")
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            val tanks = { battles.battleOf(user)?.let { battles.tanks.tanksOf(it.spaceId) }.orEmpty() }
            assertTrue("the tank is placed on the field", device.waitUntil(30_000) { tanks().any { it.user === user && it.active } })
            val tank = tanks().single { it.user === user }
            assertTrue("a bot's tank is in the battle", tanks().any { it.user !== user && it.alive })

            // The client sends the tank's state (position, orientation, velocities) as it lands and rests.
            assertTrue("the tank's state reaches the server", device.waitUntil(10_000) {
                tank.states >= 3 && tank.position.z < StandInTanks.spawnPoint(tank.slot).z / 2
            })

            // The stick held above its centre: forward (the stick takes touches once the spawn camera has reached the tank).
            assertTrue("the movement reaches the server", device.waitUntil(10_000) {
                device.execute("press chassis_stick_background 500 0 -12")
                tank.controls > 0
            })

            device.execute("press manual_shot_button 300")
            assertTrue("the shot reaches the server", device.waitUntil(5_000) { tank.shots > 0 })
        } finally {
            server.stop()
        }
    }
}
