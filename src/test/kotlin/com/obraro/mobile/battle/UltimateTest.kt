package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleArea

/** The hull's ultimate charges (the bot's hits add to it), and once full its button fires it: the server uses it and the charge starts from zero. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class UltimateTest {

    @Test
    fun aFullUltimateFiresAndItsChargeResets() {
        val (server, device) = logInToLobby()
        try {
            val user = queueFor(server, device, "bb_mode_dm")
            device.execute("server battle-found")
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            val ultimates = battles.supplies.ultimates
            val tanks = { battles.battleOf(user)?.let { battles.tanks.tanksOf(it.spaceId) }.orEmpty() }
            assertTrue("the tank is placed on the field", device.waitUntil(30_000) { tanks().any { it.user === user && it.active } })
            val tank = tanks().single { it.user === user }

            // Not charged yet: the button sends nothing.
            device.execute("press btnUltimate 200")
            assertEquals(0, ultimates.fired(tank))

            // Auto fire hits the bot; the damage charges the ultimate until the server tells the client it is full.
            assertTrue("the charge reaches full", device.waitUntil(60_000) { ultimates.isFull(tank) })
            device.execute("wait 500")
            device.execute("press btnUltimate 200")
            assertTrue("the server hears the ultimate", device.waitUntil(5_000) { ultimates.fired(tank) == 1 })
            assertTrue("the server's charge starts again", !ultimates.isFull(tank) && ultimates.percent(tank) < 100)

            // The client's charge was reset by the server's answer: the button sends nothing again.
            device.execute("press btnUltimate 200")
            device.execute("wait 500")
            assertEquals(1, ultimates.fired(tank))
        } finally {
            server.stop()
        }
    }
}
