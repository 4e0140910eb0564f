/*
 * Receives server calls for the quantity-restriction model. invoke sends the one known method id
 * to the abstract reservationAbort, which a subclass implements, and ignores any other id. The
 * call has no arguments, so the buffer is never read, and initCodecs only builds the server sender
 * before init sets id.
 */
package projects.tanks.multiplatform.panel.model.shop.quantityrestriction

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class QuantityRestrictionModelBase : Model<Unit>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: QuantityRestrictionModelServer
    private var modelId: Long = 7602924688416976500L

    val _reservationAbortId: Long = 3796094558760359899L

    override var id: Long = 0

    abstract fun reservationAbort()

    fun initCodecs() {
        server = QuantityRestrictionModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _reservationAbortId -> {
                reservationAbort()
            }
        }
    }

    init {
        initCodecs()
        id = modelId
    }
}
