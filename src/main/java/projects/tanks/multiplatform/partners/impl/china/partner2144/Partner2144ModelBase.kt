/*
 * Sets up this partner's model under a fixed id; constructing it also constructs its server, and
 * incoming calls have no effect.
 */
package projects.tanks.multiplatform.partners.impl.china.partner2144

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class Partner2144ModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: Partner2144ModelServer

    val modelId: Long = 6274063906827093821L

    /**
     * Runs ahead of the id assignment below, so id is still 0 while the server is created.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId

    fun initCodecs() {
        this.server = Partner2144ModelServer(this)
    }

    /**
     * Ignores every call: neither methodId nor the buffer is read.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
