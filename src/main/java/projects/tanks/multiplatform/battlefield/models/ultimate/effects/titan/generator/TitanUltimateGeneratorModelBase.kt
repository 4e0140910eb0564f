/*
 * Decodes incoming calls for this model from a protocol buffer and passes them to the abstract
 * coverTank and uncoverTank handlers that a subclass implements. During construction, initCodecs
 * registers the constructor codec under modelId, fetches the argument codecs and creates the
 * server helper. After that, invoke matches the method id and reads each argument in a fixed
 * order.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

// Abstract class with common model logic and communication methods.
abstract class TitanUltimateGeneratorModelBase : Model<TitanUltimateGeneratorCC>() {

	/**
	 * Created in initCodecs during the base init block, so it is already set when subclass
	 * initializers run.
	 */
	lateinit var server: TitanUltimateGeneratorModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * The argument codecs are lateinit and are filled only by initCodecs; invoke depends on them
	 * being assigned.
	 */
	lateinit var _coverTank_tankIdCodec: ICodec
	lateinit var _uncoverTank_isStillCoveredCodec: ICodec
	lateinit var _uncoverTank_tankIdCodec: ICodec

	var modelId: Long = 8738779591519195597L

	override var id: Long = 0

	/**
	 * initCodecs reads modelId, and Kotlin runs initializers in textual order, so modelId must
	 * stay declared above this block.
	 */
	init {
		initCodecs()
		id = modelId
	}

	val _coverTankId = 3259573107349950777L
	val _uncoverTankId = 3482025423529525056L

	fun initCodecs() {
		server = TitanUltimateGeneratorModelServer(this)

		protocol.apply {
			modelRegistry.registerModelConstructorCodec(modelId, getCodec(TypeCodecInfo(TitanUltimateGeneratorCC::class, false)))

			_coverTank_tankIdCodec = getCodec(TypeCodecInfo(Long::class, false))
			_uncoverTank_tankIdCodec = getCodec(TypeCodecInfo(Long::class, false))
			_uncoverTank_isStillCoveredCodec = getCodec(TypeCodecInfo(Boolean::class, false))
		}
	}

	/**
	 * A method id that matches neither constant is ignored, and the buffer is left unread.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when(methodId) {
			_coverTankId -> {
				coverTank(_coverTank_tankIdCodec.decode(protocolBuffer) as Long)
			}
			_uncoverTankId -> {
				// Both arguments are read one after another from the same buffer, tank id first
				// and then the flag, so this order must match the order they were written in.
				uncoverTank(_uncoverTank_tankIdCodec.decode(protocolBuffer) as Long, _uncoverTank_isStillCoveredCodec.decode(protocolBuffer) as Boolean)
			}
		}
	}

	abstract fun coverTank(tankId: Long)
	abstract fun uncoverTank(tankId: Long, isStillCovered: Boolean)
}
