/*
 * Sends the chassis control command from client to server. The client time, control byte and turn
 * speed number are encoded into the shared Model.modelProtocolBuffer. They are wrapped in a
 * SpaceCommand addressed to Model.currentObject and sent through that object's space, and the
 * buffer is then cleared.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class TrackedChassisModelServer(private var model: IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    val _controlCommandId : Long = 7517284875465811967L
    /**
     * This is the buffer shared through Model.modelProtocolBuffer, so anything already written to
     * it would go out ahead of this command's values.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _controlCommand_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private var _controlCommand_controlCodec : ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    private var _controlCommand_turnSpeedNumberCodec : ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    /**
     * Model.currentObject must be set when this is called, because both the target object id and
     * the space used for sending come from it.
     */
    public fun controlCommand(clientTime : Int , control : Byte , turnSpeedNumber : Byte) : Unit {
        _controlCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _controlCommand_controlCodec.encode(protocolBuffer, control)
        _controlCommand_turnSpeedNumberCodec.encode(protocolBuffer, turnSpeedNumber)
        val command : SpaceCommand = SpaceCommand(Model.currentObject.id,_controlCommandId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        // Flips the buffer from writing to reading so the sender sees the three encoded values, in
        // the order int, byte, byte.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the shared buffer empty for the next command.
        protocolBuffer.clear()
    }
}
