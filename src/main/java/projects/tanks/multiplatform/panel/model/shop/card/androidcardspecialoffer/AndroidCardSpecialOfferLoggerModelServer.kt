/*
 * Sends a log command for a special offer card. log writes the card id and action into the shared
 * model buffer. It then wraps the buffer in a command addressed to the current object and the log
 * method id, and sends it through that object's space.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class AndroidCardSpecialOfferLoggerModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _logId: Long = 158530103167292067L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Both codecs are fetched when the object is built, so the protocol service must resolve at
     * that point.
     */
    var _log_cardIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    var _log_actionCodec: ICodec = protocol.getCodec(EnumCodecInfo(AndroidCardSpecialOfferAction::class, false))

    /**
     * The card id is encoded before the action, and this order is the order of the values in the
     * sent buffer.
     */
    fun log(cardId: Long, action: AndroidCardSpecialOfferAction) {
        _log_cardIdCodec.encode(protocolBuffer, cardId)
        _log_actionCodec.encode(protocolBuffer, action)

        val buffer = protocolBuffer
        // Model.currentObject must be set when log is called, because both the command target and
        // the space come from it.
        val command = SpaceCommand(Model.currentObject.id, _logId, buffer)

        val space = Model.currentObject.space
        // The buffer is flipped before sending so the send reads the bytes just written. It is
        // cleared afterwards so the next log call starts from a cleared buffer.
        buffer.flip()
        space.commandSender.sendCommand(command)
        buffer.clear()
    }


}
