/*
 * On construction, this base model creates its ItemFittingModelServer and adopts the fixed modelId
 * as its id. It has no construction data (Unit), initCodecs registers no codec, and invoke ignores
 * every incoming method.
 */
package projects.tanks.multiplatform.garage.models.item.fitting

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ItemFittingModelBase : Model<Unit>() {
    override var id: Long = 0

    lateinit var server: ItemFittingModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 3790673703028559688

    /**
     * This block follows modelId's initializer, so id receives the constant, not zero.
     */
    init {
        initCodecs()
        id = modelId
    }


    fun initCodecs() {
        server = ItemFittingModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
