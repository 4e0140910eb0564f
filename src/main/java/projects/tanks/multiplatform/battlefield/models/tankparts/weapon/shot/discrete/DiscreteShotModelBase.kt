/*
 * Dispatches two incoming calls for one model, reading each argument straight from the raw buffer
 * rather than through a codec, and registers a ShotCC codec under modelId so the registry can
 * decode this model's construction data.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DiscreteShotModelBase : Model<ShotCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: DiscreteShotModelServer

    var modelId: Long = 7700337090161867199

    val _reconfigureWeaponId: Long = 1263966930259359161
    val _speedUpReloadId: Long = 7424805141683073573

    override var id: Long = 0

    init {
        // initCodecs and the id assignment both rely on modelId, which is already set because its
        // initializer comes earlier in declaration order.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = DiscreteShotModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShotCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Reads must match the sender's layout: an Int for reconfigureWeapon, a Float for
        // speedUpReload; unmatched ids read nothing.
        if (methodId == _reconfigureWeaponId) {
            reconfigureWeapon(protocolBuffer.buffer.readInt())
        } else
        if (methodId == _speedUpReloadId) {
            speedUpReload(protocolBuffer.buffer.readFloat())
        }
    }



    abstract fun reconfigureWeapon(reloadTime: Int)

    abstract fun speedUpReload(fraction: Float)

}
