/*
 * Sends the showed call of a video-ads upgrade model to the server. It encodes the item into the
 * buffer shared through Model, wraps it in a command addressed to the current object, and sends
 * that command through the object's space.
 */
package projects.tanks.multiplatform.garage.models.item.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class VideoAdsItemUpgradeModelServer constructor(
        var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _showedId: Long = 668049125300217189L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    var _showed_itemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    /**
     * The order matters. flip makes the written bytes readable before the send, and clear
     * afterwards resets the shared buffer so the next call does not start with leftover data.
     */
    fun showed(item: IGameObject) {
        _showed_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _showedId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
