/*
 * Receives server calls for the ricochet weapon model and turns them into typed calls on abstract
 * handlers that a subclass supplies. Construction creates the outgoing RicochetModelServer,
 * registers the RicochetCC codec under modelId and fetches the shooter codecs. After that, invoke
 * matches each incoming method id and reads that call's arguments from the buffer in wire order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RicochetModelBase : Model<RicochetCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);
	
	lateinit var _fireDummy_shooterCodec: ICodec;
	lateinit var _fire_shooterCodec: ICodec;
	lateinit var server: RicochetModelServer;

	var modelId: Long = 2544465990449691855L;
	val _addEnergyId: Long = 6316377166391255195L;
	val _fireId: Long = 8503594461052151846L;
	val _fireDummyId: Long = 6316372751070128914L;
	val _reconfigureWeaponId: Long = 2662571655067474667L;

	override var id: Long = 0L;

	/**
	 * Kotlin runs property initializers and init blocks in declaration order, so this block must
	 * stay below the service delegates and modelId. Placed above them, the delegates would not be
	 * set yet and modelId would still be 0 when it is registered.
	 */
	init {
		initCodecs();
		id = modelId;
	}
	fun initCodecs() {
		server = RicochetModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RicochetCC::class, false)));
		_fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
		_fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
	}
	
	// Dispatches an incoming server call to the matching handler by method id
	operator override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _addEnergyId) {
			addEnergy(protocolBuffer.buffer.readInt());
			return;
		}
		
		if (methodId == _fireId) {
			// Kotlin evaluates arguments left to right, so the shooter is decoded first. Then
			// shotId is read as an Int, followed by the x, y and z direction shorts. Reordering
			// these arguments would misread the buffer.
			fire(_fire_shooterCodec.decode(protocolBuffer) as IGameObject, protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readShort(), protocolBuffer.buffer.readShort(), protocolBuffer.buffer.readShort());
			return;
		}
		
		if (methodId == _fireDummyId) {
			fireDummy(_fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject);
			return;
		}
		
		if (methodId == _reconfigureWeaponId) {
			reconfigureWeapon(protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat());
			return;
		}
	}

	


	abstract fun addEnergy(energyDelta: Int): Unit;

	abstract fun fire(shooter: IGameObject, shotId: Int, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short): Unit;

	abstract fun fireDummy(shooter: IGameObject): Unit;

	abstract fun reconfigureWeapon(maxDistance: Float, energyPerShoot: Float): Unit;
}
