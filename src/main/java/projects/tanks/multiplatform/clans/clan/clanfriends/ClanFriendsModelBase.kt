/*
 * Decodes incoming calls for one model id and passes them to abstract handlers that a subclass
 * implements. Construction runs initCodecs, which builds the server helper, registers the
 * ClanFriendsCC constructor codec under modelId and fetches a list-of-Long codec. invoke then
 * compares methodId with the three id constants. Two of the handlers get a long read straight from
 * the buffer, and the third gets a decoded list.
 */
package projects.tanks.multiplatform.clans.clan.clanfriends

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanFriendsModelBase : Model<ClanFriendsCC>(){
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
        private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
            lateinit var _userJoinClan_usersIdCodec : ICodec
                lateinit var
        server: ClanFriendsModelServer

    public val modelId = 8115862559097350286L


    public  val _onUserAddId:Long =  9173450165804477684L 


    public abstract fun onUserAdd( id : Long );

    public  val _onUserRemoveId:Long =  2259562525324509359L 


    public abstract fun onUserRemove( id : Long );

    public  val _userJoinClanId:Long =  2102592086285207698L 


    public abstract fun userJoinClan( usersId : List<Long> );

    @Suppress("UNCHECKED_CAST")
    override var id:Long = 0
    fun initCodecs(){
        server = ClanFriendsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(ClanFriendsCC::class,false)))
        // invoke reads this lateinit codec for _userJoinClanId, so it must be set first, or access
        // throws.
        _userJoinClan_usersIdCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class,false),false));
    }
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer){
        
            // A methodId that matches none of the three checks is ignored, and the buffer is left
            // unread.
            if(methodId == _onUserAddId){
                    return onUserAdd(protocolBuffer.buffer.readLong()/* primitive codec */);
                }
            if(methodId == _onUserRemoveId){
                    return onUserRemove(protocolBuffer.buffer.readLong()/* primitive codec */);
                }
            if(methodId == _userJoinClanId){
                    return userJoinClan(_userJoinClan_usersIdCodec.decode(protocolBuffer) as List<Long>);
                }
            }
    init {
        // The init block is declared last, so the delegates and id constants above already exist
        // when initCodecs and the id assignment use them.
        initCodecs()
        this.id = modelId
    }
}
