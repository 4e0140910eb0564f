/*
 * Pure reducer that turns each known battle action into a changed copy of LocalBattleUserState and
 * never modifies the input. An action with no matching branch, such as SuicideRequested, falls
 * through and returns the same instance. Each branch changes only its own field, except
 * SetLocalTankState, which can change two.
 */
package tanks.client.lobby.redux.battle

fun setLocalBattleUserReducer(action: Any, state: LocalBattleUserState): LocalBattleUserState {
    var result = state
    when (action) {
        is SetSuicideEnabled -> result = result.copy(suicideEnabled = action.isEnabled)
        is SetSuicideDelay -> result = result.copy(suicideDelayInMs = action.delayInMs)
        is SetLocalTankState -> {
            // Deactivating the tank also clears suicideInProgress. For example, isActive=false
            // during a running suicide gives false/false, while isActive=true keeps the current
            // suicideInProgress flag.
            result = result.copy(
                suicideInProgress = if (!action.isActive) false else result.suicideInProgress,
                localTankIsActive = action.isActive,
            )
        }

        is SetReArmorDelay -> {
            result = result.copy(reArmorDelayInMs = action.delayInMs)
        }

        is ResetReArmorDelay -> {
            result = result.copy(reArmorDelayInMs = 0)
        }

        is SetReArmorTemporaryDisabled -> {
            result = result.copy(isReArmorTemporaryDisabled = action.isReArmorTemporaryDisabled)
        }

        is SetSuicideInProgress -> {
            result = result.copy(suicideInProgress = action.suicideInProgress)
        }
    }
    return result
}
