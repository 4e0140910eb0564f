/*
 * Registers the codec for ProtectionSlotsCC under this model's id and builds the
 * ProtectionSlotsModelServer that sends unlockSlot calls. Kotlin runs initializers from top to
 * bottom, so the init block sees modelId already set; moved above modelId, it would register the
 * codec under 0. After registration, id takes the value of modelId.
 */
package projects.tanks.multiplatform.garage.models.protectionslots

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ProtectionSlotsModelBase() : Model<ProtectionSlotsCC>() {
	public lateinit var server: ProtectionSlotsModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0
	public var modelId: Long = 4817031001612283794L

	init {
		initCodecs()
		id = modelId
	}

	public fun initCodecs() {
		server = ProtectionSlotsModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ProtectionSlotsCC::class, false)))
	}

	override public fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
	}
}
