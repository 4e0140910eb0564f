/*
 * Base model with Unit as its data: the constructor builds a MemoryStatisticsModelServer bound to
 * this model and then sets id from modelId.
 */
package projects.tanks.multiplatform.battlefield.models.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MemoryStatisticsModelBase : Model<Unit> {
    lateinit var server: MemoryStatisticsModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 9183266755918367296L
    override var id: Long = 0

    /**
     * id is assigned after initCodecs, so code reached during that call still sees id as zero.
     */
    constructor() {
        initCodecs();
        id = modelId;
    }

    /**
     * Only the server is created here; no constructor codec is registered with the model registry.
     */
    fun initCodecs() {
        server = MemoryStatisticsModelServer(this);
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
