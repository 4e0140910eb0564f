package com.obraro.mobile

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import standin.device.Device
import standin.device.DeviceRunner
import standin.server.GarageArea
import standin.server.MatchmakingArea
import standin.server.QuestsArea
import standin.server.StandInServer
import standin.server.StandInState
import standin.server.StandInUser
import standin.server.TutorialArea
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The lobby tutorial of a new user from the real start: its hints from its start to its end (all three battles in one start), a new start resuming at the server's last step, the restricted menu and the whole one after, the server's record of it, the crystals it adds and its quests' rewards. */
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

    /** The hint of the battle's start queues; the server finds the battle, the battle menu leaves it, and Home passes the exit's step. */
    private fun Device.battle(server: StandInServer, newbie: StandInUser, start: AndroidLobbyTutorialStep) {
        followHint(start)
        assertTrue("queued", waitUntil(10_000) { server.areas.filterIsInstance<MatchmakingArea>().single().queue.containsKey(newbie.id) })
        execute("server battle-found")
        assertTrue("battle HUD", waitUntil(60_000) { store().state.screen.current is NavigationRoot.Battle && isShown("battle_menu_button") })
        execute("tap battle_menu_button")
        execute("tap exit_button")
        assertTrue("the exit passes its step", waitUntil(30_000) { server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.values()[start.ordinal + 1] })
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
            device.battle(server, newbie, AndroidLobbyTutorialStep.START_BATTLE_1)
            device.followHint(AndroidLobbyTutorialStep.GO_TO_QUESTS_2)
            device.followHint(AndroidLobbyTutorialStep.GET_QUEST_REWARD_2)
            assertTrue("the battle quest's reward taken", device.waitUntil(10_000) {
                newbie.crystals == 200 && server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.GET_QUEST_REWARD_2
            })
            device.followHint(AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS)
            assertTrue("the Daily category", device.waitUntil(10_000) { store().state.quests.currentCategoryId == QuestsArea.DAILY_CATEGORY })
            // Its tutorial quest (done by the battle) lists in the Daily category; taking it completes the next, a daily quest completed.
            // A category's rows take their quests' state once loaded (before, a row's label is the other category's).
            assertTrue("the daily quest", device.waitUntil(10_000) { device.isShown("Daily: play a battle") && device.isShown("Complete") })
            device.followHint(AndroidLobbyTutorialStep.GET_QUEST_REWARD_3)
            assertTrue("the daily quest's reward taken", device.waitUntil(10_000) { newbie.crystals == 300 })
            device.followHint(AndroidLobbyTutorialStep.GO_TO_MAIN_QUESTS)
            assertTrue("the next quest", device.waitUntil(10_000) { device.isShown("Complete a daily quest") && device.isShown("Complete") })
            listOf(AndroidLobbyTutorialStep.GET_QUEST_REWARD_4, AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_2,
                AndroidLobbyTutorialStep.OPEN_TURRETS, AndroidLobbyTutorialStep.CHOOSE_TURRET, AndroidLobbyTutorialStep.BUY_TURRET,
                AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE, AndroidLobbyTutorialStep.OPEN_TURRET_UPGRADE, AndroidLobbyTutorialStep.UPGRADE_TURRET,
                AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE).forEach { device.followHint(it) }
            // The crystals added paid the turret (CHOOSE_TURRET_ADD_CRY) and its upgrade (UPGRADE_TURRET_ADD_CRY); the speed-up's video fails to show.
            val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(newbie)
            assertTrue("turret bought and upgraded", device.waitUntil(10_000) { garage.levels[GarageArea.WEAPON_RAILGUN] == 1 && newbie.crystals == 0 })
            assertTrue("no video", device.waitUntil(10_000) { device.isShown("leftButton") })
            device.execute("tap leftButton")
            listOf(AndroidLobbyTutorialStep.GO_TO_QUESTS_3, AndroidLobbyTutorialStep.GET_QUEST_REWARD_5, AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_3,
                AndroidLobbyTutorialStep.OPEN_SUPPLIES_2, AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS, AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE,
                AndroidLobbyTutorialStep.GO_TO_BATTLE_MODES_SCREEN, AndroidLobbyTutorialStep.CHOOSE_POINTS_CONTROL_MODE).forEach { device.followHint(it) }
            device.battle(server, newbie, AndroidLobbyTutorialStep.START_BATTLE_2)
            listOf(AndroidLobbyTutorialStep.GO_TO_QUESTS_4, AndroidLobbyTutorialStep.GET_QUEST_REWARD_6, AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_4,
                AndroidLobbyTutorialStep.OPEN_HULLS, AndroidLobbyTutorialStep.CHOOSE_HULL, AndroidLobbyTutorialStep.BUY_HULL_1).forEach { device.followHint(it) }
            // The battles quest's reward pays the hull, so its purchase skips the crystals shop; the compensation pays the rest of the tutorial.
            assertTrue("the crystals shop skipped", device.waitUntil(10_000) { server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.BUY_HULL_2 })
            device.followHint(AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE)
            assertTrue("compensated", device.waitUntil(10_000) {
                server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS && GarageArea.HULL_MEDIUM in garage.owned && newbie.crystals >= 900
            })
            listOf(AndroidLobbyTutorialStep.OPEN_HULL_UPGRADE, AndroidLobbyTutorialStep.UPGRADE_HULL, AndroidLobbyTutorialStep.GO_TO_SUPPLIES_SECTION,
                AndroidLobbyTutorialStep.BUY_REPAIR_KIT, AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE, AndroidLobbyTutorialStep.GO_TO_PROTECTION_SECTION,
                AndroidLobbyTutorialStep.CHOOSE_PROTECTION, AndroidLobbyTutorialStep.BUY_PROTECTION, AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE,
                AndroidLobbyTutorialStep.GO_TO_QUESTS_5, AndroidLobbyTutorialStep.GET_QUEST_REWARD_7, AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_5).forEach { device.followHint(it) }
            assertTrue("protection bought", device.waitUntil(10_000) { GarageArea.MODULE_FIRE in garage.owned })
            assertTrue("Home, before the last battle", device.waitUntil(10_000) { server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_5 })
            device.battle(server, newbie, AndroidLobbyTutorialStep.START_BATTLE_3)
            // The free rename's dialog passes the last step; the end's dialog follows it, and its button completes the tutorial.
            device.followHint(AndroidLobbyTutorialStep.CHOOSE_NICKNAME)
            assertTrue("rename dialog", device.waitUntil(10_000) { device.isShown("user_name_input") })
            device.execute("type user_name_input rookie42")
            assertTrue("renamed", device.waitUntil(10_000) { device.execute("tap rightButton") == "OK" } && device.waitUntil(10_000) { newbie.uid == "rookie42" })
            assertTrue("the end's dialog", device.waitUntil(10_000) { !device.isShown("user_name_input") && device.isShown("leftButton") })
            device.execute("tap leftButton")
            assertTrue("complete", device.waitUntil(10_000) { server.tutorial().lastStep(newbie) == AndroidLobbyTutorialStep.COMPLETE })
            assertTrue("the whole menu", device.waitUntil(10_000) {
                listOf("mm_home", "mm_shop", "mm_battle_modes", "mm_garage", "mm_quests", "mm_containers", "mm_communicator", "mm_settings").all { device.isShown(it) }
            })
        } finally {
            server.stop()
        }
    }

    /** A new start resumes at the step after the server's last one. */
    @Test
    fun aNewStartResumesAtTheStepAfterTheServersLastOne() {
        val server = StandInServer().start()
        val newbie = server.state.findUser(StandInState.NEWBIE_UID)!!
        server.tutorial().pass(newbie, AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_5)
        val (_, device) = logInToLobby(StandInState.NEWBIE_UID, StandInState.NEWBIE_PASSWORD, server)
        try {
            device.acceptEulaAndWaitForHint(AndroidLobbyTutorialStep.START_BATTLE_3)
        } finally {
            server.stop()
        }
    }
}
