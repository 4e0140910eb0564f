/*
 * Turns a main quest's action type and its text parameter into a deferred Redux dispatch, wrapped
 * in PlayButtonAction. getAction normalizes the parameter once, then picks a branch for each
 * action type. Each branch's lambda dispatches matchmaking, navigation, settings or quest actions
 * only when it is invoked. The helper parsers look up an enum constant by the parameter's name and
 * fall back to a fixed default when the parameter is null or matches no constant. Action types
 * without a branch yield null.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestClientActionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.Garage
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.getMatchmakingMode
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationActions.GoTo
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.NavigationRoot.Lobby
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.settings.Settings
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory

object MainQuestPlayButton {
  fun getAction(store: Store<TOState>, quest: MainQuestInfo): PlayButtonAction? {
    // Enum valueOf matches names exactly, so trimming and uppercasing lets a parameter such as "
    // team " be looked up as "TEAM".
    val actionParams = quest.actionParams?.trim()?.uppercase()

    return when (quest.action) {
      MainQuestClientActionType.BATTLE -> PlayButtonAction {
        store.dispatch(MatchmakingActions.Play(getBattleMode(actionParams), RegistrationSource.LOBBY))
      }

      MainQuestClientActionType.SELECT_BATTLE_MODE -> PlayButtonAction { store.dispatch(GoTo(Lobby.Battles())) }

      MainQuestClientActionType.SETTINGS -> PlayButtonAction(isLobbyAction = true) {
        // The category is dispatched before the GoTo, so it is already in the state when
        // navigation to Settings happens.
        store.dispatch(SettingsChangeCategory(getSettingsCategory(actionParams)))
        store.dispatch(GoTo(Lobby.Settings))
      }
      MainQuestClientActionType.CONTAINERS -> PlayButtonAction(isLobbyAction = true) { store.dispatch(GoTo(Lobby.LootBoxes.LootBoxItems())) }

      MainQuestClientActionType.QUESTS -> PlayButtonAction(isLobbyAction = true) { store.dispatch(GoTo(Lobby.Quests(getQuestCategory(actionParams)))) }

      MainQuestClientActionType.GARAGE -> PlayButtonAction(isLobbyAction = true) { gotoGarage(store, getGarageCategory(actionParams)) }

      MainQuestClientActionType.SHOP -> PlayButtonAction(isLobbyAction = true) {
        // A null parameter makes the !! throw, and runCatching catches that too, so both null and
        // unknown names end at NO_CATEGORY.
        val shopCategoryEnum = kotlin.runCatching { ShopCategoryEnum.valueOf(actionParams!!) }.getOrNull() ?: ShopCategoryEnum.NO_CATEGORY
        val to = NavigationRoot.Shop(shopCategoryEnum)
        store.dispatch(GoTo(to))
      }


      MainQuestClientActionType.QUEST_CATEGORY -> PlayButtonAction(isLobbyAction = true) {
        // -1 when the parameter is missing or not a number
        val categoryId: Long = actionParams?.toLongOrNull() ?: -1
        // The selection is dispatched before navigating to the quests screen with its default
        // argument.
        store.dispatch(QuestsActions.SelectCategory(categoryId))
        store.dispatch(GoTo(Lobby.Quests()))
      }

      else -> null
    }
  }

  internal fun gotoGarage(store: Store<TOState>, category: ItemViewCategoryEnum) {
    store.dispatch(GoTo(NavigationRoot.Garage(category)))
  }

  internal fun getGarageCategory(actionParams: String?): ItemViewCategoryEnum {
    // getOrElse catches both the null-pointer exception from !! and the IllegalArgumentException
    // for an unknown name.
    return runCatching { ItemViewCategoryEnum.valueOf(actionParams!!) }.getOrElse { Garage.DEFAULT_CATEGORY }
  }

  internal fun getQuestCategory(actionParams: String?): QuestsCategory {
    return runCatching { QuestsCategory.valueOf(actionParams!!) }.getOrNull() ?: QuestsCategory.MAIN
  }

  internal fun getBattleMode(actionParams: String?): MatchmakingMode {
    // The return inside the elvis exits early with TEAM_MODE, so getMatchmakingMode runs only on a
    // successfully parsed BattleMode.
    return getMatchmakingMode(runCatching { BattleMode.valueOf(actionParams!!) }.getOrNull() ?: return MatchmakingMode.TEAM_MODE)
  }

  internal fun getSettingsCategory(actionParams: String?): SettingsCategory {
    return runCatching { SettingsCategory.valueOf(actionParams!!) }.getOrNull() ?: Settings.DEFAULT
  }

  private inline fun <reified T> getValue(actionParams: String?, e: T): T where T : Enum<T> {
    // A null parameter returns the default directly, without throwing, and an unknown name falls
    // to getOrElse.
    return runCatching { enumValueOf<T>(actionParams ?: return e) }.getOrElse { e }
  }

  /**
   * isLobbyAction defaults to false, and only the BATTLE and SELECT_BATTLE_MODE branches keep that
   * default.
   */
  data class PlayButtonAction(
      val isLobbyAction: Boolean = false,
      val action: () -> Unit,
  )
}
