/*
 * Sends the premiumEnded call from the client to the server for Model.currentObject, which must be
 * set when the call is made. The SpaceCommand is written through the shared
 * Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class PremiumNotifierModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    fun premiumEnded() {
        val command = SpaceCommand(Model.currentObject!!.id, _premiumEndedId, protocolBuffer)
        val space = Model.currentObject!!.space
        // The shared buffer is flipped for reading before it is sent, then cleared, so the next
        // command starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _premiumEndedId: Long  = 4685032941451085293

}
