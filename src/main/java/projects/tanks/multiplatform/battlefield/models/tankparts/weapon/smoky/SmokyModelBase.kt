/*
 * Dispatches two incoming Smoky calls to abstract handlers a subclass implements. Construction
 * registers the SmokyCC codec under modelId and prepares one codec per object-typed argument;
 * invoke then decodes the arguments in the order the sender wrote them, mixing codec decoding with
 * a raw Int read.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SmokyModelBase : Model<SmokyCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Both shooter codecs are obtained with the same type info, yet each call keeps its own field.
     */
    lateinit var _fireDummy_shooterCodec: ICodec
    lateinit var _fire_shooterCodec: ICodec
    lateinit var _fire_shotDirectionCodec: ICodec

    lateinit var server: SmokyModelServer

    var modelId: Long = 2172139419072369403

    val _fireId: Long = 772901659708598032
    val _fireDummyId: Long = 3171490882125125496

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = SmokyModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SmokyCC::class, false)))
        _fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _fire_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _fireId) {
            // Order matters: shooter, then the shot id as a raw Int, then the direction; reading
            // them out of order would misalign the buffer for every later value.
            val shooter = _fire_shooterCodec.decode(protocolBuffer) as IGameObject
            val shotId = protocolBuffer.buffer.readInt()
            val shotDirection = _fire_shotDirectionCodec.decode(protocolBuffer)
            fire(shooter, shotId, shotDirection as Vector3)
        } else
        if (methodId == _fireDummyId) {
            // fireDummy carries only the shooter; ids matching neither call are ignored.
            val shooter = _fireDummy_shooterCodec.decode(protocolBuffer)
            fireDummy(shooter as IGameObject)
        }
    }



    abstract fun fire(shooter: IGameObject, shotId: Int, shotDirection: Vector3)

    abstract fun fireDummy(shooter: IGameObject)

}
