/*
 * On construction, creates the server-call helper and registers a codec for AresUltimateCC under
 * modelId in the model registry; invoke ignores every incoming method call. Codec setup runs from
 * the init block, so it happens once per instance.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AresUltimateModelBase : Model<AresUltimateCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: AresUltimateModelServer

    var modelId: Long = 1500120709087433677L

    override var id: Long = 0

    /**
     * Kotlin runs initializers in declaration order, so modelId is already set when initCodecs
     * reads it and when id copies it.
     */
    init {
        initCodecs()
        id = modelId
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    fun initCodecs() {
        server = AresUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AresUltimateCC::class, false)))
    }
}
