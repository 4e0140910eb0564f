/*
 * Abstract client-side model for GPU detection that takes a fixed model id and exposes a server
 * proxy for reporting the result, while any incoming method call is ignored.
 */
package projects.tanks.multiplatform.commons.models.gpu

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class GPUDetectorModelBase : Model<Unit>() {

    var modelId: Long = 4973822383205755163L

    override var id: Long = 0L

    /**
     * Builds the proxy first and then copies modelId into id; calling initCodecs again replaces
     * server with a new proxy.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = GPUDetectorModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }


    lateinit var server: GPUDetectorModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

}
