/*
 * Sends group lifecycle requests for Model.currentObject to the server: creating a group, leaving
 * it, and removing a user. Each request wraps the buffer from Model.modelProtocolBuffer in a
 * SpaceCommand carrying the object's id and the request's id. It then flips the buffer, sends the
 * command through the object's space and clears the buffer.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class MatchmakingGroupLifecycleModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()
    val _createGroupId: Long = 2082889506762397856
    val _leaveGroupId: Long = 4827413290479842837
    val _removeUserId: Long = 4827254328294494638
    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _removeUser_userCodec: ICodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))

    /**
     * Encodes no arguments, so the buffer is flipped with nothing written and the command carries
     * only the two ids; leaveGroup works the same way.
     */
    fun createGroup() {
        val command = SpaceCommand(Model.currentObject.id, _createGroupId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    fun leaveGroup() {
        val command = SpaceCommand(Model.currentObject.id, _leaveGroupId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    fun removeUser(user: Long) {
        // The user id is written before the flip, so it is the only payload of this request.
        _removeUser_userCodec.encode(protocolBuffer, user)
        val command = SpaceCommand(Model.currentObject.id, _removeUserId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
