/*
 * Base for the railgun shot-effects model: construction creates a RailgunShootSFXModelServer for
 * itself and registers the RailgunShootSFXCC constructor codec with the model registry under a
 * fixed model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RailgunShootSFXModelBase : Model<RailgunShootSFXCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server:RailgunShootSFXModelServer
    var modelId: Long = 2368553937090306741L
    override var id: Long = 0

    /**
     * modelId is declared above this block, so its initializer has already run when initCodecs
     * reads it; declared below, it would still be 0 here.
     */
    init {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        this.server = RailgunShootSFXModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RailgunShootSFXCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
