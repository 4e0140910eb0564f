/*
 * Sends calls from this model: each method encodes its arguments into protocolBuffer with codecs
 * fetched from IProtocol at construction. It then wraps them in a SpaceCommand addressed by
 * Model.currentObject's id and the method's fixed id, and passes the command to that object's
 * space command sender. All three methods follow the same order: encode, build the command, flip,
 * send, clear.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.android

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class AndroidPayModelServer(private var model: IModel) {

    /**
     * Read once when the server is built, so every send below writes into and then clears this
     * same buffer.
     */
    private var protocolBuffer = Model.modelProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _checkForConsumeTokensId = 3503800293858933838L
    val _consumeSuccessId = 5131513953216243150L
    val _makePaymentId = 6493659889367601103L

    private var _checkForConsumeTokens_purchaseDataCodec: ICodec = protocol.getCodec(TypeCodecInfo(PurchaseData::class, false)) 
    private var _consumeSuccess_tokenIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
    private var _makePayment_tokenIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 
    private var _makePayment_itemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false)) 
    private var _makePayment_currencyCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false)) 

    fun checkForConsumeTokens(purchaseData: PurchaseData) {
        _checkForConsumeTokens_purchaseDataCodec.encode(protocolBuffer, purchaseData)
        val command = SpaceCommand(Model.currentObject.id, _checkForConsumeTokensId, protocolBuffer)
        val space = Model.currentObject.space
        // The flip comes after encoding and before sendCommand, so the sender reads what was just
        // written. The clear afterwards leaves the buffer empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun consumeSuccess(tokenId: String) {
        _consumeSuccess_tokenIdCodec.encode(protocolBuffer, tokenId)
        val command = SpaceCommand(Model.currentObject.id, _consumeSuccessId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun makePayment(tokenId: String, itemId: Long, currency: String) {
        // The three arguments go into the buffer in this order, so the receiving side must decode
        // the token, item id and currency in the same order.
        _makePayment_tokenIdCodec.encode(protocolBuffer, tokenId)
    	_makePayment_itemIdCodec.encode(protocolBuffer, itemId)
    	_makePayment_currencyCodec.encode(protocolBuffer, currency)
        val command = SpaceCommand(Model.currentObject.id, _makePaymentId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
