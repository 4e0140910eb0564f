/*
 * Base for a model with no constructor data and no incoming methods. Construction creates its
 * DistributionByFractionModelServer and then sets id to the fixed modelId, and invoke ignores
 * every method id.
 */
package projects.tanks.multiplatform.garage.models.garage.distribution

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DistributionByFractionModelBase: Model<Unit>() {

    lateinit var server: DistributionByFractionModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 3399074127723311130L
    override var id: Long = 0L
    /**
     * Runs after modelId already holds its value, because property initializers and init blocks
     * run in declaration order.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        this.server = DistributionByFractionModelServer(this)
    }

    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {}

}
