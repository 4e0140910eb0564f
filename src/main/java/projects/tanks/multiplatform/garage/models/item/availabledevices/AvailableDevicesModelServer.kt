/*
 * Builds a request that has no arguments and sends it for the current object through that object's
 * space.
 */
package projects.tanks.multiplatform.garage.models.item.availabledevices

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AvailableDevicesModelServer(model: IModel) {

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    val _loadAvailableDevicesId : Long = 7806260029063678398

    var model: IModel = model

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    // Sends the request through the command sender of the current object's space
    fun loadAvailableDevices() {
        // Both the target id and the space come from Model.currentObject, so it must be set to the
        // object whose devices are wanted.
        val command = SpaceCommand(Model.currentObject.id, _loadAvailableDevicesId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send resets the buffer taken from Model.modelProtocolBuffer for the
        // next command.
        protocolBuffer.clear()
    }
}
