/*
 * Base for the AvailableForAll model: construction creates its server object, registers a codec
 * for AvailableForAllCC with the model registry under modelId, then takes modelId as id. Incoming
 * method calls are accepted and ignored.
 */
package projects.tanks.multiplatform.garage.models

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableForAllModelBase : Model<AvailableForAllCC>() {
    lateinit var server: AvailableForAllModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    override var id: Long = 0L
    var modelId: Long = 6589716392600418185

    /**
     * Runs after modelId and the service delegates above are set, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AvailableForAllModelServer(this)
        modelRegistry.registerModelConstructorCodec(
                modelId,
                protocol.getCodec(TypeCodecInfo(AvailableForAllCC::class, false)))
    }

    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // This model has no client methods to dispatch
    }
}
