/*
 * On construction, the ball explosion model base creates its server object, registers a
 * BallExplosionCC codec under modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BallExplosionModelBase : Model<BallExplosionCC>() {
    lateinit var server: BallExplosionModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 2269636304551395302
    override var id: Long = 0

    /**
     * Property initializers above run first in declaration order, so modelId and both delegates
     * exist before initCodecs uses them.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BallExplosionModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BallExplosionCC::class, false)))
    }


    /**
     * Ignores every method ID and its buffer, so no incoming calls are dispatched.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        return
    }
}
