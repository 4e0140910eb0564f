/*
 * Dispatches incoming calls for the Tesla model: invoke matches a method id, decodes that method's
 * arguments from the buffer and passes them to one of five abstract handlers that a subclass
 * implements. Construction registers the TeslaCC constructor codec, prepares the two codecs spark
 * needs, and creates the TeslaModelServer used for outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class TeslaModelBase : Model<TeslaCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0L
	lateinit var server: TeslaModelServer
	lateinit var _spark_shooterCodec: ICodec
	lateinit var _spark_lightningCodec: ICodec

	var modelId: Long = 573691036321759779
	val _prepareGlobeLightningId: Long = 7335191430366621906
	val _reconfigureWeaponId: Long = 7174636465767941533
	val _sparkId: Long = 6282822726178548587
	val _startFireId: Long = 6058982352227069766
	val _stopFireId: Long = 7540280341731314166

/**
 * Kotlin runs initialisers in textual order, so this block must stay below modelId and the
 * delegates. Moved above them, it would register the codec under 0 and set id to 0.
 */
init {
		initCodecs()
		id = modelId
	}

fun initCodecs() {
		server = TeslaModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeslaCC::class, false)))

		_spark_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_spark_lightningCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TeslaLightningRecord::class, false), false))
	}

/**
 * Arguments are read in parameter order, so spark decodes the shooter before the lightning list.
 * An id that matches no branch is ignored.
 */
override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_prepareGlobeLightningId -> prepareGlobeLightning()
			_reconfigureWeaponId -> reconfigureWeapon(protocolBuffer.buffer.readFloat())
			_sparkId -> spark(_spark_shooterCodec.decode(protocolBuffer) as IGameObject, _spark_lightningCodec.decode(protocolBuffer) as kotlin.collections.List<TeslaLightningRecord>)
			_startFireId -> startFire()
			_stopFireId -> stopFire()
		}
	}

abstract fun prepareGlobeLightning()
	abstract fun reconfigureWeapon(firstTargetLookupRadius: Float)
	abstract fun spark(shooter: IGameObject, lightning: kotlin.collections.List<TeslaLightningRecord>)
	abstract fun startFire()
	abstract fun stopFire()

}
