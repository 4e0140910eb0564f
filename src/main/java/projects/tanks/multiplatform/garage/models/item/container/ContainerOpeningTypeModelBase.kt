/*
 * Base for the container-opening model, whose constructor data is ContainerOpeningCC. On
 * construction it creates its server helper and registers a ContainerOpeningCC codec under modelId
 * with the model registry. It then sets id to modelId. invoke ignores every method id, so this
 * model handles no incoming calls.
 */
package projects.tanks.multiplatform.garage.models.item.container

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ContainerOpeningTypeModelBase() : Model<ContainerOpeningCC>() {

    override var id: Long = 0

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    lateinit var server: ContainerOpeningTypeModelServer


    val modelId: Long = 2992826548087483649


    /**
     * Runs after the modelId, modelRegistry and protocol declarations above it, so initCodecs sees
     * the real modelId; placed earlier, it would register under 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ContainerOpeningTypeModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerOpeningCC::class, false)))
    }

}
