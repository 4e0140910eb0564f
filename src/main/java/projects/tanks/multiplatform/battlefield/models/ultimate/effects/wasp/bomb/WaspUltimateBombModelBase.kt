/*
 * Receives incoming calls for the bomb model and forwards the bang call to the subclass's
 * `bang()`. During construction it creates its `WaspUltimateBombModelServer` and registers a codec
 * for `WaspUltimateBombCC` under `modelId`.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WaspUltimateBombModelBase : Model<WaspUltimateBombCC>() {
    lateinit var server: WaspUltimateBombModelServer
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
    val _bangId = 1725571201046733716L
    var modelId = 3137250957878113145L
    override var id: Long = 0

    /**
     * Property initializers and init blocks run in source order, so `modelId` is already set here.
     * If this block moved above that field, registration and `id` would use 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = WaspUltimateBombModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WaspUltimateBombCC::class, false)))
    }

    /**
     * Only `_bangId` is handled; the buffer is not read for it. Any other method id returns
     * without effect.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _bangId -> {
                bang()
                return
            }
            else -> return
        }
    }

    abstract fun bang()

}
