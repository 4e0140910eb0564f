/*
 * Base model with Unit as its data: the constructor creates a PerformanceCollectorModelServer for
 * this model, then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PerformanceCollectorModelBase : Model<Unit> {
    lateinit var server: PerformanceCollectorModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 6560993437158032601L
    override var id: Long = 0

    /**
     * Because initCodecs runs first, id is still zero while the server is being built.
     */
    constructor() {
        initCodecs();
        id = modelId;
    }

    /**
     * No codec is registered with the model registry here; only the server is made.
     */
    fun initCodecs() {
        server = PerformanceCollectorModelServer(this);
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
