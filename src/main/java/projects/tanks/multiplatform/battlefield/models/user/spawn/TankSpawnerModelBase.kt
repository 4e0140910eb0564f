/*
 * Base for the tank spawner model. It registers its TankSpawnerCC codec, resolves codecs for
 * incoming calls and routes each incoming method id to an abstract handler that subclasses
 * implement. invoke decodes the arguments from the buffer in a fixed order and passes them to
 * prepareToSpawn or spawn. Outgoing calls go through server. Because the codec fields are
 * lateinit, initCodecs must finish before any invoke.
 */
package projects.tanks.multiplatform.battlefield.models.user.spawn

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class TankSpawnerModelBase : Model<TankSpawnerCC>() {

    lateinit var server: TankSpawnerModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: kotlin.Long = 2104999573658810427L
    val _prepareToSpawnId: Long = 7910078009301382601L
    val _spawnId: Long = 4028620761465158251L

    override var id: Long = 0L

    lateinit var _prepareToSpawn_orientationCodec: ICodec
    lateinit var _prepareToSpawn_positionCodec: ICodec
    lateinit var _spawn_orientationCodec: ICodec
    lateinit var _spawn_positionCodec: ICodec
    lateinit var _spawn_teamCodec: ICodec

    /**
     * initCodecs runs before id is assigned, and the service delegates and modelId are declared
     * above, so they are available here.
     */
    init {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        this.server = TankSpawnerModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankSpawnerCC::class, false)))
        this._prepareToSpawn_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._prepareToSpawn_orientationCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        // Team uses an enum codec, unlike the Vector3 fields.
        this._spawn_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        this._spawn_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        this._spawn_orientationCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    /**
     * Any method id other than the two known ones falls through, so nothing is read and no handler
     * is called.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if(methodId == _prepareToSpawnId) {
            // Position is decoded before orientation; swapping the two would misread the payload.
            val position = _prepareToSpawn_positionCodec.decode(protocolBuffer) as Vector3
            val orientation = _prepareToSpawn_orientationCodec.decode(protocolBuffer) as Vector3
            this.prepareToSpawn(position, orientation)
        } else if(methodId == _spawnId) {
            val team = _spawn_teamCodec.decode(protocolBuffer) as BattleTeam
            val position = _spawn_positionCodec.decode(protocolBuffer) as Vector3
            val orientation = _spawn_orientationCodec.decode(protocolBuffer) as Vector3
            // After the three codec values, two raw Shorts are read straight from the underlying
            // buffer. Kotlin evaluates arguments left to right, so the first Short becomes health
            // and the second becomes incarnationId.
            this.spawn(team, position, orientation, protocolBuffer.getBuffer().readShort(),
			protocolBuffer.getBuffer().readShort())
        }
    }

    abstract fun prepareToSpawn(position: Vector3, orientation: Vector3)

    abstract fun spawn(team: BattleTeam, position: Vector3, orientation: Vector3, health: Short, incarnationId: Short)

}
