/*
 * Decodes calls that reach the railgun model and passes them on to handlers that a subclass
 * implements. When it is built, it creates its RailgunModelServer, registers a codec for RailgunCC
 * as the constructor data under modelId, and makes one codec for each object-typed argument.
 * invoke compares the incoming method id with the fixed ids. It then reads the arguments from the
 * buffer in a fixed order and calls the matching abstract method. The IProtocol and ModelRegistry
 * services must already be resolvable when any subclass is constructed, because init uses them at
 * once.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class RailgunModelBase : Model<RailgunCC>() {

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * init copies this into id only once, so changing modelId afterwards does not change id or the
	 * codec registration.
	 */
	var modelId:Long = 1663344340563853103;
	val _fireId:Long = 376004548045092294;
	val _fireDummyId:Long = 1244736124634194290;
	val _immediateReloadId:Long = 6177248960642588198;
	val _reconfigureWeaponId:Long = 2359710046028200821;
	val _startChargingId:Long = 2141301983650645649;

	lateinit var _fire_shooterCodec:ICodec;
	lateinit var _fire_staticHitPointCodec:ICodec;
	lateinit var _fire_targetHitPointsCodec:ICodec;
	lateinit var _fire_targetsCodec:ICodec;
	lateinit var _fireDummy_shooterCodec:ICodec;
	lateinit var _startCharging_shooterCodec:ICodec;

	lateinit var server:RailgunModelServer;

	/**
	 * This starts at 0 and is set from modelId in init.
	 */
	override var id:Long = 0L

	/**
	 * The ids and codec fields are declared above this block, so they are initialized before it
	 * runs; if they were moved below it, initCodecs would read modelId while it was still 0.
	 */
	init {
		initCodecs();
		this.id = modelId;
	}

	fun initCodecs() {
		server = RailgunModelServer(this);
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RailgunCC::class, false)));
		_fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
		// The true flag allows a null point, which matches the Vector3? parameter of fire.
		_fire_staticHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true));
		// The outer true matches the nullable List parameter, and the elements themselves are
		// declared non-null.
		_fire_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), true));
		_fire_targetHitPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true));
		_fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
		_startCharging_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
	}

	abstract fun fire(shooter:IGameObject, staticHitPoint:Vector3?, targets:List<IGameObject>?, targetHitPoints:List<Vector3>?);

	abstract fun fireDummy(shooter:IGameObject);

	abstract fun immediateReload();

	abstract fun reconfigureWeapon(chargingTime:Int);

	abstract fun startCharging(shooter:IGameObject);

	operator override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
		// The arguments are decoded in the order shooter, staticHitPoint, targets,
		// targetHitPoints, and the sender must encode them in that same order.
		if(methodId == _fireId) {
			val shooter:IGameObject = _fire_shooterCodec.decode(protocolBuffer) as IGameObject;
			val staticHitPoint:Vector3? = _fire_staticHitPointCodec.decode(protocolBuffer) as Vector3?;
			val targets:List<IGameObject>? = _fire_targetsCodec.decode(protocolBuffer) as List<IGameObject>?;
			val targetHitPoints:List<Vector3>? = _fire_targetHitPointsCodec.decode(protocolBuffer) as List<Vector3>?;
			fire(shooter, staticHitPoint, targets, targetHitPoints);
		}
		else if(methodId == _fireDummyId) {
			val shooter:IGameObject = _fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject;
			fireDummy(shooter);
		}
		else if(methodId == _immediateReloadId) {
			// No arguments are read for this call.
			immediateReload();
		}
		else if(methodId == _reconfigureWeaponId) {
			// The charging time is read as a raw int straight from the buffer rather than through
			// a codec.
			val chargingTime:Int = protocolBuffer.buffer.readInt();
			reconfigureWeapon(chargingTime);
		}
		else if(methodId == _startChargingId) {
			val shooter:IGameObject = _startCharging_shooterCodec.decode(protocolBuffer) as IGameObject;
			startCharging(shooter);
		}
	}
}
