package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.device.Device
import standin.server.BattleArea
import standin.server.BattleBonuses
import standin.server.StandInServer
import standin.server.StandInUser

/** Bonus boxes: a box dropped over the tank is taken by the tank's touch and credited. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleBonusesTest {

    @Test
    fun aBoxOverTheTankIsTakenAndCredited() = inDmBattle { server, device, user ->
        val bonuses = server.areas.filterIsInstance<BattleBonuses>().single()
        val crystals = user.crystals
        device.execute("server bonus-drop CRYSTAL")
        assertTrue("the tank's touch takes the box", device.waitUntil(30_000) { bonuses.bonuses.isEmpty() })
        // The server takes the box off the field before it credits it.
        assertTrue("the box's crystals credited", device.waitUntil(5_000) { user.crystals == crystals + 10 })
    }
}

/** Logs in, enters a DM battle and waits for the user's tank on the field. */
fun inDmBattle(block: (StandInServer, Device, StandInUser) -> Unit) {
    val (server, device) = logInToLobby()
    try {
        val battles = server.areas.filterIsInstance<BattleArea>().single()
        val user = queueFor(server, device, "bb_mode_dm")
        device.execute("server battle-found")
        assertTrue("the user's tank on the field", device.waitUntil(60_000) {
            device.isShown("battle_menu_button") && battles.battleOf(user)?.let { b -> battles.tanks.tanksOf(b.spaceId).any { it.user === user && it.active } } == true
        })
        block(server, device, user)
    } finally {
        server.stop()
    }
}
