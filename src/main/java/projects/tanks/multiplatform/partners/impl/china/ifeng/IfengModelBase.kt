/*
 * Gives this partner a model with a fixed id; building it also builds its server, and calls sent
 * to it are ignored.
 */
package projects.tanks.multiplatform.partners.impl.china.ifeng

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class IfengModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: IfengModelServer

    val modelId: Long = 5905857376644601655L

    /**
     * Runs before id below is assigned, so id would still read 0 from here.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId

    fun initCodecs() {
        this.server = IfengModelServer(this)
    }

    /**
     * Every methodId and buffer passed in is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
