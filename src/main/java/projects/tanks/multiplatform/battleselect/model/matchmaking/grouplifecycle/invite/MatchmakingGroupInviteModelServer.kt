/*
 * Sends group invitation requests from the client: inviting a receiver, and accepting or rejecting
 * an invitation from a sender. Each method encodes one Long into the buffer from
 * Model.modelProtocolBuffer and wraps it in a SpaceCommand for Model.currentObject with that
 * method's id. It then flips the buffer, sends the command through the object's space and clears
 * the buffer.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.invite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class MatchmakingGroupInviteModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()
    val _acceptId: Long = 1853801329801512887
    val _rejectId: Long = 1853801329312762144
    val _sendInviteId: Long = 586684793593225358
    var model: IModel = model
    /**
     * Taken once at construction and reused by every call, so the clear after each send is what
     * keeps one request's bytes out of the next.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _accept_senderIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
    var _reject_senderIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
    var _sendInvite_receiverCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))

    /**
     * Encoding comes first so the sender's id is already in the buffer when the command is built
     * around it and flipped; reject and sendInvite follow the same order.
     */
    fun accept(senderId: Long) {
        _accept_senderIdCodec.encode(protocolBuffer, senderId)
        val command = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    fun reject(senderId: Long) {
        _reject_senderIdCodec.encode(protocolBuffer, senderId)
        val command = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    fun sendInvite(receiver: Long) {
        _sendInvite_receiverCodec.encode(protocolBuffer, receiver)
        val command = SpaceCommand(Model.currentObject.id, _sendInviteId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
