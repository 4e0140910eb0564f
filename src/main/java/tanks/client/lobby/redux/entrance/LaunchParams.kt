/*
 * Compile-time constant key names for launch parameters.
 */
package tanks.client.lobby.redux.entrance

object LaunchParams {
    const val PARTNER_ID = "partnerId";
    const val FAILED_REDIRECT_URL = "failed-redirect-url";
}
