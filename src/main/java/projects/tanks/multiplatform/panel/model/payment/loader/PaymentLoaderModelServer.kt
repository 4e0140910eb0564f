/*
 * Client-side proxy that sends payment load requests for the current game object. Each of its four
 * senders follows the same steps. It encodes its single argument into one protocol buffer, using a
 * codec fetched at construction. It then wraps the buffer in a SpaceCommand with the sender's own
 * method id and flips the buffer. Finally it sends the command through the current object's space
 * and clears the buffer. All four senders write to the same buffer field, so one call's encode,
 * send and clear sequence must finish before another starts.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class PaymentLoaderModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer
    /**
     * Sent as the method id of the command, so the receiver can tell this request apart from the
     * other three senders.
     */
    val _loadPaymentId: Long = 3470401807971059073
    private var _loadPayment_shopCategoryCodec: ICodec
    fun loadPayment(shopCategory: ShopCategoryEnum) {
        _loadPayment_shopCategoryCodec.encode(protocolBuffer, shopCategory)
        // Both the target object id and the space come from Model.currentObject, so a current
        // object must be set before calling.
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped after encoding and before sending, so the sender works with the
        // bytes just written.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing the buffer keeps this call's bytes from carrying into the next request that
        // uses the shared buffer.
        protocolBuffer.clear()
    }
    val _loadPaymentWithGarageItemId: Long = 7186023073392768991
    private var _loadPaymentWithGarageItem_itemCodec: ICodec
    fun loadPaymentWithGarageItem(item: IGameObject) {
        _loadPaymentWithGarageItem_itemCodec.encode(protocolBuffer, item)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentWithGarageItemId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    val _loadPaymentWithShopItemId: Long = 4061939691705167408
    private var _loadPaymentWithShopItem_shopItemCodec: ICodec
    fun loadPaymentWithShopItem(shopItem: IGameObject) {
        _loadPaymentWithShopItem_shopItemCodec.encode(protocolBuffer, shopItem)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentWithShopItemId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    val _loadPaymentWithShopItemIdId: Long = 7185699897759061141
    private var _loadPaymentWithShopItemId_shopItemIdCodec: ICodec
    /**
     * Unlike the two item senders, this one encodes a plain Long id through its own Long codec
     * rather than a game object.
     */
    fun loadPaymentWithShopItemId(shopItemId: Long) {
        _loadPaymentWithShopItemId_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _loadPaymentWithShopItemIdId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    init {
        this.model = model
        // The buffer is fetched once here, and every sender reuses it on each call.
        protocolBuffer = Model.getModelProtocolBuffer()
        // The shop category goes through an enum codec, while the other three arguments use type
        // codecs.
        _loadPayment_shopCategoryCodec = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
        _loadPaymentWithGarageItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        // The codec requested here is the same kind as the garage item codec above, but it is
        // fetched and held in its own field.
        _loadPaymentWithShopItem_shopItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _loadPaymentWithShopItemId_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
