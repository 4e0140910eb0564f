/*
 * Handles incoming calls for one model. On construction it registers a constructor codec for
 * BattleInviteCC under the model id, fetches a codec for every incoming argument and creates the
 * outgoing BattleInviteModelServer. invoke then matches an incoming method id against the fixed
 * ids. It decodes that call's arguments from the buffer in parameter order and passes them to the
 * abstract handler that a subclass supplies. Codecs must be filled by init before invoke runs, and
 * the server field gives subclasses the outgoing side.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleInviteModelBase : Model<BattleInviteCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: BattleInviteModelServer

    /**
     * This must stay above init, because Kotlin runs initializers and init blocks in source order;
     * if it were declared below init, init would still see 0 here.
     */
    private var modelId: Long = 7588919819099098108L

    /**
     * Starts at 0 and is set to modelId in init, so it holds the model id once construction
     * finishes.
     */
    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }


    /**
     * Called from init; besides filling every codec field that invoke uses, it creates the server,
     * whose own initializers fetch its outgoing codecs at that moment.
     */
    fun initCodecs() {
        
        server = BattleInviteModelServer(this)

        // Registers how this model's constructor data is decoded, keyed by modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleInviteCC::class, false)))
        // Every user argument is a Long; each method still gets its own codec field, all fetched
        // with the same type info.
        _accepted_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _notify_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        // The second notify argument decodes straight into a BattleInviteMessage.
        _notify_dataCodec = protocol.getCodec(TypeCodecInfo(BattleInviteMessage::class, false))
        _rejected_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _rejectedBattleNotFound_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _rejectedInvitationToBattleDisabled_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _rejectedPanelNotLoaded_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _rejectedUserAlreadyInBattle_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _rejectedUserInMatchBattle_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _rejectedUserOffline_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }


    /**
     * Handlers for incoming calls, which a subclass implements; invoke calls them with already
     * decoded arguments.
     */
    abstract fun accepted(user: Long)
    
    abstract fun notify(user: Long, data: BattleInviteMessage)
    
    abstract fun rejected(user: Long)
    
    abstract fun rejectedBattleNotFound(user: Long)
    
    abstract fun rejectedInvitationToBattleDisabled(user: Long)
    
    abstract fun rejectedPanelNotLoaded(user: Long)
    
    abstract fun rejectedUserAlreadyInBattle(user: Long)
    
    abstract fun rejectedUserInMatchBattle(user: Long)
    
    abstract fun rejectedUserOffline(user: Long)


    /**
     * Lateinit fields carry no initializer, so the values initCodecs writes during init are not
     * overwritten when these later declarations are reached.
     */
    private lateinit var _accepted_userCodec : ICodec
    /**
     * Each id val's initializer runs after init, which is fine because invoke only reads these ids
     * after construction; ids must be distinct, since the first match wins.
     */
    val _acceptedId: Long = 4588303805980941192L
    
    private lateinit var _notify_userCodec : ICodec
    private lateinit var _notify_dataCodec : ICodec
    val _notifyId: Long = 1713161837666313126L
    
    private lateinit var _rejected_userCodec : ICodec
    val _rejectedId: Long = 4588303336291477169L
    
    private lateinit var _rejectedBattleNotFound_userCodec : ICodec
    val _rejectedBattleNotFoundId: Long = 4893933961532699766L
    
    private lateinit var _rejectedInvitationToBattleDisabled_userCodec : ICodec
    val _rejectedInvitationToBattleDisabledId: Long = 5182609804280043241L
    
    private lateinit var _rejectedPanelNotLoaded_userCodec : ICodec
    val _rejectedPanelNotLoadedId: Long = 3913319265649138109L
    
    private lateinit var _rejectedUserAlreadyInBattle_userCodec : ICodec
    val _rejectedUserAlreadyInBattleId: Long = 6111037286496381339L
    
    private lateinit var _rejectedUserInMatchBattle_userCodec : ICodec
    val _rejectedUserInMatchBattleId: Long = 831808067593820962L
    
    private lateinit var _rejectedUserOffline_userCodec : ICodec
    val _rejectedUserOfflineId: Long = 1439753158253520585L
    

    // Decodes the arguments of an incoming call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Each branch returns after its handler, so at most one handler runs per call; an id
        // matching none is ignored and the buffer is left unread.
        if (methodId == _acceptedId) {
            // The cast relies on the codec fetched for Long::class; a value of another type would
            // throw ClassCastException.
            accepted(_accepted_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _notifyId) {
            // The user is decoded before data because both codecs read the same buffer in
            // sequence; swapping them would misread the bytes.
            notify(_notify_userCodec.decode(protocolBuffer) as Long, _notify_dataCodec.decode(protocolBuffer) as BattleInviteMessage)
            
            return
        }
        if (methodId == _rejectedId) {
            rejected(_rejected_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _rejectedBattleNotFoundId) {
            rejectedBattleNotFound(_rejectedBattleNotFound_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _rejectedInvitationToBattleDisabledId) {
            rejectedInvitationToBattleDisabled(_rejectedInvitationToBattleDisabled_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _rejectedPanelNotLoadedId) {
            rejectedPanelNotLoaded(_rejectedPanelNotLoaded_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _rejectedUserAlreadyInBattleId) {
            rejectedUserAlreadyInBattle(_rejectedUserAlreadyInBattle_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _rejectedUserInMatchBattleId) {
            rejectedUserInMatchBattle(_rejectedUserInMatchBattle_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
        if (methodId == _rejectedUserOfflineId) {
            rejectedUserOffline(_rejectedUserOffline_userCodec.decode(protocolBuffer) as Long)
            
            return
        }
    }
}
