/*
 * Client-side model base for the Ares ultimate projectile: it turns incoming method calls into
 * calls on four abstract handlers that a subclass supplies. At construction, initCodecs registers
 * a constructor codec for AresUltimateProjectileCC under modelId and fetches one codec per method
 * argument. invoke compares methodId with the four id fields, decodes the arguments from the
 * buffer with those codecs and calls the matching handler. invoke relies on initCodecs having
 * already run.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class AresUltimateProjectileModelBase: Model<AresUltimateProjectileCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0
	/**
	 * Used both as the key for the constructor codec in initCodecs and as the value copied into
	 * id.
	 */
	var modelId: Long = 7899544742191273818L	
	lateinit var server: AresUltimateProjectileModelServer
	/**
	 * Each id is matched against the incoming methodId in invoke to choose a handler.
	 */
	val _damageDischargeId: Long = 5536793758712801336
	val _explodeId: Long = 977242693633208314
	val _healDischargeId: Long = 3421230400639853343
	val _shootId: Long = 2763115404716449924
	
	/**
	 * Runs after the property initializers above, so modelId already holds its value when
	 * initCodecs registers it.
	 */
	init {
		initCodecs()
		id = modelId
	}

	open abstract fun damageDischarge(targetIds: List<Long>)
	open abstract fun explode(position: Vector3)
	open abstract fun healDischarge(targetIds: List<Long>)
	open abstract fun shoot(startPosition: Vector3, endPosition: Vector3)
	
	fun initCodecs() {
		server = AresUltimateProjectileModelServer(this)
		val _damageDischargeIdinfo = TypeCodecInfo(AresUltimateProjectileCC::class, false)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(_damageDischargeIdinfo))
		_damageDischarge_targetIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		_explode_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_healDischarge_targetIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		_shoot_startPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
		_shoot_endPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	}
	
	// Decodes the arguments of an incoming method call and dispatches it by method id
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id matching none of the four returns without reading the buffer.
		if (methodId == _damageDischargeId) {
			damageDischarge(( _damageDischarge_targetIdsCodec.decode(protocolBuffer) as List<Long> ))
			return
		}
		if (methodId == _explodeId) {
			explode(( _explode_positionCodec.decode(protocolBuffer) as Vector3 ))
			return
		}
		if (methodId == _healDischargeId) {
			healDischarge(( _healDischarge_targetIdsCodec.decode(protocolBuffer) as List<Long> ))
			return
		}
		if (methodId == _shootId) {
			// Kotlin evaluates arguments left to right, so the start position is read from the
			// buffer before the end position.
			shoot(( _shoot_startPositionCodec.decode(protocolBuffer) as Vector3 ), ( _shoot_endPositionCodec.decode(protocolBuffer) as Vector3 ))
			return
		}
	}
	
	/**
	 * These lateinit codecs are set only by initCodecs, and reading one earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var _damageDischarge_targetIdsCodec : ICodec
	
	lateinit var _explode_positionCodec : ICodec
	
	lateinit var _healDischarge_targetIdsCodec : ICodec
	
	lateinit var _shoot_endPositionCodec : ICodec
	
	lateinit var _shoot_startPositionCodec : ICodec
	
}
