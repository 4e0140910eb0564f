/*
 * Favorite-item model that takes a Redux state gateway but does not use it itself: its post-load
 * and unload callbacks are empty, so it neither subscribes to nor dispatches any action.
 */
package tanks.client.lobby.models.garage.favorite

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteModelBase
import tanks.client.lobby.redux.TOState

class UserItemFavoriteModel(
        val gateway: ReduxToModelGateway<TOState>
) : UserItemFavoriteModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    override fun objectLoadedPost() {
    }

    override fun objectUnloaded() {
    }
}
