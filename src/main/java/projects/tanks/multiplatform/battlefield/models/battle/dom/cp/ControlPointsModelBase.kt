/*
 * Client model with no constructor data that, when built, creates its server holder and takes a
 * fixed model id, while invoke ignores every method id, so no server call ever reaches a subclass.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.cp

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ControlPointsModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ControlPointsModelServer

    override var id: Long = 0

    private var modelId: Long = 6410150684589287250

    /**
     * modelId is declared above this block, so it already holds its value when id copies it.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ControlPointsModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
