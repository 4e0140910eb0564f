/*
 * Sends add-to-favorite and remove-from-favorite requests for the current object. Each call
 * encodes the item into the shared buffer and wraps it in a SpaceCommand tagged with the object's
 * id and a method id. It then sends the command through that object's space and clears the buffer
 * for the next call.
 */
package projects.tanks.multiplatform.garage.models.user.favorite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UserItemFavoriteModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _addToFavoriteId: Long = 9197815964639947338
    val _removeFromFavoriteId: Long = 2777103555704468408

    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    var _addToFavorite_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _removeFromFavorite_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    fun addToFavorite(item: IGameObject) {
        _addToFavorite_itemCodec.encode(protocolBuffer, item)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addToFavoriteId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender sees the encoded
        // item from its start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the shared buffer; without this, the next encode would append after the old data.
        protocolBuffer.clear()
    }

    fun removeFromFavorite(item: IGameObject) {
        _removeFromFavorite_itemCodec.encode(protocolBuffer, item)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeFromFavoriteId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Same flip-send-clear order as addToFavorite, for the same reasons.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
