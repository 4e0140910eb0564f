/*
 * Turns the server's move command into a reconnect by handing the server number to the current
 * object's IReconnectModel.
 */
package tanks.client.lobby.models.other.reconnect

import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.commons.models.moveusertoclient.MoveUserToServerModelBase

open class MoveUserToServerModel: MoveUserToServerModelBase() {
    override fun move(serverNumber: Int) {
        (Model.currentObject.adapt(IReconnectModel::class) as IReconnectModel).connect(serverNumber)
    }
}
