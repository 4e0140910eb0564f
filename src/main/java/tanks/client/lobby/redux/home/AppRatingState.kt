/*
 * Redux state for the rating dialog, hidden with rating 0 by default.
 */
package tanks.client.lobby.redux.home

data class AppRatingState(
    val showAppRatingDialog: Boolean = false,
    val appRating: Int = 0
)
