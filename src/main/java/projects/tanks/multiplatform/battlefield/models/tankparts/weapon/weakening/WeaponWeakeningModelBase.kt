/*
 * Base of the weakening model. On construction it registers the WeaponWeakeningCC codec as the
 * constructor codec under modelId and takes that id as its own, leaving reconfigureWeapon to
 * subclasses.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WeaponWeakeningModelBase : Model<WeaponWeakeningCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 4609386741359574131L

    /**
     * modelId above is already set here, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WeaponWeakeningCC::class, false)))
    }

    /**
     * The model has no server-to-client methods.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}

    abstract fun reconfigureWeapon(maxDamageRadius: Float, minDamageRadius: Float)
}
