/*
 * Defines the actions for the in-battle statistics view and a reducer that turns each action into
 * a new copy of BattleStatistics. Plain actions go straight to reduce. The two owner thunks read
 * the current user id from the store and dispatch SetFlagTaken only when it matches, so the flag
 * flag tracks the local player alone. Init and StartRound both clear the score map. StartRound
 * also empties the control-point list, so SetControlPoints must come before UpdateControlPoint can
 * change anything. Actions that reduce does not match return the state unchanged.
 */
package tanks.client.lobby.redux.battle.statistics

import com.minofen.redux.Action
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions

object BattleStatisticsAction {

    /**
     * Reducing this replaces only this team's entry in the score map. For example, {RED=3} with
     * UpdateScore(RED, 5) becomes {RED=5}, and other teams are kept.
     */
    data class UpdateScore(val team: BattleTeam, val score: Int) : Action

    data class SetBattleMode(val mode: BattleMode) : Action

    /**
     * Both lists are stored as given, and reduce does not check that their lengths match.
     */
    data class SetControlPoints(val state: List<ControlPointState>, val names: List<String>) : Action

    /**
     * pointId is used as an index into controlPointsState.
     */
    data class UpdateControlPoint(val pointId: Int, val state: ControlPointState) : Action

    object ResetControlPoints : Action

    object FinishRound : Action

    data class SetRemainingTime(val time: Int) : Action

    /**
     * The thunk compares the owner with the logged-in user, so another player taking the flag or
     * ball dispatches nothing.
     */
    data class SetFlagOrBallOwner(val ownerUserId: Long) : Thunk<Unit>({ store ->
        if (store.state.user.id == ownerUserId) {
            store.dispatch(SetFlagTaken(true))
        }
    })

    data class ResetFlagOrBallOwner(val ownerUserId: Long) : Thunk<Unit>({ store ->
        if (store.state.user.id == ownerUserId) {
            store.dispatch(SetFlagTaken(false))
        }
    })

    data class SetFlagTaken(val taken: Boolean) : Action

    data class ExitFromBattle(val isBattleFinish: Boolean) : Action

    data class Init(val remainingTime: Int, val battleName: String, val scoreLimit: Int, val isParkourMode: Boolean) : Action

    object ReturnToBattle : Action

    object ShowBattleStat : Action

    object HideBattleStat : Action

    object StartRound : Action

    object ToggleBattleMenu : Action

    object HideBattleMenu : Action

    data class InitBattleModeWithLevels(val levelsCount: Int) : Action

    /**
     * The action is typed Any so that navigation actions such as WentToHomeScreen, which clears
     * mode, can also be handled here.
     */
    fun reduce(action: Any, state: BattleStatistics): BattleStatistics = when (action) {
        is Init -> state.copy(
            mapName = action.battleName,
            scoreLimit = action.scoreLimit,
            remainingTimeInSec = action.remainingTime,
            menuVisible = false,
            score = emptyMap(),
            isParkourMode = action.isParkourMode
        )
        is SetBattleMode -> state.copy(
            mode = action.mode
        )
        is UpdateScore -> state.copy(score = state.score + (action.team to action.score))
        is SetControlPoints -> state.copy(controlPointsName = action.names, controlPointsState = action.state)
        is UpdateControlPoint -> if (action.pointId < state.controlPointsState.size) {
            // The list is copied before it is changed, so the previous state's list stays
            // untouched. For example, with three points and pointId 1, only the middle entry is
            // replaced.
            val newState = ArrayList(state.controlPointsState)
            newState[action.pointId] = action.state
            state.copy(controlPointsState = newState)
        } else {
            // Ids past the end of the list are dropped here, and that includes every id after
            // StartRound has emptied the list.
            state
        }
        is ResetControlPoints -> state.copy(controlPointsState = Array(state.controlPointsState.size) { ControlPointState.NEUTRAL }.toList())
        is FinishRound -> state.copy(roundStarted = false, menuVisible = false)
        // An open menu is closed when the statistics are shown for the first time
        is ShowBattleStat -> state.copy(statVisible = true, menuVisible = if (state.menuVisible && !state.statVisible) false else state.menuVisible)
        is HideBattleStat -> state.copy(statVisible = false)
        is StartRound -> state.copy(roundStarted = true, score = emptyMap(), controlPointsState = emptyList(), flagTaken = false, statVisible = false, menuVisible = false)
        is HideBattleMenu -> state.copy(menuVisible = false)
        is ToggleBattleMenu -> state.copy(menuVisible = !state.menuVisible)
        is SetRemainingTime -> state.copy(remainingTimeInSec = action.time)
        is SetFlagTaken -> state.copy(flagTaken = action.taken)
        is NavigationActions.WentToHomeScreen -> state.copy(mode = null)
        is InitBattleModeWithLevels -> state.copy(gameModeLevelsCount = action.levelsCount)
        else -> state
    }
}
