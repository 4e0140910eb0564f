/*
 * Sets up the model object for CommonFacilityCC data and dispatches its single incoming method.
 * Construction creates a CommonFacilityModelServer, registers a constructor codec for the CC type
 * under modelId, then sets id. invoke maps _markAsDispelledId to markAsDispelled, which subclasses
 * implement.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CommonFacilityModelBase() : Model<CommonFacilityCC>() {
lateinit var server : CommonFacilityModelServer
	private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
	private val protocol : IProtocol by protocolDelegate
	private val modelRegistryDelegate = ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
	private val modelRegistry : ModelRegistry by modelRegistryDelegate
	var modelId = 5242494537362061802L
	val _markAsDispelledId = 7197018345543317788L
	override var id: Long = 0
	init { initCodecs(); id = modelId }
	fun initCodecs() {
		server = CommonFacilityModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CommonFacilityCC::class, false)))
	}
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// The buffer is never read, so this call carries no arguments; any other method id returns
		// without action.
		if (methodId == _markAsDispelledId) markAsDispelled()
		else return
	}
	abstract fun markAsDispelled()
}
