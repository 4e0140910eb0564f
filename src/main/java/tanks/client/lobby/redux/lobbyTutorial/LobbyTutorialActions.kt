/*
 * Redux-style thunks, plain actions and a reducer that track the player's progress through the
 * lobby tutorial and restore the lobby screen when the tutorial resumes. Initialize seeds the last
 * passed step and the shop item ids once, then selects garage items and navigates for the step
 * being resumed. PassStep moves the tutorial forward through ObservedPassStep, which sets the
 * init-step-changed flag and then records the step. reduce turns SetLastStep, InitStepChanged,
 * InitShopItemsIds and Initialize into copies of LobbyTutorialState.
 */
package tanks.client.lobby.redux.lobbyTutorial

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep.*
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.metrics.StatisticsSender
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.QuestsCategory

object LobbyTutorialActions {
    /**
     * Steps are compared by enum order, so passing a step at or before lastPassedStep does
     * nothing; repeated or out-of-order calls never move progress back.
     */
    data class PassStep(val step: AndroidLobbyTutorialStep): Thunk<Unit>({
        if (step > it.state.lobbyTutorialState.lastPassedStep) {
            var s: AndroidLobbyTutorialStep = step
            // для шага BUY_HULL_1 в зависимости от цены хулла выбираем BUY_HULL_1 или сразу BUY_HULL_2.
            if (step == AndroidLobbyTutorialStep.BUY_HULL_1) {
                // The hull looked up here is the one whose id was stored by InitShopItemsIds, so
                // Initialize must have run first.
                val hull = it.state.garage.items.getItemById(it.state.lobbyTutorialState.hullId)
                val totalCrystals = it.state.user.crystals
                // For example, with 500 crystals and a discounted hull price of 400, the player
                // can already afford the hull, so the tutorial records BUY_HULL_2 instead.
                if (totalCrystals >= hull.priceWithDiscount) {
                    s = AndroidLobbyTutorialStep.BUY_HULL_2
                }
            }
            // The adjusted step s, not the requested one, is what gets recorded, checked for
            // rename skipping and reported.
            it.dispatch(ObservedPassStep(s))
            skipRenameIfNeed(it, s)
            // The event label joins the ordinal and the name; a step with ordinal 7 named X is
            // sent as "step_7_X".
            StatisticsSender.sendEvent(
                    "lobby_tutorial",
                    "lobby_tutorial_step",
                    "step_${s.ordinal}_${s.name}"
            )
        }
    })

    /**
     * No ordering check happens here, so a direct dispatch can set any step, including an earlier
     * one.
     */
    data class ObservedPassStep(val step: AndroidLobbyTutorialStep): Thunk<Unit>({
        it.dispatch(InitStepChanged)
        it.dispatch(SetLastStep(step))
    })

    /**
     * turretId and hullId may be null; the reducer substitutes fixed ids in that case.
     */
    data class Initialize(val lastStep: AndroidLobbyTutorialStep, val turretId: Long?, val hullId: Long?): Thunk<Unit>({
        // A DISABLED last step leaves the state uninitialized and triggers no navigation or item
        // selection.
        if (!it.state.lobbyTutorialState.isInitialized && lastStep != AndroidLobbyTutorialStep.DISABLED) {
            it.dispatch(SetLastStep(lastStep))
            // These ids must be in state before chooseItemsOnRestart runs, because it reads
            // turretId and hullId from the store.
            it.dispatch(InitShopItemsIds(turretId, hullId))
            skipRenameIfNeed(it, lastStep)

            // A null result from getCurrentStep skips loading quests and restoring the screen; the
            // stored step and ids are still kept.
            val step = getCurrentStep(lastStep)
            if (step != null) {
                it.dispatch(MainQuestsAction.LoadQuests())
                chooseItemsOnRestart(it, step)
                navigateOnRestart(it, step)
            }
        }
    })

    data class InitShopItemsIds(val turretId: Long?, val hullId: Long?): Action
    object InitStepChanged : Action
    data class SetLastStep(val step: AndroidLobbyTutorialStep): Action


    /**
     * Unrecognized actions return the incoming state unchanged. When an Initialize action reaches
     * this reducer it sets isInitialized, which makes later Initialize thunks do nothing.
     */
    fun reduce(action: Any, state: LobbyTutorialState): LobbyTutorialState {
        var state = state
        when (action) {
            is InitStepChanged -> {
                state = state.copy(isInitStepChanged = true)
            }
            is SetLastStep -> {
                state = state.copy(lastPassedStep = action.step)
            }
            is InitShopItemsIds -> {
                // A null id from the server falls back to the built-in default for that slot.
                val turretId = action.turretId ?: 920009630997L
                val hullId = action.hullId ?: 921009687066L
                state = state.copy(turretId = turretId, hullId = hullId)
            }
            is Initialize -> {
                state = state.copy(isInitialized = true)
            }
        }
        return state
    }

