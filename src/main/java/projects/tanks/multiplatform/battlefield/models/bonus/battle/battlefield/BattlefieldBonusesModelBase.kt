/*
 * Receives bonus events for a battlefield and hands them to handlers that subclasses supply. On
 * construction it creates the outgoing server helper, registers the construction-data codec under
 * modelId and fetches the list codecs. Then invoke matches each incoming method id, decodes the
 * arguments from the buffer and calls the matching abstract method. The server field sends
 * requests back the other way.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData

abstract class BattlefieldBonusesModelBase : Model<BattlefieldBonusesCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    lateinit var _removeBonuses_bonusIdsCodec: ICodec
    lateinit var _spawnBonusesOnGround_spawnDataCodec: ICodec
    lateinit var _spawnBonuses_spawnDataCodec: ICodec
    lateinit var server: BattlefieldBonusesModelServer

    /**
     * Serves both as the registry key for the construction codec and as this model's id.
     */
    var modelId: Long = 2145315487377727727L

    val _attemptToTakeBonusFailedTankNotActiveId: Long = 4768403502339907548L
    val _bonusTakenId: Long = 4067512365209236558L
    val _removeBonusesId: Long = 7500147818756926013L
    val _spawnBonusesId: Long = 1397939087262834696L
    val _spawnBonusesOnGroundId: Long = 2222252323682008158L

    override var id: Long = 0

    /**
     * Property initializers run in declaration order, so this block must stay after modelId and
     * the service delegates. Placed earlier, initCodecs would read modelId as zero and find the
     * services uninitialized.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BattlefieldBonusesModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(BattlefieldBonusesCC::class, false))
        )
        _removeBonuses_bonusIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        // Both spawn codecs are built from the same list-of-BonusSpawnData description, so the two
        // spawn calls decode identically.
        _spawnBonuses_spawnDataCodec =
            protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusSpawnData::class, false), false))
        _spawnBonusesOnGround_spawnDataCodec =
            protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusSpawnData::class, false), false))
    }

    // Dispatches an incoming server method call by its id.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches no branch is ignored. The two single-id calls read a raw long
        // straight from the buffer, while the list calls go through the codecs fetched in
        // initCodecs.
        when (methodId) {
            _attemptToTakeBonusFailedTankNotActiveId -> {
                attemptToTakeBonusFailedTankNotActive(protocolBuffer.buffer.readLong())
            }
            _bonusTakenId -> {
                bonusTaken(protocolBuffer.buffer.readLong())
            }
            _removeBonusesId -> {
                removeBonuses(_removeBonuses_bonusIdsCodec.decode(protocolBuffer) as List<Long>)
            }
            _spawnBonusesId -> {
                spawnBonuses(_spawnBonuses_spawnDataCodec.decode(protocolBuffer) as List<BonusSpawnData>)
            }
            _spawnBonusesOnGroundId -> {
                spawnBonusesOnGround(_spawnBonusesOnGround_spawnDataCodec.decode(protocolBuffer) as List<BonusSpawnData>)
            }
        }
    }

    abstract fun attemptToTakeBonusFailedTankNotActive(bonusId: Long)
    abstract fun bonusTaken(bonusId: Long)
    abstract fun removeBonuses(bonusIds: List<Long>)
    abstract fun spawnBonuses(spawnData: List<BonusSpawnData>)
    abstract fun spawnBonusesOnGround(spawnData: List<BonusSpawnData>)

}
