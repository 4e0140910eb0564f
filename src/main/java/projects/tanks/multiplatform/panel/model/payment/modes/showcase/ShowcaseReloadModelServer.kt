/*
 * Sends the reload request. reload encodes the expected coin price into the shared model buffer
 * and sends it as a command addressed to Model.currentObject, through that object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ShowcaseReloadModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
    val _reloadId = 8431749144796047521L
    
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer
    
    private var _reload_expectedCoinPriceCodec: ICodec
    
    constructor(model: IModel) {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
        _reload_expectedCoinPriceCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }
    
    fun reload(expectedCoinPrice: Int) {
        _reload_expectedCoinPriceCodec.encode(protocolBuffer, expectedCoinPrice)
        val command = SpaceCommand(Model.currentObject.id, _reloadId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The command holds the buffer itself, so flipping here readies the written bytes for
        // sending. The clear afterwards empties the shared buffer for the next encode.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
