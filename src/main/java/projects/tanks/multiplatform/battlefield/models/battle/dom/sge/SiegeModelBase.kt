/*
 * Client model with no constructor data: construction creates the server holder and sets the fixed
 * id, and invoke discards every incoming call without reading the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.sge

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class SiegeModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: SiegeModelServer

    override var id: Long = 0

    private var modelId: Long = 2956409314091969451

    /**
     * Must stay below the modelId declaration; above it, id would copy zero.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = SiegeModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
