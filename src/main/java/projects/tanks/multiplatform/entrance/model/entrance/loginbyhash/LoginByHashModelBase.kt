/*
 * Receives login-by-hash results from the server and passes each one to an abstract handler that a
 * subclass implements. Where a call carries a string hash, that hash is decoded first. The init
 * block builds the LoginByHashModelServer and fetches one string codec for each hash-carrying
 * call, so the lateinit codecs are set before invoke can read them. The two failure calls carry no
 * arguments.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginbyhash

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LoginByHashModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: LoginByHashModelServer

    /**
     * Assigned in initCodecs rather than where it is declared. Reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _remember2FaHash_hashCodec: ICodec

    private lateinit var _rememberAccount_hashCodec: ICodec

    private lateinit var _rememberUsersHash_hashCodec: ICodec

    private var modelId: Long = 7138983621201379368L

    val _loginByHashFailedId: Long = 8701688322991734706L

    val _loginBySingleUseHashFailedId: Long = 5785879225652927897L

    val _remember2FaHashId: Long = 7889047569932192655L

    val _rememberAccountId: Long = 7889047555786364093L

    val _rememberUsersHashId: Long = 237130683810296524L

    init {
        initCodecs()
    }

    override var id: Long = modelId

    fun initCodecs() {
        server = LoginByHashModelServer(this)
        _remember2FaHash_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _rememberAccount_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _rememberUsersHash_hashCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    // Dispatches an incoming server call to the matching client method, decoding its argument.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id not listed is ignored, and its bytes are left in the buffer. For the three
        // remember calls, decode reads one value, and the cast throws if that value is not a
        // non-null String.
        when (methodId) {
            _loginByHashFailedId -> loginByHashFailed()
            _loginBySingleUseHashFailedId -> loginBySingleUseHashFailed()
            _remember2FaHashId -> remember2FaHash(_remember2FaHash_hashCodec.decode(protocolBuffer) as
                    String)
            _rememberAccountId -> rememberAccount(_rememberAccount_hashCodec.decode(protocolBuffer) as String)
            _rememberUsersHashId -> rememberUsersHash(_rememberUsersHash_hashCodec.decode(protocolBuffer) as
                    String)
        }
    }

    abstract fun loginByHashFailed()

    abstract fun loginBySingleUseHashFailed()

    abstract fun remember2FaHash(hash: String)

    abstract fun rememberAccount(hash: String)

    abstract fun rememberUsersHash(hash: String)
}
