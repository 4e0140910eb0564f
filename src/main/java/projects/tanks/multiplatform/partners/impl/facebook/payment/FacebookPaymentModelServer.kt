/*
 * Sends the getPaymentTransaction request for the current object, encoding the shop item id into
 * the shared protocol buffer.
 */
package projects.tanks.multiplatform.partners.impl.facebook.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class FacebookPaymentModelServer(var model:IModel)  {
    private val protocol by ServiceDelegate(IProtocol::class)
    val _getPaymentTransactionId = 3180887711435997323L
    var protocolBuffer = Model.modelProtocolBuffer
    var _getPaymentTransaction_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun getPaymentTransaction(shopItemId:Long)  {
        _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        // Both the id and the space come from Model.currentObject, which must be set when this
        // method is called.
        val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped before sending so the encoded bytes can be read, then cleared
        // afterwards so the next call starts with an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
