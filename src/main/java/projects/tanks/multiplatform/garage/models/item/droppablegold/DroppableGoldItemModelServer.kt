/*
 * Sends the setShowGoldAuthor call for Model.currentObject to the server. The boolean is written
 * into the buffer taken from Model.modelProtocolBuffer, wrapped in a SpaceCommand with the
 * object's id and _setShowGoldAuthorId, then the buffer is flipped, sent through the object's
 * space and cleared.
 */
package projects.tanks.multiplatform.garage.models.item.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class DroppableGoldItemModelServer (private var model:IModel) {

        private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

        val _setShowGoldAuthorId = 6471895382440866771L
        var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

        /**
         * Boolean codec resolved once at construction and reused for every call.
         */
        var _setShowGoldAuthor_showCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        fun setShowGoldAuthor(show: Boolean){
        _setShowGoldAuthor_showCodec.encode(protocolBuffer, show)
        val command = SpaceCommand(Model.currentObject.id, _setShowGoldAuthorId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flip switches the buffer from writing to reading so the sender sees exactly the encoded
        // bytes.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing resets the shared buffer so the next command starts empty instead of after
        // these bytes.
        protocolBuffer.clear()
        }

}
