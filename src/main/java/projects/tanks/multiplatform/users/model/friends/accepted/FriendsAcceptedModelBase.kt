/*
 * Receives two server calls that each carry one user id and passes them to the subclass hooks
 * onAdding and onRemoved. On construction it creates its outgoing-call holder and registers the
 * UserContainerCC codec as constructor data under its model id. invoke compares the method id with
 * two fixed ids and reads one long from the buffer as the argument.
 */
package projects.tanks.multiplatform.users.model.friends.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

abstract class FriendsAcceptedModelBase: Model<UserContainerCC>() {

	var modelId: Long = 7286757952195114814;

	lateinit var server: FriendsAcceptedModelServer;

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);

	override var id:Long = 0

	init {
		initCodecs();
		id = modelId;
	}

	fun initCodecs() {
		server = FriendsAcceptedModelServer(this);
		
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)));
		
		
	}

	/**
	 * These are assigned after the init block runs. Any method id other than these two makes
	 * invoke return without reading the buffer.
	 */
	val _onAddingId = 6299129055881302643;
	val _onRemovedId = 7641184063359995954;

	// Dispatches an incoming method call by its id, reading the user id argument.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
		if (methodId == _onAddingId) {
			onAdding(protocolBuffer.buffer.readLong());
			return;
		} else 
		
		if (methodId == _onRemovedId) {
			onRemoved(protocolBuffer.buffer.readLong());
			return;
		}
		
	}
	
	
	abstract fun onAdding(userId: Long);
	
	abstract fun onRemoved(userId: Long);
	
	
}
