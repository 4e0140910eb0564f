/*
 * Sends the get-payment-transaction request for the current object. The shop item id is encoded
 * into the protocol buffer and wrapped in a SpaceCommand with this method's id. The command then
 * goes out through the command sender of the object's space.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class OdnoklassnikiPaymentModelServer(
    public var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _getPaymentTransactionId: Long = 4367148856118005349L

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    internal var _getPaymentTransaction_shopItemIdCodec: ICodec =
            protocol.getCodec(TypeCodecInfo(Long::class,  false))

    public fun getPaymentTransaction(shopItemId: Long) {
        _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped after the command is built but before sending, so the encoded id
        // can be read from it. It is cleared after sending so the next request starts from an
        // empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
