/*
 * Sends recharge requests from the client to the server for the model's current object. The int
 * codec is resolved once at construction. Each call encodes the client time into a shared protocol
 * buffer, then sends a SpaceCommand through the current object's space.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class NuclearRechargeModelServer(model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    val _rechargeId : Long = 3530877082431251256

    var model : IModel

    var protocolBuffer : ProtocolBuffer

    var _recharge_clientTimeCodec : ICodec

    init {
        this.model = model
        // This buffer is shared through Model, so a recharge call must not overlap with other code
        // writing to it.
        protocolBuffer = Model.modelProtocolBuffer
        _recharge_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class , false))
    }

    /**
     * Requires Model.currentObject to be set, because the command's object id and its space both
     * come from it.
     */
    fun recharge(clientTime : Int) {
        _recharge_clientTimeCodec.encode(protocolBuffer, (clientTime))
        val command : SpaceCommand = SpaceCommand((Model.currentObject.id), _rechargeId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender reads the bytes just
        // encoded. The command holds the same buffer, so flipping after building the command still
        // takes effect before sending.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing resets the shared buffer so the next call starts writing from empty.
        protocolBuffer.clear()
    }

}
