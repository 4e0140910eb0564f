package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleArea
import standin.server.StandInTanks

/** The bot's tank, shot down to zero health, is destroyed by the server and placed again with full health after the respawn time. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleBotTest {

    @Test
    fun theBotHitToZeroIsDestroyedAndRespawns() {
        val (server, device) = logInToLobby()
        try {
            // Auto fire (the setting's default) shoots at the bot ahead as soon as the tank is placed.
            val user = queueFor(server, device, "bb_mode_dm")
            device.execute("server battle-found")
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            val bot = { battles.battleOf(user)?.let { battles.tanks.tanksOf(it.spaceId) }.orEmpty().firstOrNull { it.user !== user } }
            assertTrue("the bot is destroyed", device.waitUntil(40_000) { bot()?.deaths == 1 })
            assertTrue("and respawns with full health", device.waitUntil(10_000) { bot()!!.alive && bot()!!.health == StandInTanks.MAX_HEALTH })
        } finally {
            server.stop()
        }
    }
}
