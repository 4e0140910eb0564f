/*
 * Base for a client model that has no constructor data (type Unit), so it only builds its server
 * stub and registers no codec. Construction creates the stub and then copies modelId into id.
 * invoke ignores every method id it receives.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewbieKitViewModelBase : Model<Unit>() {

    lateinit var server: NewbieKitViewModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 1165875846651374651L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = NewbieKitViewModelServer(this)
    }



    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
