/*
 * Base for the rewards-info model, whose constructor data is a RewardsInfoCC. Construction creates
 * the server proxy and registers a RewardsInfoCC codec with the model registry under modelId. It
 * then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class RewardsInfoModelBase : Model<RewardsInfoCC>() {

	public lateinit var server : RewardsInfoModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	public var modelId: Long = 1851605205665890036L

	public override var id: Long = 0L

	init {
		initCodecs()
		id = modelId
	}

	public fun initCodecs() {
		server = RewardsInfoModelServer(this)
		// This runs from init, so every new instance registers again under the same modelId.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RewardsInfoCC::class, false)))
	}

	/**
	 * Incoming method calls are accepted and dropped, and nothing is read from the buffer.
	 */
	public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

}
