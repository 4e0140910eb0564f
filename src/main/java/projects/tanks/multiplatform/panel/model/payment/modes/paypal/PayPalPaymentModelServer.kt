/*
 * Sends PayPal's getPaymentUrl call. The shop item id is encoded as a Long into the buffer field,
 * wrapped in a SpaceCommand addressed to Model.currentObject with this method id, and handed to
 * that object's space command sender.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paypal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class PayPalPaymentModelServer(private var model: IModel) {


    private val protocol by ServiceDelegate(IProtocol::class)
    val _getPaymentUrlId = 4771484385096522600L
    private var protocolBuffer = Model.getModelProtocolBuffer()
    private var _getPaymentUrl_shopItemIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun getPaymentUrl(shopItemId: Long){
        _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(
            Model.currentObject.id,
            _getPaymentUrlId, protocolBuffer
        )
        val space = Model.currentObject.space
        // flip runs after the command is built but before sending, so the command's buffer holds
        // readable bytes. The clear that follows resets the buffer for reuse.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
