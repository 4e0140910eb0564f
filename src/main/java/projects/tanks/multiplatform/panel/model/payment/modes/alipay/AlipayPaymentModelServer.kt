/*
 * Sends the client request for an Alipay payment URL for one shop item. getPaymentUrl encodes the
 * item id as a Long into the model protocol buffer and wraps it in a SpaceCommand for the current
 * object. It flips the buffer, sends the command through that object's space and clears the buffer
 * afterwards.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.alipay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AlipayPaymentModelServer(
    private var model: IModel
) {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    //CLIENT

    val _getPaymentUrlId: Long = 8903612219971382184
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
    /**
     * Resolved through the protocol service when this server is constructed.
     */
    private var _getPaymentUrl_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun getPaymentUrl( shopItemId: Long) {
        _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.getCurrentObject().id, _getPaymentUrlId, protocolBuffer)
        val space = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Empties the buffer so the next request starts without this call's bytes.
        protocolBuffer.clear()
    }


}
