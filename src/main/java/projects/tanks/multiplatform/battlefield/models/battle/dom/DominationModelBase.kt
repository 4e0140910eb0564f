/*
 * Decodes incoming calls for the domination model and hands them to abstract handlers that a
 * subclass implements. Construction runs initCodecs, which creates the DominationModelServer for
 * outgoing calls, registers the DominationCC codec under modelId, and fetches a codec for each
 * argument that is not read raw. invoke matches the method id against the eight id constants,
 * reads that call's arguments in a fixed order, and calls the handler.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class DominationModelBase : Model<DominationCC>() {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()
    
    override var id: Long = 8237913720896985151L
    
    /**
     * Needs modelId and both services to be ready, which holds because the init block that calls
     * it comes after every property it uses.
     */
    fun initCodecs() {
        // Hands the server a model whose subclass part is not built yet; the server's constructor
        // only stores the reference.
        server = DominationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DominationCC::class, false)))
        _onPointActiveStateChanged_activeCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _onPointActiveStateChanged_immediatelyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _pointCaptureStarted_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _pointCaptureStopped_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _setPointState_stateCodec = protocol.getCodec(EnumCodecInfo(ControlPointState::class, false))
    }
    
    /**
     * Each branch reads arguments in the order the sender wrote them, and misreading one shifts
     * every value after it. An id that matches no branch is ignored and its payload left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _onPointActiveStateChangedId -> {
                // Ints, longs and floats are read straight from the underlying buffer, while
                // booleans and enums go through the codecs fetched in initCodecs.
                val _id = protocolBuffer.buffer.readInt()
                val active = _onPointActiveStateChanged_activeCodec.decode(protocolBuffer) as Boolean
                val immediately = _onPointActiveStateChanged_immediatelyCodec.decode(protocolBuffer) as Boolean
                onPointActiveStateChanged(_id, active, immediately)
            }
            _pointCaptureStartedId -> {
                val team = _pointCaptureStarted_teamCodec.decode(protocolBuffer) as BattleTeam
                pointCaptureStarted(team)
            }
            _pointCaptureStoppedId -> {
                val team = _pointCaptureStopped_teamCodec.decode(protocolBuffer) as BattleTeam
                pointCaptureStopped(team)
            }
            _setPointProgressId -> {
                val pointId = protocolBuffer.buffer.readInt()
                val progress = protocolBuffer.buffer.readFloat()
                val progressSpeed = protocolBuffer.buffer.readFloat()
                setPointProgress(pointId, progress, progressSpeed)
            }
            _setPointStateId -> {
                val pointId = protocolBuffer.buffer.readInt()
                val state = _setPointState_stateCodec.decode(protocolBuffer) as ControlPointState
                setPointState(pointId, state)
            }
            _stopBattleId -> {
                
                stopBattle()
            }
            _tankEnteredPointZoneId -> {
                val pointId = protocolBuffer.buffer.readInt()
                val tankId = protocolBuffer.buffer.readLong()
                tankEnteredPointZone(pointId, tankId)
            }
            _tankLeftPointZoneId -> {
                val pointId = protocolBuffer.buffer.readInt()
                val tankId = protocolBuffer.buffer.readLong()
                tankLeftPointZone(pointId, tankId)
            }
        }
    }
    
    /**
     * It is declared above the init block, so it already holds this value when initCodecs
     * registers the constructor codec; moving the init block above it would register under 0.
     */
    internal var modelId : Long = 8237913720896985151L
    lateinit var server : DominationModelServer
    
    abstract fun onPointActiveStateChanged(id: Int, active: Boolean, immediately: Boolean) 
    abstract fun pointCaptureStarted(team: BattleTeam) 
    abstract fun pointCaptureStopped(team: BattleTeam) 
    abstract fun setPointProgress(pointId: Int, progress: Float, progressSpeed: Float) 
    abstract fun setPointState(pointId: Int, state: ControlPointState) 
    abstract fun stopBattle() 
    abstract fun tankEnteredPointZone(pointId: Int, tankId: Long) 
    abstract fun tankLeftPointZone(pointId: Int, tankId: Long) 
    
    /**
     * These are the keys invoke matches on, and each must equal the identifier the sender uses for
     * that method.
     */
    val _onPointActiveStateChangedId = 1168222193764656966L
    val _pointCaptureStartedId = 8981442771495912329L
    val _pointCaptureStoppedId = 8981442771483046461L
    val _setPointProgressId = 5685137488048743855L
    val _setPointStateId = 4554683101226393521L
    val _stopBattleId = 4003302248435715730L
    val _tankEnteredPointZoneId = 114702575520501699L
    val _tankLeftPointZoneId = 1063883522906918839L
    lateinit var _onPointActiveStateChanged_activeCodec : ICodec
    lateinit var _onPointActiveStateChanged_immediatelyCodec : ICodec
    lateinit var _pointCaptureStarted_teamCodec : ICodec
    lateinit var _pointCaptureStopped_teamCodec : ICodec
    lateinit var _setPointState_stateCodec : ICodec
    /**
     * Initializers and init blocks run top to bottom, so this runs last. It then copies modelId
     * into id.
     */
    init {
        initCodecs()
        id = modelId
    }
}
