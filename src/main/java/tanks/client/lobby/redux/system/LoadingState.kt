/*
 * Immutable loading state; the resource count starts at zero.
 */
package tanks.client.lobby.redux.system

data class LoadingState(val loadingResourceCount: Int = 0)
