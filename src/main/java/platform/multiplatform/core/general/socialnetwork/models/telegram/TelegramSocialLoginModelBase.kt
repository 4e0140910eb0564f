/*
 * Model base with no incoming methods: construction creates a TelegramSocialLoginModelServer that
 * wraps this model, and every dispatched call is ignored without reading the buffer.
 */
package platform.multiplatform.core.general.socialnetwork.models.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION", "UNCHECKED_CAST", "PropertyName", "ClassName")
abstract class TelegramSocialLoginModelBase: Model<Unit>() {
    lateinit var server: TelegramSocialLoginModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    var modelId: Long = 7321454637788834327
    /**
     * Copied from modelId once, during construction, so assigning modelId later leaves id
     * unchanged.
     */
    override var id: Long = modelId

    init{
        initCodecs()
    }

    fun initCodecs() {
        // Runs from init in the abstract base constructor, so server is set before any subclass
        // initializer runs.
        server = TelegramSocialLoginModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
