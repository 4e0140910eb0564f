/*
 * Sends the purchaseOfUpgrades call for the current object. The item id is encoded into the shared
 * protocol buffer, wrapped in a SpaceCommand with the method id and passed to the space's command
 * sender. Model.currentObject must be set when this is called.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AndroidPurchaseOfUpgradesUserModelServer(
    var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _purchaseOfUpgradesId: Long = 8615919048728523513L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    lateinit var _purchaseOfUpgrades_itemIdCodec: ICodec

    fun purchaseOfUpgrades(itemId: Long) {
        _purchaseOfUpgrades_itemIdCodec.encode(protocolBuffer, itemId)
        val command = SpaceCommand(Model.currentObject.id, _purchaseOfUpgradesId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped after encoding and before sending, and cleared after sending.
        // Because every call shares this buffer, this resets it before the next call writes into
        // it.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    init {
        _purchaseOfUpgrades_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
