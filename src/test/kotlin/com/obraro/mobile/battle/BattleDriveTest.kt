package com.obraro.mobile.battle

import alternativa.math.Vector3
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import kotlin.math.hypot
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleArea
import standin.server.StandInTanks
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/** In a battle the chassis control drives the tank (the server hears it, and the tank's state commands show it moving), a drag across the battle view turns the turret, and the fire button shoots the mounted weapon: hits take the bot's health. */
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
            val bot = tanks().single { it.user !== user }

            // The client sends the tank's state (position, orientation, velocities) as it lands and rests.
            assertTrue("the tank's state reaches the server", device.waitUntil(10_000) {
                tank.states >= 3 && tank.position.z < StandInTanks.spawnPoint(tank.slot).z / 2
            })

            // The stick held above its centre: forward, towards the bot ahead.
            val rest = tank.position
            device.execute("press chassis_stick_background 1000 0 -12")
            assertTrue("the movement reaches the server", device.waitUntil(5_000) { tank.controls > 0 })
            assertTrue("the tank drives at least 2 m towards the bot", device.waitUntil(5_000) {
                distance(rest, bot.position) - distance(tank.position, bot.position) > 200f
            })

            device.execute("press manual_shot_button 300")
            assertTrue("the shot reaches the server", device.waitUntil(5_000) { tank.shots > 0 })
            assertTrue("its hit lowers the bot's health by the weapon's damage", device.waitUntil(5_000) {
                bot.health == StandInTanks.MAX_HEALTH - StandInTanks.DAMAGE
            })

            // A finger's drag across the battle view turns the camera, and the turret follows it.
            val aim = tank.turret
            device.execute("press pointer_events_source 1500 150 0")
            assertTrue("the turret's new angle reaches the server", device.waitUntil(5_000) { tank.turret != aim })
        } finally {
            server.stop()
        }
    }
}

private fun distance(a: Vector3, b: Vector3) = hypot(a.x - b.x, a.y - b.y)
