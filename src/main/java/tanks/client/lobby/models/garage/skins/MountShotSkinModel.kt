/*
 * Sends a shot-skin mount request to the server whenever Redux dispatches GarageShotSkinMount. The
 * subscription opens on object load and is removed on unload, so requests are sent only while the
 * object is loaded.
 */
package tanks.client.lobby.models.garage.skins

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.skins.MountShotSkinModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageShotSkinMount

class MountShotSkinModel(
        val gateway: ReduxToModelGateway<TOState>
) : MountShotSkinModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            add(GarageShotSkinMount::class) { garageSkinMount ->
                val skinObject = Model.currentObject.space.getObject(garageSkinMount.skin.id)
                if(skinObject != null) {
                    server.mountSkin(skinObject)
                }
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }
}
