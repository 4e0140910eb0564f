/*
 * Sends the two app-rating calls to the server. Each method writes its arguments into the protocol
 * buffer and wraps it in a SpaceCommand addressed to Model.currentObject under its method id. It
 * then flips the buffer, sends the command through that object's space, and clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.androidapprating

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AndroidAppRatingModelServer(
    open var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _goToMarketId = 2621082746916300184L

    val _setAppRatingId = 8045905061506504555L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * This Int codec is fetched while the object is constructed, so the protocol service must
     * already be available at that point.
     */
    var _setAppRating_ratingCodec: ICodec = protocol.getCodec(
        TypeCodecInfo(
            Int::class,
            false
        )
    )

    /**
     * Nothing is encoded here, so the command goes out with an empty buffer.
     */
    fun goToMarket() {
        val command: SpaceCommand = SpaceCommand(
            Model.currentObject.id,
            _goToMarketId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the shared buffer empty for the next command.
        protocolBuffer.clear()
    }

    fun setAppRating(rating: Int) {
        _setAppRating_ratingCodec.encode(protocolBuffer, rating)
        val command: SpaceCommand = SpaceCommand(
            Model.currentObject.id,
            _setAppRatingId,
            protocolBuffer
        )
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
