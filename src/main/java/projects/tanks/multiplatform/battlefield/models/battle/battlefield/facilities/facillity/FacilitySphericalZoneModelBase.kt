/*
 * Sets up the model object for FacilitySphericalZoneCC data. Construction creates its
 * FacilitySphericalZoneModelServer, registers a constructor codec for the CC type under modelId,
 * then copies modelId into id. Its invoke takes no action for any method id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FacilitySphericalZoneModelBase() : Model<FacilitySphericalZoneCC>() {
lateinit var server : FacilitySphericalZoneModelServer
	private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
	private val protocol : IProtocol by protocolDelegate
	private val modelRegistryDelegate = ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
	private val modelRegistry : ModelRegistry by modelRegistryDelegate
	var modelId = 2464705242400585109L
	override var id: Long = 0
	/**
	 * Kotlin runs initializers in declaration order, so the delegate fields above exist before
	 * initCodecs uses them; moving this block above them would break that.
	 */
	init { initCodecs(); id = modelId }
	fun initCodecs() {
		server = FacilitySphericalZoneModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FacilitySphericalZoneCC::class, false)))
	}
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
