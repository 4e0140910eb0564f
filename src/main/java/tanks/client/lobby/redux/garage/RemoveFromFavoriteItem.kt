/*
 * Redux action carrying a single item id to remove from favorites.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class RemoveFromFavoriteItem(val itemId: Long) : Action
