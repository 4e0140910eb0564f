/*
 * Sends the loot-box open request. open encodes amount into the shared Model.modelProtocolBuffer.
 * It wraps the buffer in a SpaceCommand addressed to the current object's id and _openId, and
 * sends it through the current space's command sender.
 */
package projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class LootBoxModelServer(
    var model: IModel)
{
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)



    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _open_amountCodec: ICodec

    init {
        _open_amountCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    }

    fun open(amount: Int) {
        _open_amountCodec.encode(protocolBuffer, amount)
        val command = SpaceCommand(Model.currentObject.id, _openId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip makes the written bytes readable for sending. Clearing afterwards empties the
        // shared buffer so the next command starts fresh.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }


    val _openId: Long = 759460263762902993

}
