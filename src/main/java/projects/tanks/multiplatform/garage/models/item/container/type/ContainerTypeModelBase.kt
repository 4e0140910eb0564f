/*
 * Client side of the container type model, which only receives its ContainerTypeCC construction
 * data and handles no server calls. On creation it builds its server-call holder and registers a
 * ContainerTypeCC codec under its model id, so the registry can decode that data for this model.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainerTypeModelBase : Model<ContainerTypeCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ContainerTypeModelServer
    var modelId: Long = 8609159954983209097L

    override var id: Long = 0

    fun initCodecs() {
        server = ContainerTypeModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerTypeCC::class, false)))
    }

    // This model receives no methods from the server
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    /**
     * Kotlin runs initializers in textual order, so modelId and the service delegates above are
     * already set when this block calls initCodecs and copies modelId into id.
     */
    init {
        initCodecs()
        id = modelId
    }
}
