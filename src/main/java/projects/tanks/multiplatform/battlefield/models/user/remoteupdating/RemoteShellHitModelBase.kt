/*
 * Sets up the outgoing RemoteShellHitModelServer proxy and the model id. No constructor codec is
 * registered here.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RemoteShellHitModelBase : Model<Unit>() {
    lateinit var server: RemoteShellHitModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2622073930040241829L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = RemoteShellHitModelServer(this)
    }

    /**
     * The body is empty, so every incoming method id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
