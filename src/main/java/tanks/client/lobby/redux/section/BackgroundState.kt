/*
 * Background state whose resourceId defaults to 0, the value ResetBackground also sets.
 */
package tanks.client.lobby.redux.section

data class BackgroundState(
        val resourceId: Int = 0
)
