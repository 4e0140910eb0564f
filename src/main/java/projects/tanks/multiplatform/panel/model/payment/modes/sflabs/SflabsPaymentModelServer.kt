/*
 * Sends the Sflabs model's phoneNumberEntered call. Each call writes phone and then shopItemId,
 * the reverse of the order that Qiwi's getPaymentUrl uses. It wraps the buffer in a SpaceCommand
 * for Model.currentObject and sends it through that object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sflabs

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class SflabsPaymentModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _phoneNumberEnteredId = 6026795854239718663L
    var protocolBuffer = Model.getModelProtocolBuffer()

    var _phoneNumberEntered_phoneCodec: ICodec
    var _phoneNumberEntered_shopItemIdCodec: ICodec

    init {
        _phoneNumberEntered_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _phoneNumberEntered_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    fun phoneNumberEntered(phone: String, shopItemId: Long) {
        // The encoding order fixes the byte layout, so phone must stay ahead of shopItemId.
        _phoneNumberEntered_phoneCodec.encode(protocolBuffer, phone)
        _phoneNumberEntered_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _phoneNumberEnteredId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped between encoding and sending and cleared after sending, since
        // every call on this instance reuses the same buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
