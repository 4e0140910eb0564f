/*
 * Holds whether the rules are initialized and shown, plus their text; UpdateRulesActions.reduce
 * produces each new copy.
 */
package tanks.client.lobby.redux.rules

data class RulesUpdatedState(
    val isInitialized: Boolean = false,
    val visible: Boolean = false,
    val text: String? = null
)
