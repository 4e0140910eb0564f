/*
 * Abstract base for a model that has no construction data and handles one server call. invoke
 * compares the incoming method id with _specialOfferLoadedId and calls the subclass's
 * specialOfferLoaded. It ignores the buffer contents and any other id.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ShopItemLoaderForAndroidModelBase : Model<Unit>() {
    override var id: Long = 0
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: ShopItemLoaderForAndroidModelServer
    var modelId = 8144960540559298261
    val _specialOfferLoadedId: Long = 5416547104995388366
    init {
        initCodecs()

        id = modelId
    }
    fun initCodecs() {
        // Only the server proxy is created here. Unlike PaymentLoaderModelBase, no constructor
        // codec is registered.
        server = ShopItemLoaderForAndroidModelServer(this)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            // Matching this id triggers the callback. An unmatched id falls through and nothing
            // happens.
            _specialOfferLoadedId -> {
                specialOfferLoaded()
            }
        }
    }
    abstract fun specialOfferLoaded()
}
