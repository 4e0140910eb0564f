/*
 * Sends the fit call for the object currently in Model.currentObject. fit wraps the shared
 * protocol buffer in a space command addressed by that object's id and _fitId, then sends it
 * through that object's space.
 */
package projects.tanks.multiplatform.garage.models.item.fitting

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemFittingModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    val _fitId: Long = 4428603232159847900
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


    fun fit() {
        val command = SpaceCommand(Model.currentObject.id, _fitId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after sending empties the buffer that Model.modelProtocolBuffer shares, ready
        // for the next call.
        protocolBuffer.clear()
    }

}
