/*
 * Decodes server method calls addressed to a tank object and passes them to abstract handlers that
 * a subclass implements. Construction runs initCodecs, which creates the TankModelServer used for
 * outgoing commands, fetches the argument codecs from the protocol service and registers the
 * TankCC codec under modelId. It then adopts modelId as this model's id. invoke matches each
 * incoming method id against the seven id constants, reads that method's arguments from the buffer
 * in a fixed order and calls the matching handler. An unmatched id does nothing.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState

/**
 * Special model for a user object representing tank.
 *
 */

abstract class TankModelBase : Model<TankCC>(){
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Assigned only in initCodecs, which the init block calls, so invoke can use them once the
     * object is constructed.
     */
    private lateinit var _kill_damageTypeCodec: ICodec
    private lateinit var _kill_isCriticalCodec: ICodec
    private lateinit var _push_forceCodec: ICodec
    private lateinit var _push_hitPointCodec: ICodec
    private lateinit var _setState_commandCodec: ICodec
    lateinit var server: TankModelServer
    /**
     * The same value is the registry key for the TankCC codec and this model's id.
     */
    private var modelId: Long = 2150802556932617880L
    /**
     * Each constant selects one branch of invoke.
     */
    val _activateTankId = 4862541063955121514L
    val _deathConfirmedId = 6442558957060261112L
    val _killId = 3503849245765652149L
    val _pushId = 3503849245765491449L
    val _resetConfigurationId = 6244553590046625004L
    val _setHealthId = 2989701651242356625L
    val _setStateId = 5854120615662076740L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        // The server receives this model as its constructor argument.
        server = TankModelServer(this)
        // model object codec
        val objectCodec = protocol.getCodec(TypeCodecInfo(TankCC::class, false))
        modelRegistry.registerModelConstructorCodec(modelId, objectCodec)

        _kill_damageTypeCodec = protocol.getCodec(EnumCodecInfo(DamageType::class, false))
        _kill_isCriticalCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Hit point and force each get their own field, although both come from the same Vector3
        // type info.
        _push_hitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _push_forceCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _setState_commandCodec = protocol.getCodec(TypeCodecInfo(TankState::class, false))

    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _activateTankId -> {
                activateTank()
            }
            _deathConfirmedId -> {
                deathConfirmed()
            }
            _killId -> {
                // Arguments are read in wire order: two raw values from the underlying buffer,
                // then two codec-decoded values. Changing the order misreads every later field.
                val killerTankId = protocolBuffer.buffer.readLong()
                val respawnDelay = protocolBuffer.buffer.readInt()
                val damageType = _kill_damageTypeCodec.decode(protocolBuffer) as DamageType
                val isCritical = _kill_isCriticalCodec.decode(protocolBuffer) as Boolean
                kill(killerTankId, respawnDelay, damageType, isCritical)
            }
            _pushId -> {
                val hitPoint = _push_hitPointCodec.decode(protocolBuffer) as Vector3
                val force = _push_forceCodec.decode(protocolBuffer) as Vector3
                push(hitPoint, force)
            }
            _resetConfigurationId -> {
                // Reads three longs followed by an int, in the order they are passed to
                // resetConfiguration.
                val hullId = protocolBuffer.buffer.readLong()
                val weaponId = protocolBuffer.buffer.readLong()
                val droneId = protocolBuffer.buffer.readLong()
                val fullHealthHits = protocolBuffer.buffer.readInt()
                resetConfiguration(hullId, weaponId, droneId, fullHealthHits)
            }
            _setHealthId -> {
                // Health arrives as a float, even though TankCC stores health as a Short.
                val newHealth = protocolBuffer.buffer.readFloat()
                setHealth(newHealth)
            }
            _setStateId -> {
                val command = _setState_commandCodec.decode(protocolBuffer) as TankState
                setState(command)
            }
        }
    }
    abstract fun activateTank()
    abstract fun deathConfirmed()
    abstract fun kill(killerTankId: Long, respawnDelay: Int, damageType: DamageType, isCritical: Boolean)
    abstract fun push(hitPoint: Vector3, force: Vector3)
    abstract fun resetConfiguration(hullId: Long, weaponId: Long, droneId: Long, fullHealthHits: Int)
    abstract fun setHealth(newHealth: Float)
    abstract fun setState(command: TankState)
}
