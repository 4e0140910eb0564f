/*
 * Decodes five server calls for the Terminator weapon model and hands each one to an abstract
 * method that a subclass implements. During construction, initCodecs creates the server helper,
 * registers the TerminatorCC constructor codec under modelId, and fetches one codec for each
 * object, point or list argument. Later, invoke picks the branch whose id equals methodId and
 * decodes that call's arguments from the buffer in a fixed order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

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

abstract class TerminatorModelBase : Model<TerminatorCC>() {
	/**
	 * Every lateinit codec is assigned in initCodecs, which the init block calls; until that has
	 * run, none of them holds a value.
	 */
	lateinit var _primaryRemoteCharge_shooterCodec : ICodec
	lateinit var _primaryRemoteDummy_shooterCodec : ICodec
	lateinit var _primaryRemoteShot_shooterCodec : ICodec
	lateinit var _primaryRemoteShot_staticHitPointCodec : ICodec
	lateinit var _primaryRemoteShot_targetHitPointsCodec : ICodec
	lateinit var _primaryRemoteShot_targetsCodec : ICodec
	lateinit var _secondaryRemoteHide_shootersCodec : ICodec
	lateinit var _secondaryRemoteOpen_shooterCodec : ICodec
	lateinit var server : TerminatorModelServer
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	/**
	 * This field must stay declared above the init block, because initialisers and init run in
	 * textual order. If init ran first, the constructor codec would be registered under 0 and id
	 * would stay 0.
	 */
	var modelId : Long = 6855550629220038001L
	val _primaryRemoteChargeId : Long = 5256326385350796760L
	val _primaryRemoteDummyId : Long = 2805722386553418492L
	val _primaryRemoteShotId : Long = 7050167951547569950L
	val _secondaryRemoteHideId : Long = 7539316643018047656L
	val _secondaryRemoteOpenId : Long = 7539316643017832352L
	override var id : Long = 0

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = TerminatorModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TerminatorCC::class, false)))
		_primaryRemoteCharge_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_primaryRemoteDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_primaryRemoteShot_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		// Only this codec and the two list codecs pass true, and only their decoded values are
		// cast to nullable types in invoke. So a shot can carry a null static hit point or null
		// lists, while the list elements themselves are non-nullable.
		_primaryRemoteShot_staticHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
		_primaryRemoteShot_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), true))
		_primaryRemoteShot_targetHitPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
		_secondaryRemoteHide_shootersCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_secondaryRemoteOpen_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	/**
	 * If an id matches no branch, the buffer is left unread and no method is called.
	 */
	override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		when {
			methodId == _primaryRemoteChargeId -> {
				// Reading consumes the buffer in sequence, so the shooter must be decoded before
				// the raw int barrel index is read; swapping these steps would misread both
				// values.
				val shooter = _primaryRemoteCharge_shooterCodec.decode(protocolBuffer) as IGameObject
				val barrelIndex = protocolBuffer.buffer.readInt()
				primaryRemoteCharge(shooter, barrelIndex)
			}
			methodId == _primaryRemoteDummyId -> {
				val shooter = _primaryRemoteDummy_shooterCodec.decode(protocolBuffer) as IGameObject
				val barrelIndex = protocolBuffer.buffer.readInt()
				primaryRemoteDummy(shooter, barrelIndex)
			}
			methodId == _primaryRemoteShotId -> {
				val shooter = _primaryRemoteShot_shooterCodec.decode(protocolBuffer) as IGameObject
				// A shot is read in this order: shooter, static hit point, targets, target hit
				// points, then barrel index, which is the same order as the parameters of
				// primaryRemoteShot.
				val staticHitPoint = _primaryRemoteShot_staticHitPointCodec.decode(protocolBuffer) as Vector3?
				val targets = _primaryRemoteShot_targetsCodec.decode(protocolBuffer) as List<IGameObject>?
				val targetHitPoints = _primaryRemoteShot_targetHitPointsCodec.decode(protocolBuffer) as List<Vector3>?
				val barrelIndex = protocolBuffer.buffer.readInt()
				primaryRemoteShot(shooter, staticHitPoint, targets, targetHitPoints, barrelIndex)
			}
			methodId == _secondaryRemoteHideId -> {
				// The hide and open calls each carry a single game object and read nothing else
				// from the buffer.
				val shooters = _secondaryRemoteHide_shootersCodec.decode(protocolBuffer) as IGameObject
				secondaryRemoteHide(shooters)
			}
			methodId == _secondaryRemoteOpenId -> {
				val shooter = _secondaryRemoteOpen_shooterCodec.decode(protocolBuffer) as IGameObject
				secondaryRemoteOpen(shooter)
			}
		}
	}

// Remote methods declaration

abstract fun primaryRemoteCharge(shooter : IGameObject, barrelIndex : Int)

abstract fun primaryRemoteDummy(shooter : IGameObject, barrelIndex : Int)

/**
 * staticHitPoint, targets and targetHitPoints can be null, because they come from the codecs built
 * with the nullable flag.
 */
abstract fun primaryRemoteShot(shooter : IGameObject, staticHitPoint : Vector3?, targets : List<IGameObject>?, targetHitPoints : List<Vector3>?, barrelIndex : Int)

abstract fun secondaryRemoteHide(shooters : IGameObject)

abstract fun secondaryRemoteOpen(shooter : IGameObject)
}
