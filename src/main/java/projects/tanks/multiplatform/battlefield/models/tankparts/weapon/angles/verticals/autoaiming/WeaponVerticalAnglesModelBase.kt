/*
 * Declares the weapon vertical angles model, whose constructor data is VerticalAnglesCC. During
 * init, it builds its server counterpart, then registers a VerticalAnglesCC codec under modelId,
 * so that incoming construction data for this id can be decoded. Incoming method calls are
 * ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.autoaiming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC

abstract class WeaponVerticalAnglesModelBase : Model<VerticalAnglesCC>() {
	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()


	private var modelId = 7883218652624289568L

	override var id : Long = 0L
	
	/**
	 * Runs after modelId and the delegates are initialized, because those lines come earlier in
	 * the class.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	fun initCodecs() {
		server = WeaponVerticalAnglesModelServer(this)
		// Keys the codec by modelId, which is set at this point even though id is not yet
		// assigned.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VerticalAnglesCC::class, false)))

	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
	lateinit var server: WeaponVerticalAnglesModelServer
}
