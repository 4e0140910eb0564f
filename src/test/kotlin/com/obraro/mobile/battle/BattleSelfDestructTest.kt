/*
 * Drives self-destruct end to end, with taps on the menu button and then the suicide button, and
 * checks both the client's store and the server's BattleMenuArea record. The record is a list of
 * plain strings, so the texts asserted here must match what the server writes word for word.
 */
package com.obraro.mobile.battle

import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleMenuArea

/** The battle menu's self-destruct: the request reaches the server, the countdown shows, the server destroys the tank after it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleSelfDestructTest {

    @Test
    fun selfDestructIsAnsweredAfterItsCountdown() = withTankInBattle { server, device, _ ->
        val store = store()
        val menu = server.areas.filterIsInstance<BattleMenuArea>().single()

        device.execute("tap battle_menu_button")
        assertTrue("self-destruct offered", device.waitUntil(5_000) { device.isShown("suicide_button") })
        device.execute("tap suicide_button")
        assertTrue("the countdown shows", device.waitUntil(5_000) { device.isShown("suicideMainLayout") })
        // No wait here: the request's line must already be in the record by the time the countdown
        // layout is first seen.
        assertTrue("the request reached the server", "tester: self-destruct requested" in menu.record)

        assertTrue("the server answers after the countdown: the tank is destroyed", device.waitUntil(10_000) {
            !store.state.localBattleUserState.localTankIsActive && !device.isShown("suicideMainLayout")
        })
        val answered = menu.record.single { it.startsWith("tester: self-destructed after ") }
        // Reads the delay from the one answer line, so "tester: self-destructed after 10012 ms"
        // gives 10012, which must be at least SUICIDE_DELAY_MS. single fails if the server
        // answered more than once.
        assertTrue(answered, answered.substringAfterLast("after ").substringBefore(" ms").toLong() >= BattleMenuArea.SUICIDE_DELAY_MS)
    }
}
