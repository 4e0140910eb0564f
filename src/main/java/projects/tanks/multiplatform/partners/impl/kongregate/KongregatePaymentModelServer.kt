/*
 * Outgoing side of the payment model with one call. getPaymentTransaction writes a Long shop item
 * id into the shared model buffer. It wraps the buffer in a SpaceCommand addressed to the current
 * object's id with a fixed method id, then sends it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class KongregatePaymentModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _getPaymentTransactionId: Long = 5471423191488421117L
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _getPaymentTransaction_shopItemIdCodec: ICodec

    init {
        // The codec is fetched once, during construction, so the protocol service must already be
        // available when this object is created.
        _getPaymentTransaction_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    fun getPaymentTransaction(shopItemId: Long) {
        _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)

        val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
        val space = Model.currentObject.space
        // The flip comes before sending so that the buffer can be read from the start of the
        // encoded id. The clear afterwards empties the shared buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


}
