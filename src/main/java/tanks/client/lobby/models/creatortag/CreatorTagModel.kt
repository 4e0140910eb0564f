/*
 * Connects a creator-tag object's server side to the Redux store. On load it copies the attached
 * tag from the init parameters into state. It then routes set and reset actions from the UI back
 * to the server.
 */
package tanks.client.lobby.models.creatortag

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.creatortag.CreatorTagModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.creatortag.CreatorTagActions

class CreatorTagModel(
    val gateway: ReduxToModelGateway<TOState>
) : CreatorTagModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // With no init parameters, no tag is dispatched, but the subscriptions below are still
        // registered.
        initParamOrNull?.let {
            gateway.dispatch(CreatorTagActions.SetAttachedCreatorTag(it.creatorTag))
        }

        // The subscription is keyed on this model. Each action class listed forwards its payload
        // as one server call.
        gateway.subscribe(this) {
            it.add(CreatorTagActions.SetCreatorTag::class) { action ->
                server.setCreatorTag(action.creatorTag)
            }
            it.add(CreatorTagActions.ResetCreatorTag::class) {
                server.resetCreatorTag()
            }
        }
    }

}
