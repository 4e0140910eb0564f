/*
 * Decodes incoming calls for one model id and passes them to the abstract sendData that a subclass
 * implements. Its init block calls initCodecs, which creates the server helper, registers the
 * ClanMembersCC constructor codec under modelId and fetches the UserData codec, and then sets id
 * to modelId. invoke decodes a UserData from the buffer only when methodId equals _sendDataId, and
 * ignores any other id.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanMembersDataModelBase : Model<ClanMembersCC>(){
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
        private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
            lateinit var _sendData_userDataCodec : ICodec
                lateinit var
        server: ClanMembersDataModelServer

    public val modelId = 7076997842038370798L


    public  val _sendDataId:Long =  1137031257296827847L 


    public abstract fun sendData( userData : UserData );

    @Suppress("UNCHECKED_CAST")
    override var id:Long = 0
    fun initCodecs(){
        server = ClanMembersDataModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(ClanMembersCC::class,false)))
        _sendData_userDataCodec = protocol.getCodec(TypeCodecInfo(UserData::class,false));
    }
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer){
        
            if(methodId == _sendDataId){
                    return sendData(_sendData_userDataCodec.decode(protocolBuffer) as UserData );
                }
            }
    init {
        // initCodecs must run before any invoke, because it sets the lateinit codec that invoke
        // reads.
        initCodecs()
        this.id = modelId
    }
}
