/*
 * Defines an abstract client model that has no constructor data and accepts no calls from the
 * server. Construction creates its outbound server object and fixes the model id, and every
 * incoming call is dropped.
 */
package projects.tanks.multiplatform.partners.impl.armorgames

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class ArmorGamesLoginModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 2774951535666171023
	override var id = modelId

	public lateinit var server: ArmorGamesLoginModelServer
	/**
	 * The server property is lateinit, so it can only be used once this init block has called
	 * initCodecs.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	public fun initCodecs() {
		server = ArmorGamesLoginModelServer(this)
	}

	// This model has no client methods, so incoming calls are ignored.
	override operator  fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
