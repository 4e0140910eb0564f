/*
 * Steps Robolectric's system clock forward in 10-second jumps, letting the device run for 100 ms
 * after each, until the pause timer shows or a whole IDLE_KICK_MS has passed. The warning must
 * come with the store in auto-pause mode and only after more than IDLE_KICK_MS minus two minutes.
 * At that point the server must still hold the user in the battle space. One more minute must then
 * bring the kick, seen in the session, the client's screen and the menu area's record.
 */
package com.obraro.mobile.battle

import com.obraro.mobile.store
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import standin.server.BattleArea
import standin.server.BattleMenuArea
import tanks.client.lobby.redux.navigation.NavigationRoot

/** A user who leaves the tank alone: the pause warning shows a minute before the idle kick, then the server takes the user out of the battle. The device's clock is driven on, so that no five minutes pass. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleIdleKickTest {

    @Test
    fun idleUserIsWarnedThenLeavesTheBattle() = withTankInBattle { server, device, user ->
        val store = store()
        val battles = server.areas.filterIsInstance<BattleArea>().single()
        val menu = server.areas.filterIsInstance<BattleMenuArea>().single()
        val battle = battles.battleOf(user)!!
        val session = server.sessionOf(user)!!

        var idle = 0L
        // The second bound ends the loop if the timer never shows, so the assertion below fails
        // instead of the loop running forever.
        while (!device.isShown("timer") && idle < BattleArea.IDLE_KICK_MS) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(STEP_MS))
            idle += STEP_MS
            device.runFor(100)
        }
        assertTrue("the pause warning shows about a minute before the kick (after $idle ms)", device.isShown("timer") &&
            store.state.battlePauseState.inAutoPauseMode && idle > BattleArea.IDLE_KICK_MS - 2 * 60_000)
        assertTrue("not kicked yet", session.spaces.containsKey(battle.spaceId) && menu.record.none { "idle" in it })

        // One minute past the warning reaches the kick.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        assertTrue("the server takes the user out of the battle", device.waitUntil(10_000) {
            !session.spaces.containsKey(battle.spaceId) && store.state.screen.current !is NavigationRoot.Battle
        })
        // The record is used as the failure message, so a miss prints what the server logged.
        assertTrue(menu.record.toString(), menu.record.any { it.startsWith("tester: left the battle: idle for ") })
    }

    private companion object {
        const val STEP_MS = 10_000L
    }
}
