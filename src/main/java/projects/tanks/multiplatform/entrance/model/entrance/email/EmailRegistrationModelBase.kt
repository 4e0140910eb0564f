/*
 * Receives server replies about email registration and maps each known method id to one of five
 * abstract handlers that a subclass implements. The model has no constructor data (Unit), so
 * initCodecs registers no constructor codec and only builds the EmailRegistrationModelServer used
 * for outgoing requests. The id is copied from modelId after that.
 */
package projects.tanks.multiplatform.entrance.model.entrance.email

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

internal abstract class EmailRegistrationModelBase : Model<Unit>() {
    lateinit var server : EmailRegistrationModelServer
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId : Long = 2899012334549785581L
    val _emailDomainIsForbiddenId : Long = 4435409247351191753L
    val _emailIsBusyId : Long = 3086716454112291095L
    val _emailIsFreeId : Long = 3086716454112406922L
    val _emailIsInvalidId : Long = 649322976836510183L
    val _emailWithPasswordSuccessfullySentId : Long = 358567823731064492L
    override var id : Long = 0L

    init {
        initCodecs()
        this.id = modelId
    }
    /**
     * server is lateinit and gets its value only here, so touching it before the init block has
     * run would throw.
     */
    fun initCodecs() {
        server = EmailRegistrationModelServer(this)
    }

    // Dispatches an incoming server call to the handler matching its method id.
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        // Ids are checked in turn and the first match returns. None of the handlers takes
        // arguments, so protocolBuffer is never read, and an unknown id does nothing.
        if (methodId.equals(_emailDomainIsForbiddenId)) {
            emailDomainIsForbidden()
            return
        }
        if (methodId.equals(_emailIsBusyId)) {
            emailIsBusy()
            return
        }
        if (methodId.equals(_emailIsFreeId)) {
            emailIsFree()
            return
        }
        if (methodId.equals(_emailIsInvalidId)) {
            emailIsInvalid()
            return
        }
        if (methodId.equals(_emailWithPasswordSuccessfullySentId)) {
            emailWithPasswordSuccessfullySent()
            return
        }
    }

    abstract fun emailDomainIsForbidden()

    abstract fun emailIsBusy()

    abstract fun emailIsFree()

    abstract fun emailIsInvalid()

    abstract fun emailWithPasswordSuccessfullySent()

}
