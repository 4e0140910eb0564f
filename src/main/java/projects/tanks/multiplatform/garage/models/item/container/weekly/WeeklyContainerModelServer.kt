/*
 * Sends weekly container calls from the client to the server. For open, it encodes the amount into
 * the protocol buffer, wraps it in a SpaceCommand for the current object and the open method id,
 * and sends it through that object's space. The buffer is reused across calls, so the encode,
 * flip, send and clear steps have to stay in this order.
 */
package projects.tanks.multiplatform.garage.models.item.container.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class WeeklyContainerModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _openId: Long = 1558536430222575548L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    var _open_amountCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    // open(amount: int)
    fun open(amount: Int) {
        _open_amountCodec.encode(protocolBuffer, amount)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _openId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender reads the encoded
        // amount from its start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing resets the buffer so the next call encodes from the beginning instead of after
        // this call's data.
        protocolBuffer.clear()
    }
}
