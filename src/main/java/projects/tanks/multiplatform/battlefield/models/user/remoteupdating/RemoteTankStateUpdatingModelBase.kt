/*
 * At construction, creates the RemoteTankStateUpdatingModelServer proxy and sets id to the fixed
 * modelId. No constructor codec is registered, and invoke ignores every incoming call.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RemoteTankStateUpdatingModelBase : Model<Unit>() {
    lateinit var server: RemoteTankStateUpdatingModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2560105521800470759L

    override var id: Long = 0L

    /**
     * server is lateinit and is assigned inside initCodecs, so it is set as soon as construction
     * finishes.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = RemoteTankStateUpdatingModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
