/*
 * Builds the internal login model. Construction creates its server counterpart and then copies the
 * fixed model identifier into id.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class OdnoklassnikiInternalLoginModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

	lateinit var server: OdnoklassnikiInternalLoginModelServer

	public override var id: Long = 0L

	private var modelId: Long = 6221006752764862616L


	/**
	 * This block runs after the field initializers above, so modelId already holds its value when
	 * it is copied into id.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = OdnoklassnikiInternalLoginModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
