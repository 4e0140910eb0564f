/*
 * Base client model for effect durations. Building it creates its server handle and registers a
 * codec for DurationCC under modelId, and it handles no incoming calls.
 */
package projects.tanks.multiplatform.battlefield.models.effects.duration.time

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DurationModelBase : Model<DurationCC>() {
    lateinit var server: DurationModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 8659306545527654916L

    override var id: Long = 0
    /**
     * Initializers run in declaration order, so modelId is already set when initCodecs uses it,
     * and id takes that value only after registration.
     */
    init { initCodecs(); id = modelId }

    fun initCodecs() {
        server = DurationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DurationCC::class, false)))
    }

    // This model has no server-to-client methods
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
