/*
 * Defines the lobby's matchmaking actions, the thunks that turn matchmaking events into plain
 * actions, and the reducer that folds those actions into MatchmakingState. The progress flag
 * matchmakingAndLoadingBattleInProgress is set when Registered reaches the reducer.
 * StartLoadingBattle sets startLoadingBattle. EnterToBattleApply and Cancelled clear both flags. A
 * count of entered battles is kept in account storage, outside the store state.
 */
package tanks.client.lobby.redux.matchmaking

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource

import com.minofen.redux.Action

import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions

object MatchmakingActions {

    /**
     * Resolved through ServiceDelegate rather than passed in, so the thunks and helpers here need
     * no constructor arguments.
     */
    private val localStorage: StorageService by ServiceDelegate(StorageService::class, null)

    internal val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    /**
     * Storage key under which the battle counter is read and written.
     */
    const val COUNTER_BATTLES = "COUNTER_BATTLES"

    /**
     * Carries the whole server-sent configuration, and reduce copies every field into state at
     * once.
     */
    data class Configure(
        val modes: List<MatchmakingModeRank>,
        val disabledModes: Set<MatchmakingMode>,
        val holidayEnabled: Boolean,
        val holidayTitle: String,
        val holidayIcon: ImageResource? = null,
        val holidayDescription: String,
        val maxUsersInGroup: Int,
        val groupsInEventMode: Boolean
    ) : Action

    data class Play(val mode: MatchmakingMode, val source: RegistrationSource): Thunk<Unit>({ store ->
        store.dispatch(SelectMatchmakingMode(mode))
    })

    /**
     * Only navigates when the current screen is outside the Lobby tree, so a player already on a
     * lobby screen stays there.
     */
    object Registered: Thunk<Unit>({ store ->
        if (store.state.screen.current !is NavigationRoot.Lobby) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        }
    })

    data class SelectMatchmakingMode(val matchmakingMode: MatchmakingMode): Action

    /**
     * Applies the state change first, then bumps the persisted counter, so the count grows once
     * per dispatched EnterToBattle.
     */
    data class EnterToBattle(val battleId: Long): Thunk<Unit>({ store ->
        store.dispatch(EnterToBattleApply(battleId))
        increaseCounterBattles()
    })

    data class EnterToBattleApply(val battleId: Long): Action

    object Cancel: Action

    object Cancelled: Action

    object StartLoadingBattle: Action

    /**
     * Dispatches Cancelled so both progress flags are cleared before the localized timeout notice
     * is added.
     */
    object Timeout: Thunk<Unit>({ store ->
        store.dispatch(Cancelled)
        store.dispatch(NotificationActions.AddNotification(
            Notification(
                text = localeService.getText(MatchmakingNotificationLocalized.TIMEOUT_MESSAGE)
            )
        ))
    })

    /**
     * Falls back to 0 when the key has never been stored.
     */
    fun getCounterBattles() = localStorage.accountsStorage.getInt(COUNTER_BATTLES, 0)

    /**
     * Reads and then writes, so a counter at 0 becomes 1 after the first battle.
     */
    internal fun increaseCounterBattles() {
        val counter = getCounterBattles()
        localStorage.accountsStorage.putInt(COUNTER_BATTLES, counter + 1)
    }

    /**
     * Actions with no matching branch return the same state instance unchanged.
     */
    fun reduce(action: Any, matchmaking: MatchmakingState): MatchmakingState =
        when (action) {
            is Configure -> matchmaking.copy(
                matchmakingModeRanks = action.modes,
                disabledModes = action.disabledModes,
                holidayEnabled = action.holidayEnabled,
                holidayTitle = action.holidayTitle,
                holidayIcon = action.holidayIcon,
                holidayDescription = action.holidayDescription,
                maxUsersInGroup = action.maxUsersInGroup,
                groupsInEventMode = action.groupsInEventMode
            )
            is SelectMatchmakingMode -> matchmaking.copy(selectedMatchmakingMode = action.matchmakingMode)
            is Registered -> matchmaking.copy(matchmakingAndLoadingBattleInProgress = true)
            is EnterToBattleApply -> matchmaking.copy(matchmakingAndLoadingBattleInProgress = false, startLoadingBattle = false)
            is Cancelled -> matchmaking.copy(matchmakingAndLoadingBattleInProgress = false, startLoadingBattle = false)
            is StartLoadingBattle -> matchmaking.copy(startLoadingBattle = true)
            else -> matchmaking
        }
}
