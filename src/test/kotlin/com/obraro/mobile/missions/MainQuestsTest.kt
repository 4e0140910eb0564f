package com.obraro.mobile.missions

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import standin.server.StandInState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.getMainQuestAbsoluteProgress
import tanks.client.lobby.redux.quests.getMainQuestPercentProgress

/** Job 27: the Missions screen lists the server's categories and quests; a completed quest's reward is collected once; "play" leads where it says. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MainQuestsTest {

    @Test
    fun listsCategoriesAndQuestsCollectsARewardOnceAndPlays() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            // What the main menu's Missions item dispatches.
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests()))
            assertTrue("categories", device.waitUntil(10_000) { listOf("Missions", "Daily", "Weekly").all { device.isShown(it) } })

            device.execute("tap Missions")
            assertTrue("quests", device.waitUntil(10_000) { device.isShown("First victory") })
            assertEquals(listOf("First victory", "Buy an item in the garage", "Destroy 20 tanks"), store().state.mainQuest.quests.map { it.name })

            val crystals = user.crystals
            device.execute("tap Complete")
            assertTrue("reward added", device.waitUntil(10_000) { store().state.user.crystals == crystals + 250 })
            assertEquals(crystals + 250, user.crystals)

            // Asking again for the same quest gives nothing; the server counts it no more.
            val collected = store().state.mainQuest.quests.first { it.id == 101L }
            store().dispatch(MainQuestsAction.GetReward(collected))
            store().dispatch(QuestCategoriesActions.RequestQuestCategoriesStatistic(true))
            assertTrue("statistic", device.waitUntil(10_000) { store().state.questCategories.statistic[1L]?.quests == 2 })
            assertEquals(crystals + 250, user.crystals)

            // Opened again, the category lists the garage quest first; its "Play" goes to the garage
            // (the other quest waits for a higher rank).
            device.execute("tap Daily")
            assertTrue("daily", device.waitUntil(10_000) { store().state.mainQuest.isLoaded && store().state.mainQuest.quests.none { it.id == 103L } })
            device.execute("tap Missions")
            assertTrue("play button", device.waitUntil(10_000) { device.isShown("Play") })
            device.execute("tap Play")
            assertTrue("garage", device.waitUntil(10_000) { store().state.screen.current is NavigationRoot.Garage })
        } finally {
            server.stop()
        }
    }

    @Test
    fun progressLeavesOutAConditionSkippedForShowing() {
        // 10 kills of 10 are shown; the won battle is counted by the server but not shown.
        val quest = MainQuestInfo().apply {
            conditions = listOf(
                ConditionInfo(null, 10, false, ConditionType.KILL),
                ConditionInfo(null, 1, true, ConditionType.WIN_BATTLE)
            )
            progress = mapOf(ConditionType.KILL to 10, ConditionType.WIN_BATTLE to 1)
        }
        assertEquals("10/10", getMainQuestAbsoluteProgress(quest))
        assertEquals(100, getMainQuestPercentProgress(quest))
    }
}
