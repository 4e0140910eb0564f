/*
 * Sends promo-code activation requests to the server. activatePromoCode writes the code string
 * into the model buffer and wraps that buffer in a SpaceCommand, together with the current
 * object's id and the fixed activation method id. It then sends the command through the current
 * object's space.
 */
package projects.tanks.multiplatform.panel.model.shop.promo

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ShopPromoCodeModelServer(
    private var model: IModel
) {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    val _activatePromoCodeId: Long = 704133540442549971L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _activatePromoCode_promoCodeCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun activatePromoCode(promoCode: String) {
        _activatePromoCode_promoCodeCodec.encode(protocolBuffer, promoCode)
        val command = SpaceCommand(Model.currentObject.id, _activatePromoCodeId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped after the command is built and before it is sent, then cleared,
        // because every sender reuses the single Model.modelProtocolBuffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
