/*
 * Handles lobby navigation in the redux store. Thunks such as GoTo, GoBack and ReturnToBattle read
 * the store state and dispatch plain actions. The reduce function then folds those actions into
 * the Screen state. GoTo passes through goTo, which may drop shop screens before it dispatches
 * GoToInternal. The back stack holds screens that were current before, with the most recent last,
 * and goBack takes entries off it.
 */
package tanks.client.lobby.redux.navigation

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.notification.disableShopByCountry

object NavigationActions {

    private fun goTo(store: Store<TOState>, screen: ScreenId, history: Boolean) {
        // Shop screens are skipped with no state change when disableShopByCountry returns true.
        if (screen is NavigationRoot.Shop && disableShopByCountry(store)) {
            return
        }
        else {
            store.dispatch(GoToInternal(screen, history))
        }
    }

    fun Store<TOState>.goto(screen: ScreenId, history: Boolean = true) {
        this.dispatch(GoTo(screen, history))
    }

    fun goBack(store: Store<TOState>) {
        val state = store.state
        val screen = state.screen
        if (screen.enableBack) {
            // The last element is the most recently left screen, because goTo appends current to
            // the end.
            val screenId = screen.screenStack.lastOrNull()
            // Backing onto a Battle entry while still in battle rebuilds the battle view through
            // ReturnToBattle instead of a plain pop.
            val battleIsInForeground = state.battleStatistics.inBattle() && screenId is NavigationRoot.Battle
            if (battleIsInForeground) {
                store.dispatch(ReturnToBattle)
            } else if (screenId == null) {
                // With an empty stack, back only does something on Lobby.Home.
                if (screen.current is NavigationRoot.Lobby.Home) {
                    store.dispatch(GoBackOnHomeScreen)
                }
            } else {
                // History is false so the screen being left is not pushed. Then the target entry
                // is popped. With stack [A, B] and current C, the result is current B and stack
                // [A].
                store.dispatch(GoTo(screenId, false))
                store.dispatch(RemoveLastScreenId)
            }
        }
    }

    data class GoTo(
            val screen: ScreenId,
            val history: Boolean = true
    ) : Thunk<Unit>({ store -> goTo(store, screen, history) })

    // Dispatches the package-level GoBack action, not this thunk itself.
    object GoBack : Thunk<Unit>({ store -> store.dispatch(tanks.client.lobby.redux.navigation.GoBack) })
    object GoBackOnHomeScreen : Action

    data class SetForeground(val foreground: Boolean) : Action

    data class GoToInternal(
        val screen: ScreenId,
        val history: Boolean = true
    ) : Action {
        override fun toString(): String {
            return "${screen::class.simpleName} $screen"
        }
    }

    object ResetBackStack : Action

    class CleanNavigationHistory(
        val filter: (id: ScreenId) -> Boolean
    ) : Action

    object EnableBack : Action
    object DisableBack : Action
    object RemoveLastScreenId : Action

    /**
     * Clears the stack before showing Battle, so back is disabled with nothing left to return to.
     */
    object ReturnToBattle : Thunk<Unit>({ store ->
        store.dispatch(ResetBackStack)
        store.dispatch(GoTo(NavigationRoot.Battle(), false))
        store.dispatch(DisableBack)
        store.dispatch(BattleStatisticsAction.ReturnToBattle)
    })

    object WentToHomeScreen : Action

    /**
     * Actions not listed here, including the thunks, return the screen unchanged.
     */
    fun reduce(action: Any, screen: Screen) = when (action) {
        is SetForeground -> screen.copy(foreground = action.foreground)

        is ResetBackStack -> screen.copy(screenStack = emptyList())

        is GoToInternal -> screen.goTo(action)

        is CleanNavigationHistory -> screen.copy(screenStack = screen.screenStack.filter(action.filter))

        is EnableBack -> screen.copy(enableBack = true)

        is DisableBack -> screen.copy(enableBack = false)

        is RemoveLastScreenId -> screen.copy(screenStack = screen.screenStack.dropLast(1))

        else -> screen
    }

    private fun Screen.goTo(action: GoToInternal) = if (action.history) {
        // With stack [A], current B and a move to C, the result is stack [A, B] and current C.
        copy(screenStack = screenStack + current, current = action.screen)
    } else {
        copy(current = action.screen)
    }

}
