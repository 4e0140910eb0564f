/*
 * Maps each lobby tutorial step to the hint it shows. A hint is one string resource for the text
 * and two dimension resources named xRes and yRes. The companion's getMessage is the only entry
 * point. It builds a fresh TutorialHintMessage on each call from a fixed when table, and returns
 * null for a null step or for any step the table lacks. The class holds only resource ids, so
 * turning them into text and pixel values is left to the caller.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import androidx.annotation.DimenRes
import androidx.annotation.StringRes

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

import tanks.client.html5.mobile.lobby.components.R

/**
 * As a data class, two messages are equal when all three resource ids match, so repeated
 * getMessage calls for one step give equal but separate objects.
 */
data class TutorialHintMessage(
	@StringRes val textRes: Int,
	@DimenRes val xRes: Int,
	@DimenRes val yRes: Int
) {
	/**
	 * The lookup sits in the companion so it is called on the type, as
	 * TutorialHintMessage.getMessage(step), with no instance needed.
	 */
	companion object {

		/**
		 * The step and the result are both nullable, so a caller can pass the current step
		 * straight through even before one exists, and must treat a null result as no hint to
		 * show.
		 */
		fun getMessage(hint: AndroidLobbyTutorialStep?): TutorialHintMessage? {
			// Branches match on enum identity. The else arm catches null and every step without an
			// entry here, so a newly added step shows no hint until a branch is written for it.
			return when (hint) {
				AndroidLobbyTutorialStep.OPEN_SUPPLIES_1 -> TutorialHintMessage(
					R.string.lobby_tutorial_open_supplies_1,
					R.dimen.dp70,
					R.dimen.dp27
				)
				// BUY_5_REPAIR_KITS, BUY_2_REPAIR_KITS and GO_TO_BATTLE_MODES_SCREEN all use the
				// dp66/dp145 pair. Each branch names its dimens directly, so changing the pair in
				// one branch does not move the others.
				AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS -> TutorialHintMessage(
					R.string.lobby_tutorial_buy_5_repair_kits,
					R.dimen.dp66,
					R.dimen.dp145
				)
				AndroidLobbyTutorialStep.GO_TO_QUESTS_1 -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_quests_1,
					R.dimen.dp66,
					R.dimen.dp22
				)
				AndroidLobbyTutorialStep.GET_QUEST_REWARD_1 -> TutorialHintMessage(
					R.string.lobby_tutorial_get_quest_reward_1,
					R.dimen.dp113,
					R.dimen.dp147
				)
				AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1 -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_home_screen_1,
					R.dimen.dp113,
					R.dimen.dp147
				)
				AndroidLobbyTutorialStep.START_BATTLE_1 -> TutorialHintMessage(
					R.string.lobby_tutorial_start_battle_1,
					R.dimen.dp83,
					R.dimen.dp27
				)
				AndroidLobbyTutorialStep.GO_TO_QUESTS_2 -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_quests_2,
					R.dimen.dp78,
					R.dimen.dp38
				)
				AndroidLobbyTutorialStep.GET_QUEST_REWARD_2 -> TutorialHintMessage(
					R.string.lobby_tutorial_get_quest_reward_2,
					R.dimen.dp113,
					R.dimen.dp147
				)
				AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_daily_quests,
					R.dimen.dp113,
					R.dimen.dp147
				)
				AndroidLobbyTutorialStep.GET_QUEST_REWARD_3 -> TutorialHintMessage(
					R.string.lobby_tutorial_get_quest_reward_3,
					R.dimen.dp258,
					R.dimen.dp89
				)
				AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_2 -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_home_screen_2,
					R.dimen.dp143,
					R.dimen.dp172
				)
				AndroidLobbyTutorialStep.OPEN_TURRETS -> TutorialHintMessage(
					R.string.lobby_tutorial_open_turrets,
					R.dimen.dp83,
					R.dimen.dp27
				)
				// CHOOSE_TURRET, BUY_TURRET, OPEN_TURRET_UPGRADE, CHOOSE_HULL, BUY_HULL_2 and
				// OPEN_HULL_UPGRADE share dp51/dp63, while their texts differ.
				AndroidLobbyTutorialStep.CHOOSE_TURRET -> TutorialHintMessage(
					R.string.lobby_tutorial_choose_turret,
					R.dimen.dp51,
					R.dimen.dp63
				)
				AndroidLobbyTutorialStep.BUY_TURRET -> TutorialHintMessage(
					R.string.lobby_tutorial_buy_turret,
					R.dimen.dp51,
					R.dimen.dp63
				)
				AndroidLobbyTutorialStep.OPEN_TURRET_UPGRADE -> TutorialHintMessage(
					R.string.lobby_tutorial_open_turret_upgrade,
					R.dimen.dp51,
					R.dimen.dp63
				)
				AndroidLobbyTutorialStep.UPGRADE_TURRET -> TutorialHintMessage(
					R.string.lobby_tutorial_upgrade_turret,
					R.dimen.dp270,
					R.dimen.dp210
				)
				AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE -> TutorialHintMessage(
					R.string.lobby_tutorial_speed_up_turret_upgrade,
					R.dimen.dp270,
					R.dimen.dp210
				)
				AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_3 -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_home_screen_3,
					R.dimen.dp143,
					R.dimen.dp172
				)
				AndroidLobbyTutorialStep.OPEN_SUPPLIES_2 -> TutorialHintMessage(
					R.string.lobby_tutorial_open_supplies_2,
					R.dimen.dp70,
					R.dimen.dp27
				)
				AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS -> TutorialHintMessage(
					R.string.lobby_tutorial_buy_2_repair_kits,
					R.dimen.dp66,
					R.dimen.dp145
				)
				AndroidLobbyTutorialStep.GO_TO_BATTLE_MODES_SCREEN -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_battle_modes_screen,
					R.dimen.dp66,
					R.dimen.dp145
				)
				AndroidLobbyTutorialStep.CHOOSE_POINTS_CONTROL_MODE -> TutorialHintMessage(
					R.string.lobby_tutorial_choose_points_control_mode,
					R.dimen.dp282,
					R.dimen.dp129
				)
				AndroidLobbyTutorialStep.START_BATTLE_2 -> TutorialHintMessage(
					R.string.lobby_tutorial_start_battle_2,
					R.dimen.dp282,
					R.dimen.dp129
				)
				AndroidLobbyTutorialStep.GO_TO_QUESTS_4 -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_quests_4,
					R.dimen.dp78,
					R.dimen.dp38
				)
				AndroidLobbyTutorialStep.OPEN_HULLS -> TutorialHintMessage(
					R.string.lobby_tutorial_open_hulls,
					R.dimen.dp70,
					R.dimen.dp41
				)
				AndroidLobbyTutorialStep.CHOOSE_HULL -> TutorialHintMessage(
					R.string.lobby_tutorial_choose_hull,
					R.dimen.dp51,
					R.dimen.dp63
				)
				AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP -> TutorialHintMessage(
					R.string.lobby_tutorial_go_to_crystals_shop,
					R.dimen.dp144,
					R.dimen.dp68
				)
				AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK -> TutorialHintMessage(
					R.string.lobby_tutorial_choose_crystals_pack,
					R.dimen.dp114,
					R.dimen.dp13
				)
				AndroidLobbyTutorialStep.BUY_HULL_2 -> TutorialHintMessage(
					R.string.lobby_tutorial_buy_hull_2,
					R.dimen.dp51,
					R.dimen.dp63
				)
				// This step's text is lobby_tutorial_spend_remaining_crystals, so its string id
				// does not follow the step name as the other branches do.
				AndroidLobbyTutorialStep.OPEN_HULL_UPGRADE -> TutorialHintMessage(
					R.string.lobby_tutorial_spend_remaining_crystals,
					R.dimen.dp51,
					R.dimen.dp63
				)
				AndroidLobbyTutorialStep.START_BATTLE_3 -> TutorialHintMessage(
					R.string.lobby_tutorial_start_battle_3,
					R.dimen.dp70,
					R.dimen.dp41
				)
				AndroidLobbyTutorialStep.CHOOSE_NICKNAME -> TutorialHintMessage(
					R.string.lobby_tutorial_choose_nickname,
					R.dimen.dp126,
					R.dimen.dp141
				)
				else -> null
			}
		}
	}

}
