/*
 * Immutable state holding the last home-screen back press time and the exit request flag.
 */
package tanks.client.lobby.redux.system

data class ApplicationExit(val lastTimeGoBackOnHomeScreen: Long = 0,
                           val isRequestApplicationExit: Boolean = false)
