/*
 * Dispatches incoming server calls for the deathmatch statistics model. The constructor gets
 * codecs from the protocol service and registers the constructor data codec. Invoke matches a
 * method id against four constants, decodes the arguments from the buffer and passes them to
 * abstract handlers that a subclass implements. Codec fields must be set before invoke runs, which
 * the constructor ensures by calling initCodecs first.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.dm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

abstract class StatisticsDMModelBase : Model<StatisticsDMCC>
{
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null);
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null);
	lateinit var _changeUserStat_userStatCodec : ICodec;
	lateinit var _refreshUsersStat_usersStatCodec : ICodec;
	lateinit var _userConnect_usersInfoCodec : ICodec;
	lateinit var server : StatisticsDMModelServer;
	var modelId = 2472262160204144219
	
	// Список клиентских методов
	val   _changeUserStatId = 4145605269036784193
	val   _refreshUsersStatId = 8633711911613390575
	val   _userConnectId = 3546760210246855825
	val   _userDisconnectId = 1416652194602611703
	
	override var id : Long = 0;
	
	constructor() : super()
	{
		
		// initCodecs runs before id is assigned, so the registration inside it uses modelId
		// directly rather than id.
		this.initCodecs();
		this.id = this.modelId;
	}
	
	
	fun initCodecs()
	{
		server = StatisticsDMModelServer(this);
		// Registers how StatisticsDMCC constructor data is decoded for this model id.
		this.modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(StatisticsDMCC::class,false)));
		_changeUserStat_userStatCodec = protocol.getCodec(TypeCodecInfo(UserStat::class,false));
		_refreshUsersStat_usersStatCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class,false),false));
		_userConnect_usersInfoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class,false),false));
	}
	
	abstract fun changeUserStat(userStat : UserStat);
	abstract fun refreshUsersStat(usersStat : List<UserStat>);
	abstract fun userConnect(userId : Long,usersInfo : List<UserInfo>);
	abstract fun userDisconnect(userId : Long);
	
	
	/**
	 * A method id that matches none of the four constants falls through every branch and is
	 * ignored without error.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
		if(methodId == _changeUserStatId){
			changeUserStat(_changeUserStat_userStatCodec.decode(protocolBuffer) as UserStat)
			
			return
		}
		if(methodId == _refreshUsersStatId){
			refreshUsersStat(_refreshUsersStat_usersStatCodec.decode(protocolBuffer) as List<UserStat>)
			
			return
		}
		if(methodId == _userConnectId){
			// The user id is read as a raw long before the info list is decoded, so the read order
			// must match the order in which the sender wrote them.
			var userId = protocolBuffer.buffer.readLong()
			userConnect(userId,_userConnect_usersInfoCodec.decode(protocolBuffer) as List<UserInfo>)
			
			return
		}
		if(methodId == _userDisconnectId){
			var userId = protocolBuffer.buffer.readLong()
			userDisconnect(userId)
			
			return
		}
		
	}
	
}
