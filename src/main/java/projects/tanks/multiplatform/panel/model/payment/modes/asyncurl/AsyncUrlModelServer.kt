/*
 * Asks for a payment URL for a shop item. getUrl encodes the IGameObject into protocolBuffer and
 * sends it as a SpaceCommand carrying Model.currentObject's id and _getUrlId through that object's
 * space. The buffer is flipped before the send and cleared after it.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.asyncurl

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class AsyncUrlModelServer(private var model: IModel) {

    private var protocolBuffer = Model.modelProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _getUrlId = 4655104222383612536L

    private var _getUrl_shopItemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false)) 

    fun getUrl(shopItem: IGameObject) {
        _getUrl_shopItemCodec.encode(protocolBuffer, shopItem)
        val command = SpaceCommand(Model.currentObject.id, _getUrlId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipping after encoding lets the sender read the encoded item. Clearing readies the
        // buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
