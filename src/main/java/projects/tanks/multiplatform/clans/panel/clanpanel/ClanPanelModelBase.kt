/*
 * Defines a model with no constructor data (Model<Unit>) under a fixed id. Construction creates
 * its ClanPanelModelServer and copies modelId into id, and invoke does nothing with any incoming
 * call.
 */
package projects.tanks.multiplatform.clans.panel.clanpanel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ClanPanelModelBase : Model<Unit>(){

    lateinit var server: ClanPanelModelServer


    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


    var modelId = 3495778378718578856L

    override var id: Long = 0

    /**
     * Only the server object is created here; no constructor codec is registered.
     */
    fun initCodecs() {
        server = ClanPanelModelServer(this)
    }

    init {
        initCodecs()
        id = modelId
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
