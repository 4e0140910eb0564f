/*
 * Routes invite results from the server to subclass callbacks and prepares the outgoing invite
 * server. Construction creates an InviteEntranceModelServer and registers the InviteEntranceCC
 * codec as this model's constructor codec under modelId. It also fetches the String codec used to
 * read a uid. invoke compares each incoming method id with three known ids, decodes any argument
 * from the buffer, and calls the matching abstract method.
 */
package projects.tanks.multiplatform.entrance.model.entrance.invite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class InviteEntranceModelBase(
) : Model<InviteEntranceCC>() {
    // server
    lateinit var server: InviteEntranceModelServer

    // Model
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // model interface
    var modelId = 9117714962311439886L
    override var id: Long = 0

    // method ids
    val _inviteAlreadyActivatedId = 3119382294408125449L
    val _inviteFreeId = 4369879803010801180L
    val _inviteNotFoundId = 7777574822513948703L

    // method param codecs
    lateinit var _inviteAlreadyActivated_uidCodec: ICodec

    // model interface methods
    abstract fun inviteAlreadyActivated(uid: String)
    abstract fun inviteFree()
    abstract fun inviteNotFound()

    init {
        initCodecs()
        this.id = modelId
    }

    /**
     * Called from init, so this runs before any invoke. The uid codec is lateinit, and reading it
     * before this assignment would throw UninitializedPropertyAccessException.
     */
    fun initCodecs() {
        server = InviteEntranceModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(InviteEntranceCC::class, false)))
        _inviteAlreadyActivated_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Only inviteAlreadyActivated carries a parameter: one String uid, decoded before the
            // callback runs. An id matching none of the three branches falls through and is
            // ignored.
            _inviteAlreadyActivatedId -> inviteAlreadyActivated(_inviteAlreadyActivated_uidCodec.decode(protocolBuffer) as String)
            _inviteFreeId -> inviteFree()
            _inviteNotFoundId -> inviteNotFound()
        }
    }
}
