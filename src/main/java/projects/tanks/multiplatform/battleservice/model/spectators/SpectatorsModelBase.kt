/*
 * Receives spectator events for a battle. At construction it looks up codecs for the model's
 * initial state, for SpectatorInfo and for Long, and registers the state codec under the model id.
 * Each incoming call reaches invoke with a method id. That id picks the decoding steps, and the
 * decoded values go to one of three abstract handlers that a subclass implements. The
 * SpectatorsModelServer created here keeps a reference back to this model.
 */
package projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpectatorsModelBase : Model<SpectatorsModelCC>() {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _spectatorJoined_spectatorInfoCodec : ICodec

    private lateinit var _tankPreparingToSpawn_tankCodec : ICodec

    lateinit var server: SpectatorsModelServer

    /**
     * Serves both as the key for the constructor codec registration and as the model's own id.
     */
    private var modelId : Long = 216902005816818019L

    val _spectatorJoinedId : Long = 8000208195328620000L

    val _spectatorLeavedId : Long = 8000208195376412452L

    val _tankPreparingToSpawnId : Long = 3943583499729295778L

    override var id : Long = 0

    /**
     * Runs after the property initializers above it, so modelId already holds its value here. It
     * reads the protocol and registry services, so both must be available when the model is
     * created.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {

        server = SpectatorsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SpectatorsModelCC::class, false)))
        _spectatorJoined_spectatorInfoCodec = protocol.getCodec(TypeCodecInfo(SpectatorInfo::class, false))
        _tankPreparingToSpawn_tankCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    /**
     * A method id that matches none of the three constants falls through without reading the
     * buffer or raising an error.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        if (methodId == _spectatorJoinedId) {
            val spectatorInfo : SpectatorInfo = _spectatorJoined_spectatorInfoCodec.decode(protocolBuffer) as SpectatorInfo
            spectatorJoined(spectatorInfo)
        } else if (methodId == _spectatorLeavedId) {
            // The user id is read as a raw long straight from the buffer, not through a codec.
            val spectatorUserId : Long = protocolBuffer.buffer.readLong()
            spectatorLeaved(spectatorUserId)
        } else if (methodId == _tankPreparingToSpawnId) {
            // The reads must follow the sender's write order: the tank through the Long codec,
            // then the position X, Y and Z doubles, then the rotation X, Y and Z doubles.
            // Reordering them would shift every value.
            val tank : Long = _tankPreparingToSpawn_tankCodec.decode(protocolBuffer) as Long
            val spawnPositionX : Double = protocolBuffer.buffer.readDouble()
            val spawnPositionY : Double = protocolBuffer.buffer.readDouble()
            val spawnPositionZ : Double = protocolBuffer.buffer.readDouble()
            val spawnRotationX : Double = protocolBuffer.buffer.readDouble()
            val spawnRotationY : Double = protocolBuffer.buffer.readDouble()
            val spawnRotationZ : Double = protocolBuffer.buffer.readDouble()
            tankPreparingToSpawn(tank, spawnPositionX, spawnPositionY, spawnPositionZ, spawnRotationX, spawnRotationY, spawnRotationZ)
        }
    }

    abstract fun spectatorJoined(spectatorInfo : SpectatorInfo) : Unit

    abstract fun spectatorLeaved(spectatorUserId : Long) : Unit

    abstract fun tankPreparingToSpawn(
        tank : Long,
        spawnPositionX : Double,
        spawnPositionY : Double,
        spawnPositionZ : Double,
        spawnRotationX : Double,
        spawnRotationY : Double,
        spawnRotationZ : Double
    ) : Unit
}
