/*
 * Maps each of six count actions to one SuppliesState field and returns a copy with only that
 * field replaced.
 */
package tanks.client.lobby.redux.battle.controls

fun suppliesReducer(action: Any, state: SuppliesState): SuppliesState {
        // Shadows the parameter so each branch can reassign it. Unmatched actions, UseSupply among
        // them, fall through and return the original instance.
        var state = state

        // Example: firstAidCount 3 with SetFirstAidCount(5) yields a copy with firstAidCount 5 and
        // other counts untouched.
        if (action is SetFirstAidCount) {
                state = state.copy(
                        firstAidCount = action.count
                )
        } else if (action is SetDoubleArmorCount) {
                state = state.copy(
                        doubleArmor = action.count
                )
        } else if (action is SetDoubleDamageCount) {
                state = state.copy(
                        doubleDamage = action.count
                )
        } else if (action is SetNitroCount) {
                state = state.copy(
                        nitroCount = action.count
                )
        } else if (action is SetMinesCount) {
                state = state.copy(
                        minesCount = action.count
                )
        } else if (action is SetNuclearRechargeCount) {
                state = state.copy(
                        nuclearRechargeCount = action.count
                )
        }

        return state
}
