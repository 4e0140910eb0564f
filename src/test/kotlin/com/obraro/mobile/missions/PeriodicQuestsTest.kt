package com.obraro.mobile.missions

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInState
import tanks.client.lobby.redux.mobilequest.MobileQuestCheckAvailablePrize
import tanks.client.lobby.redux.mobilequest.MobileQuestShowRewardIfWaiting
import tanks.client.lobby.redux.quests.DailyQuestAction

/** Job 28: changing a daily quest for crystals replaces it with one the server draws and takes its price; the beginner quest shows its reward. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class PeriodicQuestsTest {

    @Test
    fun changingADailyQuestReplacesItAndTakesItsPrice() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            assertTrue("daily quests", device.waitUntil(10_000) { store().state.dailyQuests.quests.size == 3 })
            val old = store().state.dailyQuests.quests.last()
            val crystals = user.crystals

            // What the daily quest's change dialog dispatches on "for crystals".
            store().dispatch(DailyQuestAction.DoSkipQuestForCrystals(old.questId, old.skipCost))
            assertTrue("replaced", device.waitUntil(10_000) { store().state.dailyQuests.quests.none { it.questId == old.questId } })
            val fresh = store().state.dailyQuests.quests.first { it.level == old.level }
            assertTrue("a new quest", fresh.questId != old.questId)
            assertTrue("price taken", device.waitUntil(10_000) { store().state.user.crystals == crystals - old.skipCost })
            assertEquals(crystals - old.skipCost, user.crystals)

            // A price other than the quest's own changes nothing.
            store().dispatch(DailyQuestAction.DoSkipQuestForCrystals(fresh.questId, 1))
            store().dispatch(DailyQuestAction.DoLoadQuestsData)
            device.execute("wait 500")
            assertTrue(store().state.dailyQuests.quests.any { it.questId == fresh.questId })
            assertEquals(crystals - old.skipCost, user.crystals)

            // A beginner quest step reached on the server gives its reward; what a taken daily prize dispatches then shows the next one.
            device.execute("server beginner-step ${user.uid}")
            assertTrue("step 1", device.waitUntil(10_000) { store().state.mobileQuest.currentStep == 1 })
            assertEquals(crystals - old.skipCost + 200, user.crystals)
            store().dispatch(MobileQuestCheckAvailablePrize())
            store().dispatch(MobileQuestShowRewardIfWaiting())
            assertTrue("beginner quest reward", device.waitUntil(10_000) { device.isShown("Crystals × 300") })
        } finally {
            server.stop()
        }
    }
}
