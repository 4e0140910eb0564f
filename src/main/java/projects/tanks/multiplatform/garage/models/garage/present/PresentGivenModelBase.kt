/*
 * Base for a model with no constructor data. Construction creates the PresentGivenModelServer,
 * whose removePresent is the only outgoing call, and then sets id to modelId.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PresentGivenModelBase: Model<Unit>() {

    lateinit var server: PresentGivenModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 8123853093456340124L
    override var id: Long = 0L
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        this.server = PresentGivenModelServer(this)
    }

    /**
     * Incoming calls are discarded, so subclasses receive nothing from the server through this
     * model.
     */
    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {}

}
