/*
 * When the object loads, copies its list of creator tags from the init parameters into the store;
 * without init parameters nothing is dispatched.
 */
package tanks.client.lobby.models.creatortag

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.creatortag.CreatorTagsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.creatortag.CreatorTagActions

class CreatorTagsModel(val gateway: ReduxToModelGateway<TOState>) : CreatorTagsModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        initParamOrNull?.let {
            gateway.dispatch(CreatorTagActions.SetCreatorTags(it.creatorTags))
        }
    }

}
