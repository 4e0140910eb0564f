/*
 * Sends the Qiwi model's getPaymentUrl call. The two codecs are looked up once at construction.
 * Each call encodes shopItemId and then phone into the buffer, wraps it in a SpaceCommand
 * addressed to Model.currentObject, and sends it through that object's space, so a current object
 * must be set.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class QiwiPaymentModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _getPaymentUrlId = 648915762697512232L
    var protocolBuffer = Model.getModelProtocolBuffer()

    var _getPaymentUrl_shopItemIdCodec: ICodec
    var _getPaymentUrl_phoneCodec: ICodec

    init {
        _getPaymentUrl_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _getPaymentUrl_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun getPaymentUrl(shopItemId: Long, phone: String) {
        // The encoding order fixes the byte layout of the call, so these two lines must keep their
        // order.
        _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        _getPaymentUrl_phoneCodec.encode(protocolBuffer, phone)
        val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped between encoding and sending and cleared after sending, because
        // this same buffer is reused by every call on this instance.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
