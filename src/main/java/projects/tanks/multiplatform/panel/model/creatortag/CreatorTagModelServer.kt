/*
 * Sends the two creator-tag calls for whichever object Model.currentObject points to at call time.
 * Each method writes its arguments into the shared Model.modelProtocolBuffer, wraps the buffer in
 * a SpaceCommand with that method's id, flips it, passes the command to the object's space command
 * sender, and clears the buffer afterwards.
 */
package projects.tanks.multiplatform.panel.model.creatortag

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class CreatorTagModelServer(var model : IModel)  {
    private val protocol : IProtocol by ServiceDelegate()

    val _resetCreatorTagId : Long = 8474842154466361244L
    val _setCreatorTagId : Long = 2906745836524588681L
    var protocolBuffer :  ProtocolBuffer = Model.modelProtocolBuffer
    var _setCreatorTag_tagCodec : ICodec  = protocol.getCodec(TypeCodecInfo(String::class, false))

    /**
     * Writes no arguments, so the command carries only the object id and _resetCreatorTagId.
     */
    fun resetCreatorTag() {
        val command = SpaceCommand(Model.currentObject.id, _resetCreatorTagId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipping turns the written bytes into the readable region before sending, and clearing
        // afterwards empties the buffer, which CreatorTagsModelServer also references, before the
        // next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun setCreatorTag(tag : String) {

        // The tag must be encoded before flipping, or the command would be sent without it.
        _setCreatorTag_tagCodec.encode(protocolBuffer, tag)
        val command = SpaceCommand(Model.currentObject.id, _setCreatorTagId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
