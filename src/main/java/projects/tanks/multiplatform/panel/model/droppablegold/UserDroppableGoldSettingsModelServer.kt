/*
 * Encodes a Boolean into the buffer from Model.modelProtocolBuffer and sends it as a command for
 * the current object. The Boolean codec is looked up once, in the constructor. Each send writes,
 * flips, sends, then clears, so the buffer is empty again for the next command.
 */
package projects.tanks.multiplatform.panel.model.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Sends the droppable gold settings commands to the server.
 */
class UserDroppableGoldSettingsModelServer {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    val _setShowGoldAuthorId = 1210275661859141853L
    var model : IModel
    var protocolBuffer : ProtocolBuffer
    var _setShowGoldAuthor_showCodec : ICodec

    constructor(model: IModel){
        this.model = model
        // Keeps the buffer from Model.modelProtocolBuffer; FriendsLoaderModelServer takes its
        // buffer from the same place.
        this.protocolBuffer = Model.modelProtocolBuffer
        _setShowGoldAuthor_showCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    fun setShowGoldAuthor(show : Boolean){
        _setShowGoldAuthor_showCodec.encode(protocolBuffer, show)
        // Addresses the command to Model.currentObject, so that object must be set before this
        // call.
        val command = SpaceCommand(Model.currentObject.id, _setShowGoldAuthorId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        // Switches the buffer from writing to reading before sending, so the command carries the
        // encoded value.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Empties the buffer so the next encode does not append to this one.
        protocolBuffer.clear()
    }
}
