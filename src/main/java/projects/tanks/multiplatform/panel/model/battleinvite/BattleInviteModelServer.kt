/*
 * Sends this model's outgoing calls. Each method encodes its arguments into the shared
 * Model.modelProtocolBuffer. It then wraps the buffer in a SpaceCommand addressed to the current
 * object with the method id, flips the buffer, hands the command to that object's space command
 * sender and clears the buffer. Because every call writes to one shared buffer, one call must
 * finish before the next starts.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class BattleInviteModelServer (
    private var model: IModel
) {

    /**
     * The codec fields below are initialized from this at construction, so the protocol service
     * must be available when the server is created.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * The method id placed in each outgoing command.
     */
    val _acceptId: Long = 7727342312302680159L

    val _inviteId: Long = 7727342312062918238L

    val _rejectId: Long = 7727342311813929416L


    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _accept_senderCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    private var _invite_receiverCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    private var _invite_battleIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    private var _reject_senderCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))



    fun accept( sender: Long) {

        _accept_senderCodec.encode(protocolBuffer, sender)

        // Model.currentObject is read at call time, so the command goes to whichever object is
        // current then.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id,
                                                     _acceptId,
                                                     protocolBuffer)

        val space: ISpace = Model.currentObject.space
        // The flip comes after encoding and before sending; the command was built earlier but is
        // only sent after the flip.
        protocolBuffer.flip()
        
        space.commandSender.sendCommand(command)
        // Clearing after the send means the next call starts encoding into a cleared buffer rather
        // than after leftover bytes.
        protocolBuffer.clear()

    }

    fun invite( receiver: Long, battleId: Long) {

        // Writing receiver before battleId fixes the byte layout of the invite command.
        _invite_receiverCodec.encode(protocolBuffer, receiver)
        
        _invite_battleIdCodec.encode(protocolBuffer, battleId)

        val command: SpaceCommand = SpaceCommand(Model.currentObject.id,
                                                     _inviteId,
                                                     protocolBuffer)

        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()

    }

    /**
     * Follows the same encode, flip, send and clear sequence as accept, using _rejectId.
     */
    fun reject( sender: Long) {

        _reject_senderCodec.encode(protocolBuffer, sender)

        val command: SpaceCommand = SpaceCommand(Model.currentObject.id,
                                                     _rejectId,
                                                     protocolBuffer)

        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()

    }

}
