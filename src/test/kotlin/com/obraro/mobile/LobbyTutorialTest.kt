package com.obraro.mobile

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import standin.device.Device
import standin.device.DeviceRunner
import standin.server.MatchmakingArea
import standin.server.QuestsArea
import standin.server.StandInServer
import standin.server.StandInState
import standin.server.TutorialArea
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The lobby tutorial of a new user from the real start: its hints (before and after its first battle), the restricted menu, the server's record of it, the crystals it adds and its quests' rewards. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class LobbyTutorialTest {

    private fun StandInServer.tutorial() = areas.filterIsInstance<TutorialArea>().single()

    private fun Device.acceptEulaAndWaitForHint(step: AndroidLobbyTutorialStep) {
        assertTrue("EULA", waitUntil(10_000) { isShown("eula_accept") })
        execute("tap eula_accept")
        assertTrue("hint of $step", waitUntil(10_000) {
            store().state.lobbyTutorialState.currentStep == step && isShown("highlighter1") && isShown("tutorial_message_box")
        })
    }

    private fun Device.followHint(step: AndroidLobbyTutorialStep) {
        assertTrue("hint of $step", waitUntil(30_000) { store().state.lobbyTutorialState.currentStep == step && isShown("highlighter1") })
        execute("tap highlighter1")
    }

    @Test
    fun newUserFollowsTheHintsAndTheServerKeepsAndPaysTheSteps() {
        val (server, device) = logInToLobby(StandInState.NEWBIE_UID, StandInState.NEWBIE_PASSWORD)
        try {
            val newbie = server.state.findUser(StandInState.NEWBIE_UID)!!
            device.acceptEulaAndWaitForHint(AndroidLobbyTutorialStep.OPEN_SUPPLIES_1)
            assertFalse("the garage's menu item waits for its step", device.isShown("mm_garage"))

            device.execute("tap highlighter1")
            assertTrue("step on the server", device.waitUntil(10_000) { server.tutorial().lastStep(newbie) >= AndroidLobbyTutorialStep.OPEN_SUPPLIES_1 })
            assertTrue("the supplies open", device.waitUntil(10_000) { store().state.screen.current is NavigationRoot.Garage })
            device.execute("back")
            assertTrue("no back off Home in the tutorial", store().state.screen.current is NavigationRoot.Garage)

            // The step that adds crystals gives what the 5 repair kits lack (newbie has 100 of their 250), so they are bought.
            assertTrue("hint of BUY_5_REPAIR_KITS", device.waitUntil(10_000) {
                store().state.lobbyTutorialState.currentStep == AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS && device.isShown("highlighter1")
            })
            assertTrue("crystals for the kits", device.waitUntil(10_000) { newbie.crystals == 250 && store().state.user.crystals == 250 })
            device.execute("tap highlighter1")
            assertTrue("hint of the confirmation", device.waitUntil(10_000) {
                store().state.lobbyTutorialState.currentStep == AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE && device.isShown("highlighter1")
            })
            device.execute("tap highlighter1")
            assertTrue("bought", device.waitUntil(10_000) { newbie.crystals == 0 })

            // The purchase completed the server's tutorial quest: Missions shows it, with the hint on its reward.
            assertTrue("hint of the quests", device.waitUntil(10_000) {
                store().state.lobbyTutorialState.currentStep == AndroidLobbyTutorialStep.GO_TO_QUESTS_1 && device.isShown("highlighter1")
            })
            device.execute("tap highlighter1")
            assertTrue("hint of the quest's reward", device.waitUntil(10_000) {
                store().state.lobbyTutorialState.currentStep == AndroidLobbyTutorialStep.GET_QUEST_REWARD_1 && device.isShown("highlighter1")
            })
            device.execute("tap highlighter1")
            assertTrue("reward taken", device.waitUntil(10_000) { newbie.crystals == 100 && server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.GET_QUEST_REWARD_1 })

            // Home, then Play, which queues; the battle's exit comes back to a new lobby, whose hints go on.
            device.followHint(AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1)
            device.followHint(AndroidLobbyTutorialStep.START_BATTLE_1)
            assertTrue("queued", device.waitUntil(10_000) { server.areas.filterIsInstance<MatchmakingArea>().single().queue.containsKey(newbie.id) })
            device.execute("server battle-found")
            assertTrue("battle HUD", device.waitUntil(60_000) { store().state.screen.current is NavigationRoot.Battle && device.isShown("battle_menu_button") })
            device.execute("tap battle_menu_button")
            device.execute("tap exit_button")
            assertTrue("the exit passes its step", device.waitUntil(30_000) { server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1 })
            device.followHint(AndroidLobbyTutorialStep.GO_TO_QUESTS_2)
            device.followHint(AndroidLobbyTutorialStep.GET_QUEST_REWARD_2)
            assertTrue("the battle quest's reward taken", device.waitUntil(10_000) {
                newbie.crystals == 200 && server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.GET_QUEST_REWARD_2
            })
            device.followHint(AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS)
            assertTrue("the Daily category", device.waitUntil(10_000) { store().state.quests.currentCategoryId == QuestsArea.DAILY_CATEGORY })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aNewStartResumesAtTheStepAfterTheServersLastOne() {
        val server = StandInServer().start()
        server.tutorial().pass(server.state.findUser(StandInState.NEWBIE_UID)!!, AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1)
        val (_, device) = logInToLobby(StandInState.NEWBIE_UID, StandInState.NEWBIE_PASSWORD, server)
        try {
            device.acceptEulaAndWaitForHint(AndroidLobbyTutorialStep.START_BATTLE_1)
        } finally {
            server.stop()
        }
    }
}
