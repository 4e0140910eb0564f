/*
 * Receives speed updates from the server for the speed model and passes them on to a subclass. At
 * construction it creates the outgoing server object, registers the constructor codec for
 * SpeedCharacteristicsCC under the model's id, and fetches a Boolean codec. invoke then matches
 * method ids and decodes the arguments in a fixed order before calling setSpecification.
 */
package projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpeedCharacteristicsModelBase: Model<SpeedCharacteristicsCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)
	lateinit var server: SpeedCharacteristicsModelServer

	private var modelId : Long = 7163171834328288344
	val _setSpecificationId : Long = 9148695708149003246
	private lateinit var _setSpecification_immediatelyCodec	: ICodec
	override var id : Long = 0

	/**
	 * This block runs after the fields above it, so modelId already holds its value here; if it
	 * ran before the declaration of id, that field's initializer would set id back to zero.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = SpeedCharacteristicsModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
							TypeCodecInfo(SpeedCharacteristicsCC::class, false)
		))

		// Only the last argument goes through a codec; the other five are read straight from the
		// raw buffer.
		_setSpecification_immediatelyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any other method id is ignored without error.
		if (methodId == _setSpecificationId) {
			// Arguments are read in the order they appear in the call: four floats, then a short,
			// then the codec-decoded Boolean. The sender must write them in that same order.
			return setSpecification(protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readShort(), _setSpecification_immediatelyCodec.decode(protocolBuffer) as Boolean)
		}
	}

	abstract fun setSpecification(maxSpeed: Float, maxTurnSpeed: Float, maxTurretRotationSpeed: Float, acceleration: Float, specificationId: Short, immediately: Boolean): Unit
}
