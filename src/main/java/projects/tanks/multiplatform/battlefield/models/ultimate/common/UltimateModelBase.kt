/*
 * Routes incoming calls of the ultimate model to abstract handlers that a subclass implements. At
 * construction the init block creates the UltimateModelServer used for outgoing calls, registers a
 * codec for UltimateCC under modelId and copies modelId into id. invoke compares the method id
 * with the five stored ids. Only the two update calls read arguments, and they take them straight
 * from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UltimateModelBase : Model<UltimateCC>() {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


	var modelId : Long = 6455142242556985012
	lateinit var server : UltimateModelServer

	val _resetChargeId : Long = 1626582508993174306L

	val _showUltimateChargedId : Long = 1518320782248281377L

	val _ultimateUsedId : Long = 4834181928072657585L

	val _updateChargeId : Long = 4831333077268992386L

	val _updateChargeAndRateId : Long = 7078025623569631495L

	override var id : Long = 0

	fun initCodecs() {
		server = UltimateModelServer(this)
		
		modelRegistry.registerModelConstructorCodec(
			modelId,
			protocol.getCodec(TypeCodecInfo(UltimateCC::class, false))
		)
	}



	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An id that matches none of the five branches does nothing and leaves the buffer unread.
		when (methodId) {_resetChargeId -> resetCharge()
_showUltimateChargedId -> showUltimateCharged()
_ultimateUsedId -> ultimateUsed()
_updateChargeId -> updateCharge(protocolBuffer.buffer.readInt())
// Arguments are read one after another, the int before the float, so they must be in the same
// order the sender wrote them.
_updateChargeAndRateId -> updateChargeAndRate(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readFloat())
		}
	}

	abstract fun resetCharge()

	abstract fun showUltimateCharged()

	abstract fun ultimateUsed()

	abstract fun updateCharge(chargeInPercent: Int)

	abstract fun updateChargeAndRate(chargeInPercent: Int, chargePercentPerSecond: Float)

	/**
	 * Kotlin runs this block after the property initializers above it, so modelId and both service
	 * delegates exist by the time initCodecs and the id assignment use them.
	 */
	init {
		initCodecs()
		id = modelId
	}
}
