/*
 * Base for the panel model, whose constructor data is Unit. On creation it builds its server
 * sender and sets id to modelId. It registers no constructor codec, unlike the money box item
 * base. invoke ignores every incoming method unless a subclass overrides it.
 */
package projects.tanks.multiplatform.panel.model.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PanelModelBase: Model<Unit>() {

    lateinit var server: PanelModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId = 2015247920571018032L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        this.server = PanelModelServer(this)

    }

    open override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
