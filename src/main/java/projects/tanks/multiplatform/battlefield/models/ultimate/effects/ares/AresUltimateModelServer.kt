/*
 * Sends a shot command for the current object. The codecs are looked up once, at construction.
 * shotCommand writes the client time and then the direction into the model protocol buffer, wraps
 * it in a SpaceCommand and sends it through the current object's space.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AresUltimateModelServer(model : IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _shotCommandId = 8656207098078662791L
    var model: IModel
    /**
     * The same buffer object that Model holds, not a private copy, so each command must be sent
     * and cleared before the next one is written.
     */
    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
    var _shotCommand_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _shotCommand_shotDirectionCodec : ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    init {
        this.model = model
    }

    fun shotCommand(clientTime : Int, shotDirection : Vector3) {
        // The write order, client time then direction, is the layout the receiver must read back
        // in that same order.
        _shotCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _shotCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        val command = SpaceCommand(Model.currentObject.id, _shotCommandId, protocolBuffer)
            val space = Model.currentObject.space
            // The buffer is flipped before sending and cleared afterwards, so the command carries
            // exactly the bytes written above and the next command starts from an empty buffer.
            protocolBuffer.flip()
            space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
