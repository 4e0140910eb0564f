/*
 * Base for a client model with no constructor data (Unit). On construction it builds its
 * server-side sender and takes its fixed model id. It handles no incoming methods, since invoke
 * ignores every method id.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.rank

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidOffersRankModelBase : Model<Unit>() {

    lateinit var server: AndroidOffersRankModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 1545435727127215366L

    override var id: Long = 0L

    /**
     * initCodecs runs before id is set, so server exists as soon as the object does. id copies
     * modelId here, so a later change to modelId leaves id unchanged.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AndroidOffersRankModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
