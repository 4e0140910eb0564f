/*
 * Client-side base for the battlefield model. Construction creates a BattlefieldModelServer for
 * outgoing calls, registers the BattlefieldCC codec under the model id and caches the argument
 * codecs. After that, invoke turns each incoming method id into a call to one of four abstract
 * handlers that subclasses implement. All codec setup runs in init, so it is complete before any
 * invoke call.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData
import projects.tanks.multiplatform.battleservice.BattleRoundParameters

abstract class BattlefieldModelBase : Model<BattlefieldCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 7401419333842694749

    /**
     * These are the method ids matched in invoke. A server message carrying any other id is
     * ignored without error.
     */
    val _battleFinishId: Long = 5523262832935222243
    val _battleRestartId: Long = 5200451168146380991
    val _battleStartId: Long = 773226029258926866
    val _traceHitId: Long = 3057042862073659526

    abstract fun battleFinish()

    abstract fun battleRestart()

    abstract fun battleStart(parameters: BattleRoundParameters)

    abstract fun traceHit(hitTraceData: HitTraceData)

    /**
     * Assigned in initCodecs with this model as its target. Subclasses use it to send commands
     * back.
     */
    lateinit var server: BattlefieldModelServer

    override var id: Long = modelId

    private lateinit var _battleStart_parametersCodec: ICodec
    private lateinit var _traceHit_hitTraceDataCodec: ICodec

    /**
     * Runs after the property initializers declared above it, so modelId and the service delegates
     * already exist when initCodecs uses them.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = BattlefieldModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattlefieldCC::class, false)))
        _battleStart_parametersCodec = protocol.getCodec(TypeCodecInfo(BattleRoundParameters::class, false))
        _traceHit_hitTraceDataCodec = protocol.getCodec(TypeCodecInfo(HitTraceData::class, false))
    }

    // Dispatches an incoming server call to the method with the matching id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // battleFinish and battleRestart read nothing from the buffer. Only battleStart and
        // traceHit decode an argument with their cached codec, and the cast throws
        // ClassCastException if that codec yields another type.
        if (methodId == _battleFinishId) {
            battleFinish()
        } else if (methodId == _battleRestartId) {
            battleRestart()
        } else if (methodId == _battleStartId) {
            val parameters: BattleRoundParameters = _battleStart_parametersCodec.decode(protocolBuffer) as BattleRoundParameters
            battleStart(parameters)
        } else if (methodId == _traceHitId) {
            val hitTraceData: HitTraceData = _traceHit_hitTraceDataCodec.decode(protocolBuffer) as HitTraceData
            traceHit(hitTraceData)
        }
    }


}
