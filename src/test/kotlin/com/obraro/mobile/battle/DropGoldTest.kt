/*
 * Taps drop gold in the battle menu and checks three results in turn: BattleBonuses on the server
 * holds a GOLD bonus, its per-user count is one lower, and the client's store has both the battle
 * message and the new menu count. The body runs inside inDmBattle, which hands over the server,
 * the device and the user it plays as.
 */
package com.obraro.mobile.battle

import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import standin.server.BattleBonuses
import tanks.client.lobby.redux.battle.hud.BattleMessage

/** The battle menu's drop gold: the server counts the user's gold boxes down and drops a gold box for the battle. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class DropGoldTest {

    @Test
    fun dropGoldFromTheMenuDropsAGoldBox() = inDmBattle { server, device, user ->
        val bonuses = server.areas.filterIsInstance<BattleBonuses>().single()
        val store = store()
        // Waits for the full GOLD_BOXES count and an active tank before the tap, so the later
        // counts are compared against a known start.
        assertTrue("the menu offers the user's gold boxes", device.waitUntil(10_000) {
            store.state.battleMenuState.goldsCount == BattleBonuses.GOLD_BOXES && store.state.localBattleUserState.localTankIsActive
        })
        device.execute("tap battle_menu_button")
        assertTrue("menu open", device.waitUntil(5_000) { device.isShown("drop_gold_button") })
        device.execute("tap drop_gold_button")

        assertTrue("the server drops a gold box", device.waitUntil(10_000) { bonuses.bonuses.values.any { it.kind.type == BonusesType.GOLD } })
        assertEquals(BattleBonuses.GOLD_BOXES - 1, bonuses.goldBoxes[user])
        // The message text and the lowered count must both hold in the same poll.
        assertTrue("the client hears who dropped it and the new count", device.waitUntil(10_000) {
            (store.state.battleMessage.message as? BattleMessage.TextMessage)?.text == "tester dropped a gold box" &&
                store.state.battleMenuState.goldsCount == BattleBonuses.GOLD_BOXES - 1
        })
    }
}
