/*
 * Sends the item upgrade request for the current game object. The three argument codecs are looked
 * up once at construction. upgradeItem then writes item, expected price and currency into the
 * shared Model.modelProtocolBuffer and wraps it in a SpaceCommand addressed with _upgradeItemId.
 * It then hands the command to the command sender of the current object's space. Because the
 * buffer is shared, each call has to finish before another write into it begins.
 */
package projects.tanks.multiplatform.garage.models.garage.upgrade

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
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class UpgradeGarageItemModelServer (

    var model: IModel

) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
        
    /**
     * <p>Вызывается на сервере для обновления предмета до следующего уровня.</p><br>
     * @param item предмет для улучшения
 * @param expectedPrice ожидаемая цена улучшения
 * @param currency валюта покупки
     */
    val _upgradeItemId: Long = 8060894096836849355
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    var _upgradeItem_itemCodec: ICodec
    var _upgradeItem_expectedPriceCodec: ICodec
    var _upgradeItem_currencyCodec: ICodec

    /**
     * Runs after the protocol delegate is declared so the lookups can use it; every later
     * upgradeItem call reuses these codecs.
     */
    init {
        _upgradeItem_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _upgradeItem_expectedPriceCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _upgradeItem_currencyCodec = protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
    }

    fun upgradeItem(item: IGameObject, expectedPrice: Int, currency: GameCurrencyEnum) {

        // Item, price, currency is the order on the wire, so the receiving side has to decode the
        // arguments in this same order.
        _upgradeItem_itemCodec.encode(protocolBuffer, item)
        _upgradeItem_expectedPriceCodec.encode(protocolBuffer, expectedPrice)
        _upgradeItem_currencyCodec.encode(protocolBuffer, currency)

        // Model.currentObject must be set before calling, since both the target id and the space
        // are taken from it.
        val command = SpaceCommand(Model.currentObject.id, _upgradeItemId, protocolBuffer)
        val space = Model.currentObject.space

        // The flip comes only after all three writes and the clear only after sendCommand returns,
        // so the shared buffer is reset for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
