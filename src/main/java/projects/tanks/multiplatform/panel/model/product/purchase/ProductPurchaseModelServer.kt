/*
 * Sends purchase requests for coins, crystals or shards from the client. Each method writes the
 * item id, amount and source category into one shared protocol buffer through codecs built at
 * construction. It then wraps the buffer in a SpaceCommand addressed to the current model object,
 * sends it through that object's space and clears the buffer. Calls need a current object to be
 * set and must not overlap, because all three methods reuse the same buffer.
 */
package projects.tanks.multiplatform.panel.model.product.purchase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

@Suppress("NAME_SHADOWING", "PropertyName")
open class ProductPurchaseModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    /**
     * These method ids go into each SpaceCommand and select which purchase the command requests.
     */
    val _buyForCoinByIdId: Long = 5980543527485052265L
    val _buyForCrystalByIdId: Long = 7718056566748184322L
    val _buyForShardByIdId: Long = 929422061653698090L
    /**
     * Shared by all three send methods; it holds exactly one request between the first encode and
     * the final clear.
     */
    var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
    /**
     * These codecs are requested with the flag false, unlike the item id codecs for incoming
     * calls, and every parameter they encode has a non-null type.
     */
    val _buyForCoinById_itemIdCodec:ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    val _buyForCoinById_amountCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    val _buyForCoinById_sourceCategoryCodec:ICodec = protocol.getCodec(EnumCodecInfo(PurchaseSourceCategory::class, false))
    val _buyForCrystalById_itemIdCodec:ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    val _buyForCrystalById_amountCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    val _buyForCrystalById_sourceCategoryCodec:ICodec = protocol.getCodec(EnumCodecInfo(PurchaseSourceCategory::class, false))
    val _buyForShardById_itemIdCodec:ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    val _buyForShardById_amountCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    val _buyForShardById_sourceCategoryCodec:ICodec = protocol.getCodec(EnumCodecInfo(PurchaseSourceCategory::class, false))


    fun buyForCoinById(itemId: Long, amount: Int, sourceCategory: PurchaseSourceCategory) {
        // The arguments are written in a fixed order: itemId, then amount, then sourceCategory.
        // Changing that order changes the bytes the command carries.
        _buyForCoinById_itemIdCodec.encode(protocolBuffer, itemId)
        _buyForCoinById_amountCodec.encode(protocolBuffer, amount)
        _buyForCoinById_sourceCategoryCodec.encode(protocolBuffer, sourceCategory)
        // The target is whatever Model.getCurrentObject returns at call time, so the request goes
        // to the object currently being handled.
        val command = SpaceCommand((Model.getCurrentObject()).id, _buyForCoinByIdId, protocolBuffer)
        val space: ISpace = (Model.getCurrentObject()).space
        // flip runs after encoding and before sending, and clear runs after sending, so the next
        // request starts from an empty buffer.
        protocolBuffer.flip()
        (space.commandSender).sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same sequence as buyForCoinById; only the method id placed in the command differs.
     */
    fun buyForCrystalById(itemId: Long, amount: Int, sourceCategory: PurchaseSourceCategory) {
        _buyForCrystalById_itemIdCodec.encode(protocolBuffer, itemId)
        _buyForCrystalById_amountCodec.encode(protocolBuffer, amount)
        _buyForCrystalById_sourceCategoryCodec.encode(protocolBuffer, sourceCategory)
        val command = SpaceCommand((Model.getCurrentObject()).id, _buyForCrystalByIdId, protocolBuffer)
        val space: ISpace = (Model.getCurrentObject()).space
        protocolBuffer.flip()
        (space.commandSender).sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same sequence as buyForCoinById, with _buyForShardByIdId as the command's method id.
     */
    fun buyForShardById(itemId: Long, amount: Int, sourceCategory: PurchaseSourceCategory) {
        _buyForShardById_itemIdCodec.encode(protocolBuffer, itemId)
        _buyForShardById_amountCodec.encode(protocolBuffer, amount)
        _buyForShardById_sourceCategoryCodec.encode(protocolBuffer, sourceCategory)
        val command = SpaceCommand((Model.getCurrentObject()).id, _buyForShardByIdId, protocolBuffer)
        val space: ISpace = (Model.getCurrentObject()).space
        protocolBuffer.flip()
        (space.commandSender).sendCommand(command)
        protocolBuffer.clear()
    }


}
