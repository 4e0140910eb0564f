/*
 * Mirrors the profile-block setting between the server and the Redux store. On load it seeds the
 * store from the init parameters and subscribes to ProfileBlock actions, forwarding each isBlock
 * value to the server. On unload it drops the handlers registered under this model.
 */
package tanks.client.lobby.models.profilevisibility

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.profilevisibility.ProfileVisibilityModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.SecuritySettingsActions

class ProfileVisibilityModel(val gateway: ReduxToModelGateway<TOState>) : ProfileVisibilityModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.dispatch(SecuritySettingsActions.SetProfileBlockStatus(initParam.profileBlocked))
        gateway.subscribe(this) {
            add(SecuritySettingsActions.ProfileBlock::class) {
                server.blockProfile(it.isBlock)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
