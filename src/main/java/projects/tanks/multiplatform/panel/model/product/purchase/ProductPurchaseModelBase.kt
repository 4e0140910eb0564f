/*
 * Receives purchase-related calls from the server for one model and hands them to handlers that
 * subclasses implement. Construction resolves the protocol codecs and creates the
 * ProductPurchaseModelServer used to send requests back. invoke matches each incoming method id,
 * decodes that method's arguments from the buffer in a fixed order and calls the matching abstract
 * method, so subclasses only supply the reactions.
 */
package projects.tanks.multiplatform.panel.model.product.purchase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData

@Suppress("NAME_SHADOWING", "PropertyName")
abstract class ProductPurchaseModelBase: Model<Unit>() {

    /**
     * Outgoing side of this model, assigned in initCodecs during construction; reading it before
     * then throws, as it is lateinit.
     */
    lateinit var server: ProductPurchaseModelServer

    var modelId: Long = 8943480752487773242L
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    lateinit var _goodsPurchased_itemIdCodec:ICodec
    lateinit var _goodsPurchased_dataCodec:ICodec
    lateinit var _goodsPurchased_showAlertCodec:ICodec
    val _goodsPurchasedId: Long = 3709470436188826328L
    val _hideItemId: Long = 187310473176435728L
    lateinit var _notEnoughCash_itemIdCodec:ICodec
    lateinit var _notEnoughCash_currencyCodec:ICodec
    val _notEnoughCashId: Long = 2421972948929745979L
    lateinit var _purchaseFailed_itemIdCodec:ICodec
    val _purchaseFailedId: Long = 511376542659915527L
    /**
     * Declared above the init block, so its 0L initializer runs first and init then overwrites it
     * with modelId; moved below init, it would reset id to 0.
     */
    override var id: Long = 0L;

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
            this.server = ProductPurchaseModelServer(this)
        // The item id codecs are requested with the flag set to true and their results are cast to
        // Long?, so itemId may arrive as null; the other arguments are cast to non-null types.
        this._goodsPurchased_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        this._goodsPurchased_dataCodec = protocol.getCodec(TypeCodecInfo(DonationData::class, false))
        this._goodsPurchased_showAlertCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this._notEnoughCash_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        this._notEnoughCash_currencyCodec = protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
        this._purchaseFailed_itemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
    }

    /**
     * Each branch reads its arguments in the order they were written, so the decode order must not
     * change. An id that matches no branch is ignored and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _goodsPurchasedId) {
            val itemId = _goodsPurchased_itemIdCodec.decode(protocolBuffer) as Long?
            val data = _goodsPurchased_dataCodec.decode(protocolBuffer) as DonationData
            val showAlert = _goodsPurchased_showAlertCodec.decode(protocolBuffer) as Boolean
            goodsPurchased(itemId, data, showAlert)
            return
        }
        if (methodId == _hideItemId) {
            // Unlike the other branches, this id is read as a raw long straight from the
            // underlying buffer rather than through a codec.
            val id = protocolBuffer.buffer.readLong()
            hideItem(id)
            return
        }
        if (methodId == _notEnoughCashId) {
            val itemId = _notEnoughCash_itemIdCodec.decode(protocolBuffer) as Long?
            val currency = _notEnoughCash_currencyCodec.decode(protocolBuffer) as GameCurrencyEnum
            notEnoughCash(itemId, currency)
            return
        }
        if (methodId == _purchaseFailedId) {
            val itemId = _purchaseFailed_itemIdCodec.decode(protocolBuffer) as Long?
            purchaseFailed(itemId)
            return
        }
    }

    abstract fun goodsPurchased(itemId: Long?, data: DonationData, showAlert: Boolean)

    abstract fun hideItem(id: Long)

    abstract fun notEnoughCash(itemId: Long?, currency: GameCurrencyEnum)

    abstract fun purchaseFailed(itemId: Long?)

}
