/*
 * Declares the aim-assist client model, whose constructor data is AimAssistCC. When constructed,
 * it creates its server-side counterpart, registers a codec for AimAssistCC under the model id,
 * and ignores every incoming method call.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AimAssistModelBase : Model<AimAssistCC>() {
	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()


	private var modelId = 2638139599268780529L

	override var id : Long = 0L
	
	/**
	 * Runs after modelId and the delegates are initialized, because those lines come earlier in
	 * the class.
	 */
	init {
		initCodecs()
		// This assignment comes after initCodecs, which reads modelId and not id.
		id = modelId
	}
	
	fun initCodecs() {
		server = AimAssistModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AimAssistCC::class, false)))

	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
	/**
	 * This is lateinit with no initializer, so the value set by initCodecs in init is not
	 * overwritten later.
	 */
	lateinit var server: AimAssistModelServer
}
