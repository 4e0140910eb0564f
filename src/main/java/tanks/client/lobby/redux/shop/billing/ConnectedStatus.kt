/*
 * Billing connection states: not yet connected, connected, or unavailable.
 */
package tanks.client.lobby.redux.shop.billing

enum class ConnectedStatus {
    NOT_CONNECTED, CONNECTED, UNAVAILABLE
}
