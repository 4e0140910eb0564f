/*
 * Receives server calls for password change and recovery and routes them to abstract handlers that
 * a subclass implements. Construction runs initCodecs, which creates the outgoing server sender
 * bound to this model and fetches String and Boolean codecs, then copies modelId into id. invoke
 * matches the incoming method id against five fixed ids, decodes any arguments from the buffer in
 * wire order and passes them to the matching handler.
 */
package projects.tanks.multiplatform.entrance.model.entrance.passwordchange

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PasswordChangeModelBase: Model<Unit>() {
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()
    
    /**
     * Copied into id by init once the codecs are set up.
     */
    private var modelId = 9208992626215411416L
    
    /**
     * Method ids that invoke compares against to pick which handler an incoming call reaches.
     */
    val _emailNotFoundId = 4185038917436903502L
    val _emailWithRestoreLinkSuccessfullySentId = 8759580599432069566L
    val _passwordRecoveryHashCorrectId = 1040166572007354607L
    val _passwordRecoveryHashWrongId = 9118879918420267890L
    val _setPasswordChangeResultId = 3447514655508557299L
    
    open override var id: Long = 0L
    
    
    private lateinit var _passwordRecoveryHashCorrect_currentEmailCodec: ICodec
    
    
    private lateinit var _setPasswordChangeResult_errorCodec: ICodec
    private lateinit var _setPasswordChangeResult_successCodec: ICodec
    
    
    lateinit var server: PasswordChangeModelServer

    
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        // Created here so that server is set as soon as construction ends, with this model passed
        // as its reference.
        server = PasswordChangeModelServer(this)
        
        
        
        _passwordRecoveryHashCorrect_currentEmailCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
        
        
        
        
        _setPasswordChangeResult_successCodec = protocol.getCodec(
            TypeCodecInfo(
                Boolean::class,
                false
            )
        )
        
        _setPasswordChangeResult_errorCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
    }
    
    // Dispatches an incoming server call to the handler matching its method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
        // An id that matches none of the five falls through every branch: no handler runs and the
        // buffer is left unread.
        if(methodId == _emailNotFoundId) {
            emailNotFound()
        }
        else
        if(methodId == _emailWithRestoreLinkSuccessfullySentId) {
            emailWithRestoreLinkSuccessfullySent()
        }
        else
        if(methodId == _passwordRecoveryHashCorrectId) {
            val currentEmail = _passwordRecoveryHashCorrect_currentEmailCodec.decode(protocolBuffer) as String
            passwordRecoveryHashCorrect(currentEmail)
        }
        else
        if(methodId == _passwordRecoveryHashWrongId) {
            passwordRecoveryHashWrong()
        }
        else
        if(methodId == _setPasswordChangeResultId) {
            // Order matters here: the Boolean is read before the String, so the buffer must hold
            // the Boolean first and the String after it; swapping these two lines would decode
            // each value with the wrong codec.
            val success = _setPasswordChangeResult_successCodec.decode(protocolBuffer) as Boolean
            val error = _setPasswordChangeResult_errorCodec.decode(protocolBuffer) as String
            setPasswordChangeResult(success, error)
        }
    }
    
    
    
    abstract fun emailNotFound()
    
    abstract fun emailWithRestoreLinkSuccessfullySent()
    
    abstract fun passwordRecoveryHashCorrect(currentEmail: String)
    
    abstract fun passwordRecoveryHashWrong()
    
    abstract fun setPasswordChangeResult(success: Boolean, error: String)
    
    
}
