/*
 * Sends the client's select call for the available-items model. The game-object codec is fetched
 * once at construction. select encodes the item into the shared model buffer, wraps that buffer in
 * a SpaceCommand addressed to the current object, and sends it through that object's space.
 */
package projects.tanks.multiplatform.panel.model.garage.availableitems

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AvailableItemsModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _selectId = 9025760020650156058
    var model: IModel
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _select_itemCodec: ICodec

    init
    {
        this.model = model;
        _select_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
    }

    fun select(item: IGameObject) {
        _select_itemCodec.encode(protocolBuffer, item);
        // The command is addressed to Model.currentObject, so select relies on that object being
        // set when it is called.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _selectId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clears the shared Model.modelProtocolBuffer after sending, so the next encode into it
        // starts empty.
        protocolBuffer.clear()
    }
}
