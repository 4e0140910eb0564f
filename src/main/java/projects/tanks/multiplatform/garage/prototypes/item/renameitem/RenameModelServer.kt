/*
 * Sends a rename request for the current object. rename encodes the new nickname into the shared
 * buffer, wraps it in a SpaceCommand carrying the object id and the rename method id, and sends it
 * through that object's space.
 */
package projects.tanks.multiplatform.garage.prototypes.item.renameitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class RenameModelServer(model: IModel) {
    private val protocol : IProtocol by ServiceDelegate()
    var model: IModel = model
    var protocolBuffer : ProtocolBuffer = Model.Companion.modelProtocolBuffer
    
    
    
    /**
     * Resolved when the server object is built, so the protocol service is reached at construction
     * time.
     */
    var _rename_newNickNameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    
    
    val _renameId = 7163232624323099644L
    
    
    
    fun rename(newNickName: String) {
        _rename_newNickNameCodec.encode(protocolBuffer, newNickName)
        // Model.Companion.currentObject must be set when rename is called, because it supplies
        // both the target id and the space.
        val command = SpaceCommand(Model.Companion.currentObject.id, _renameId, protocolBuffer)
        val space = Model.Companion.currentObject.space
        // flip readies the written bytes for sending.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // The buffer is shared, so it is cleared after each send to leave it empty for the next
        // command.
        protocolBuffer.clear()
    }
    
}
