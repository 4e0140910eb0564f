/*
 * Turns server calls for the clan incoming model into two abstract callbacks that a subclass
 * implements. Construction runs initCodecs, which creates the server proxy, registers the
 * ClanIncmingCC constructor codec under modelId and fetches the UserData codec, so the protocol
 * and registry services are used while the object is being built.
 */
package projects.tanks.multiplatform.clans.clan.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

// Client side base of the clan incoming model; dispatches server method calls by method id.
abstract class ClanIncomingModelBase : Model<ClanIncmingCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var _onAdding_userDataCodec: ICodec
    lateinit var server: ClanIncomingModelServer
    var modelId = 3413041240691998182L
    val _onAddingId = 2116619297575918257L
    val _onRemovedId = 8171778085109430386L
    override var id: Long = 0

    init {
		initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = ClanIncomingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanIncmingCC::class, false)))
        this._onAdding_userDataCodec = protocol.getCodec(TypeCodecInfo(UserData::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches neither constant falls through both checks and is ignored.
        if (methodId == _onAddingId) {
            // The payload is decoded with the UserData codec fetched in initCodecs and then cast
            // to UserData.
            onAdding(_onAdding_userDataCodec.decode(protocolBuffer) as UserData)
           return
        }

        if (methodId == _onRemovedId) {
            // The removed user is given only by id, which is read straight from the buffer as a
            // long without a codec.
            onRemoved(protocolBuffer.buffer.readLong())
           return
        }

    }

    abstract fun onAdding(userData: UserData)
    abstract fun onRemoved(userId: Long)

}
