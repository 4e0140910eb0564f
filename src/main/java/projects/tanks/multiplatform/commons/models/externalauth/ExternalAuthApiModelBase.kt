/*
 * Abstract client-side model for the external-auth API that takes a fixed model id and exposes a
 * server proxy for sending requests, while any incoming method call is discarded.
 */
package projects.tanks.multiplatform.commons.models.externalauth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ExternalAuthApiModelBase : Model<Unit>() {

    var modelId: Long = 4593246568620992239L

    override var id: Long = 0L

    /**
     * Runs after modelId is set, so id takes that value; the server proxy is built here, before
     * the protocol and modelRegistry delegates below are initialized.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ExternalAuthApiModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }


    lateinit var server: ExternalAuthApiModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

}
