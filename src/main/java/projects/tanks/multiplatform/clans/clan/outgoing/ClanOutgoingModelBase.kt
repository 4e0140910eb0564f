/*
 * Dispatches incoming clan outgoing calls to two abstract handlers that a subclass implements.
 * Construction builds the server sender, registers a ClanOutgoingCC constructor codec under
 * modelId and prepares a UserData codec. invoke matches the method id against two fixed ids and
 * decodes the argument before calling onAdding or onRemoved; any other id is ignored.
 */
package projects.tanks.multiplatform.clans.clan.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

abstract class ClanOutgoingModelBase: Model<ClanOutgoingCC>()
{
    override var id: Long = 0
    private var modelId: Long = 6048708024205731750L
    val _onAddingId: Long = 1461819455835620465L
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()
    lateinit var server: ClanOutgoingModelServer
    lateinit var _onAdding_userDataCodec: ICodec
    /**
     * initCodecs runs before id is assigned, so it registers under modelId rather than id.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = ClanOutgoingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanOutgoingCC::class, false)))
        _onAdding_userDataCodec = protocol.getCodec(TypeCodecInfo(UserData::class, false))
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _onAddingId)
        {
            val userData = _onAdding_userDataCodec.decode(protocolBuffer) as UserData
            onAdding(userData)
        }    
        else if (methodId == _onRemovedId)
            // The removed user's id is read straight from the buffer as a long, without a codec.
            onRemoved(protocolBuffer.buffer.readLong())
    }
    
    abstract fun onAdding(userData: UserData)
    
    /**
     * Because it is declared after the init block, this field still holds 0 while initCodecs runs.
     */
    val _onRemovedId: Long = 8422914968360441294L

    abstract fun onRemoved(userId: Long)
}
