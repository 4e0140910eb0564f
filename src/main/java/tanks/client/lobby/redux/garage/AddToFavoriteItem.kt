/*
 * Redux action carrying only the id of the item to add to favorites.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

internal data class AddToFavoriteItem(val itemId: Long) : Action
