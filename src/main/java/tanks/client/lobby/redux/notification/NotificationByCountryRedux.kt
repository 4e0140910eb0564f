/*
 * Top-level shortcut to the helper's shop check, with a no-op close action.
 */
package tanks.client.lobby.redux.notification

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState

fun disableShopByCountry(store: Store<TOState>) = NotificationByCountryHelpers.disableShopByCountry(store)
