/*
 * Sends the garage model's outgoing calls. Each method encodes its arguments into the shared
 * Model.modelProtocolBuffer and wraps that buffer in a SpaceCommand with the current object's id
 * and the method id. It then flips the buffer, sends the command through the current object's
 * space and clears the buffer. Model.currentObject must be set whenever a method is called.
 */
package projects.tanks.multiplatform.garage.models.garage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GarageModelServer (
        var model: IModel
        ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    /**
     * Fetched at construction, after the protocol delegate above is set, since initializers run in
     * declaration order.
     */
    var _itemMounted_itemCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _itemUnmounted_itemCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    val _itemMountedId = 1079642233486876258
    val _itemUnmountedId = 4518511464607698075
    val _readyToReloadId = 2185839955975110192
    public fun itemMounted(item: IGameObject) {
        _itemMounted_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _itemMountedId, protocolBuffer)
        val space = Model.currentObject.space
        // The command already refers to the buffer; it is flipped only after encoding and cleared
        // only after sendCommand returns, leaving the shared buffer empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    public fun itemUnmounted(item: IGameObject) {
        _itemUnmounted_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _itemUnmountedId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    public fun readyToReload() {
        // No arguments, so nothing is encoded before the buffer is flipped and sent.
        val command = SpaceCommand(Model.currentObject.id, _readyToReloadId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
