/*
 * Receiving side of the email and password model: invoke maps each incoming method id to one of
 * ten abstract callbacks that a subclass implements, decoding a String argument for the two
 * callbacks that take one. The constructor calls initCodecs, which creates the
 * UserEmailAndPasswordModelServer used for outgoing calls, registers the UserEmailCC codec under
 * modelId and fills both lateinit String codecs, then sets id to modelId.
 */
package projects.tanks.multiplatform.panel.model.profile.useremailpassword

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.protocol.ICodec

abstract class UserEmailAndPasswordModelBase : Model<UserEmailCC>() {

    lateinit var server: UserEmailAndPasswordModelServer

    //Services:
    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)


    private var modelId: Long = 3179861497615625536L

    /**
     * Assigned in initCodecs, which the init block runs, so both codecs exist before invoke can be
     * called on this instance.
     */
    private lateinit var _activateMessage_messageCodec: ICodec

    private lateinit var _emailConfirmed_emailCodec: ICodec

    val _activateMessageId = 3190244820038756769L

    val _emailAlreadyUsedId = 579242823008667022L

    val _emailConfirmedId = 2611173935532140280L

    val _incorrectEmailId = 8891234703158239948L

    val _notifyCorrectPasswordId = 2747789592087152345L

    val _notifyIncorrectPasswordId = 176110661876294882L

    val _notifyPasswordIsNotSetId = 93011926352432722L

    val _notifyPasswordIsSetId = 3017384138137697921L

    val _passwordChangedId = 6252816260867053980L

    val _updatePasswordErrorId = 7764478571911377711L

    override var id = 0L

    /**
     * initCodecs has to run first because it assigns the lateinit server and codec fields; reading
     * any of them before that throws UninitializedPropertyAccessException.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = UserEmailAndPasswordModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserEmailCC::class, false)))
        _activateMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _emailConfirmed_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Only _activateMessageId and _emailConfirmedId consume data from protocolBuffer, one String
     * each; the other eight ids take nothing from it, and an unknown id matches no branch and is
     * dropped.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _activateMessageId -> activateMessage(_activateMessage_messageCodec.decode(protocolBuffer) as String)
            _emailAlreadyUsedId -> emailAlreadyUsed()
            _emailConfirmedId -> emailConfirmed(_emailConfirmed_emailCodec.decode(protocolBuffer) as String)
            _incorrectEmailId -> incorrectEmail()
            _notifyCorrectPasswordId -> notifyCorrectPassword()
            _notifyIncorrectPasswordId -> notifyIncorrectPassword()
            _notifyPasswordIsNotSetId -> notifyPasswordIsNotSet()
            _notifyPasswordIsSetId -> notifyPasswordIsSet()
            _passwordChangedId -> passwordChanged()
            _updatePasswordErrorId -> updatePasswordError()
        }
    }

    abstract fun activateMessage(message: String)

    abstract fun emailAlreadyUsed()

    abstract fun emailConfirmed(email: String)

    abstract fun incorrectEmail()

    abstract fun notifyCorrectPassword()

    abstract fun notifyIncorrectPassword()

    abstract fun notifyPasswordIsNotSet()

    abstract fun notifyPasswordIsSet()

    abstract fun passwordChanged()

    abstract fun updatePasswordError()

}
