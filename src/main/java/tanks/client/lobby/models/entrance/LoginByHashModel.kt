/*
 * Connects hash-based login between the redux store and the server: while the object is loaded,
 * two login actions are forwarded with their hash to the matching server call. The server then
 * reports failure, or sends a hash that is written to EntranceHashStorage.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.loginbyhash.LoginByHashModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.ShowEntranceScreen
import tanks.client.lobby.redux.partners.SetSocialNetworkId

class LoginByHashModel(
    val gateway: ReduxToModelGateway<TOState>
) : LoginByHashModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // Only actions dispatched after objectLoaded reach the server, and objectUnloaded detaches
        // the same listener.
        gateway.subscribe(this) {
            add(LoginByPasswordAction.LoginViaHash::class) { server.loginByHash(it.hash) }
            add(LoginByPasswordAction.LoginViaSingleHash::class) { server.loginBySingleUseHash(it.hash) }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    /**
     * Besides returning to the entrance screen, the stored hash is deleted and the current uid's
     * social network id is reset to null.
     */
    override fun loginByHashFailed() {
        gateway.dispatch(ShowEntranceScreen())
        EntranceHashStorage.deleteEntranceHash()
        gateway.dispatch(
            SetSocialNetworkId(
                gateway.store.state.user.uid,
                null
            )
        )
    }

    /**
     * Unlike the reusable-hash failure, the stored hash and social network id are left as they
     * are.
     */
    override fun loginBySingleUseHashFailed() {
        gateway.dispatch(ShowEntranceScreen())
    }

    /**
     * This and rememberUsersHash write the same storage slot, so whichever is called last wins.
     */
    override fun rememberAccount(hash: String) = EntranceHashStorage.setEntranceHash(hash)

    override fun rememberUsersHash(hash: String) = EntranceHashStorage.setEntranceHash(hash)

    override fun remember2FaHash(hash: String) {}

}