    /**
     * Selects the garage item that the resumed step works on; steps not listed select nothing.
     */
    private fun chooseItemsOnRestart(store: Store<TOState>, currentStep: AndroidLobbyTutorialStep) {
        when(currentStep){
            CONFIRM_PROTECTION_PURCHASE -> {
                // id предмета защиты
                store.dispatch(GarageSelectItem(920009630934L))
            }
            START_BATTLE_2 -> {
                store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.CP_ONLY))
            }
            // The turret purchase steps select the stored turret id.
            CONFIRM_TURRET_PURCHASE, BUY_TURRET -> {
                store.dispatch(GarageSelectItem(store.state.lobbyTutorialState.turretId))
            }
            // The crystal shop and hull steps all select the stored hull id.
            CONFIRM_CRYSTALS_PURCHASE, CHOOSE_CRYSTALS_PACK, CHOOSE_CRYSTALS_PACK_ADD_COINS,
            GO_TO_CRYSTALS_SHOP, BUY_HULL_1 , BUY_HULL_2, PRESS_BACK_BUTTON, CONFIRM_HULL_PURCHASE -> {
                store.dispatch(GarageSelectItem(store.state.lobbyTutorialState.hullId))
            }
            else -> {}
        }
    }

    /**
     * Opens the tab or screen that matches the resumed step. START_BATTLE_2 both sets CP_ONLY mode
     * in chooseItemsOnRestart and opens the battles list here.
     */
    private fun navigateOnRestart(store: Store<TOState>, currentStep: AndroidLobbyTutorialStep) {
        when(currentStep){
            CONFIRM_PROTECTION_PURCHASE, CHOOSE_PROTECTION, BUY_PROTECTION,
            GO_TO_QUESTS_5 -> {
                // навигация на вкладку RESISTANCE
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(ItemViewCategoryEnum.RESISTANCE)))
            }
            GET_QUEST_REWARD_1, GO_TO_HOME_SCREEN_1, GET_QUEST_REWARD_2, GO_TO_DAILY_QUESTS,
            GET_QUEST_REWARD_4, GO_TO_HOME_SCREEN_2, GET_QUEST_REWARD_5, GO_TO_HOME_SCREEN_3, GET_QUEST_REWARD_6,
            GO_TO_HOME_SCREEN_4, GET_QUEST_REWARD_7, GO_TO_HOME_SCREEN_5 -> {
                // навигация на вкладку Quests -> MainQuests
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.MAIN)))
            }
            GET_QUEST_REWARD_3, GO_TO_MAIN_QUESTS -> {
                // навигация на вкладку Quests -> DailyQuests
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.DAILY)))
            }
            CHOOSE_POINTS_CONTROL_MODE,START_BATTLE_2 -> {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Battles()))
            }
            BUY_REPAIR_KIT, CONFIRM_REPAIR_KIT_PURCHASE, GO_TO_PROTECTION_SECTION, BUY_5_REPAIR_KITS,
            BUY_5_REPAIR_KITS_ADD_CRY, CONFIRM_5_REPAIR_KITS_PURCHASE,
            GO_TO_QUESTS_1, BUY_2_REPAIR_KITS_ADD_CRY, BUY_2_REPAIR_KITS, CONFIRM_2_REPAIR_KITS_PURCHASE,
            GO_TO_BATTLE_MODES_SCREEN -> {
                // навигация на вкладку INVENTORY
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(ItemViewCategoryEnum.INVENTORY)))
            }
            CHOOSE_TURRET, UPGRADE_TURRET, GO_TO_QUESTS_3, BUY_TURRET, SPEED_UP_TURRET_UPGRADE, CONFIRM_TURRET_PURCHASE,
            CHOOSE_TURRET_ADD_CRY, OPEN_TURRET_UPGRADE, UPGRADE_TURRET_ADD_CRY-> {
                // навигация на вкладку WEAPON
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(ItemViewCategoryEnum.WEAPON)))
            }
            // Two GoTo actions are dispatched in order: the garage ARMOR tab first, then the
            // crystals shop.
            CHOOSE_CRYSTALS_PACK_ADD_COINS, CHOOSE_CRYSTALS_PACK, CONFIRM_CRYSTALS_PURCHASE, PRESS_BACK_BUTTON -> {
                // в данных случаях происходит навигация на вкладку Shop -> Crystals.
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(ItemViewCategoryEnum.ARMOR)))
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.CRYSTALS)))
            }
            GO_TO_CRYSTALS_SHOP, BUY_HULL_1, BUY_HULL_2, CONFIRM_HULL_PURCHASE, CHOOSE_HULL, OPEN_HULL_UPGRADE,
            UPGRADE_HULL, GO_TO_SUPPLIES_SECTION-> {
                // навигация на вкладку ARMOR
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(ItemViewCategoryEnum.ARMOR)))
            }
            else -> {}
        }
    }

    /**
     * Called from both PassStep and Initialize with the step that was just recorded, so the rename
     * check also applies when the tutorial resumes.
     */
    fun skipRenameIfNeed(store: Store<TOState>, step: AndroidLobbyTutorialStep) {
        // если бесплатный ренейм недоступен, пропускаем шаг переименования.
        if (step == AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3 && !store.state.userRenameState.isFreeRenameAvailable) {
            // This bypasses PassStep, so no statistics event is sent and InitStepChanged is not
            // dispatched for the skipped step.
            store.dispatch(SetLastStep(AndroidLobbyTutorialStep.CONFIRM_NICKNAME))
        }
    }
}
