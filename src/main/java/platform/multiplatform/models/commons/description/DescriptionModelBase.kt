/*
 * Base model that, on construction, creates its DescriptionModelServer and registers a
 * DescriptionModelCC codec from IProtocol with the ModelRegistry under modelId, then copies
 * modelId into id.
 */
package platform.multiplatform.models.commons.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DescriptionModelBase : Model<DescriptionModelCC>() {

    lateinit var server: DescriptionModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 3935107155251354407L
    override var id: Long = 0

    /**
     * Runs after the modelId initializer because initializers execute in declaration order; placed
     * above it, registration would use 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = DescriptionModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DescriptionModelCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
