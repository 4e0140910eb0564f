/*
 * Base for the machine-gun model, receiving server calls for it. During construction it creates a
 * MachineGunModelServer for outgoing calls, registers the MachineGunCC constructor codec under
 * modelId, and fetches the shooter codecs. Incoming calls arrive through invoke, which matches the
 * method id, decodes the arguments from the buffer, and forwards them to an abstract handler that
 * a subclass implements.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

abstract class MachineGunModelBase : Model<MachineGunCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 7022952987062772048

    lateinit var server: MachineGunModelServer

    lateinit var _fireDummy_shooterCodec: ICodec

    lateinit var _fire_shooterCodec: ICodec

    val _fireId: Long = 3264529939218152741

    val _fireDummyId: Long = 3423457305918530189

    val _reconfigureWeaponId: Long = 1968684612692387446

    val _setSpunStateId: Long = 3504312496907450914

    val _startFireId: Long = 3423468681468313651

    val _stopFireId: Long = 110434473993376637

    /**
     * The model is registered and identified by the same value as modelId.
     */
    override var id: Long = modelId

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below modelId and the delegates it reads.
     */
    init {
        initCodecs()
    }

    fun initCodecs() {
        server = MachineGunModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MachineGunCC::class, false)))
        _fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    // Dispatches an incoming server call by method id, decoding its arguments from the buffer.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id matching none of these branches is ignored, and nothing is read from the buffer.
        when (methodId) {
            // Kotlin evaluates arguments left to right. So the shooter is decoded first, then
            // three raw shorts are read as X, Y and Z, and this order must match the sender's.
            _fireId -> fire(_fire_shooterCodec.decode(protocolBuffer) as IGameObject, protocolBuffer.buffer.readShort(), protocolBuffer.buffer.readShort(), protocolBuffer.buffer.readShort())
            _fireDummyId -> fireDummy(_fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject)
            // The first int read becomes spinUpTime and the second becomes spinDownTime.
            _reconfigureWeaponId -> reconfigureWeapon(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
            // These three calls carry no arguments, so the buffer is not read for them.
            _setSpunStateId -> setSpunState()
            _startFireId -> startFire()
            _stopFireId -> stopFire()
        }
    }

    abstract fun fire(shooter: IGameObject, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short)

    abstract fun fireDummy(shooter: IGameObject)

    abstract fun reconfigureWeapon(spinUpTime: Int, spinDownTime: Int)

    abstract fun setSpunState()

    abstract fun startFire()

    abstract fun stopFire()
}
