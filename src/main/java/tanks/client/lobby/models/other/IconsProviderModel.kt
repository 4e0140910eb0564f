/*
 * Forwards the icon set from this model's init parameters into the Redux state once the owning
 * object has loaded, so lobby code can read the icons from state.
 */
package tanks.client.lobby.models.other

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.icons.IconsProviderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.icons.IconsActions

class IconsProviderModel(val gateway: ReduxToModelGateway<TOState>): IconsProviderModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(IconsActions.SetIcons(initParam.icons))
    }
}
