/*
 * Country-specific messages, each nullable and null by default, plus a flag that the home-screen
 * dialog was shown.
 */
package tanks.client.lobby.redux.notification

data class NotificationByCountry(
        val disableRegistrationMessage: String? = null,
        val disableShopMessage: String? = null,
        val homeScreenMessage: String? = null,
        val homeScreenDialogShown: Boolean = false

)
