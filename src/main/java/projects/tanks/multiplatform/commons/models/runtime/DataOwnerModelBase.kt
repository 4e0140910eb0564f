/*
 * Abstract client model that, on construction, creates its server helper and registers the
 * DataOwnerCC codec under a fixed model id; incoming method calls are accepted but ignored.
 */
package projects.tanks.multiplatform.commons.models.runtime

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DataOwnerModelBase : Model<DataOwnerCC>() {
	override var id: Long = 0
	lateinit var server: DataOwnerModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	var modelId = 4985902739565542786L

	/**
	 * Kotlin runs property initializers and init blocks in declaration order, so modelId and the
	 * service delegates already exist when initCodecs runs.
	 */
	init {
		this.initCodecs()
		this.id = modelId
	}

	open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

	fun initCodecs() {
		this.server = DataOwnerModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DataOwnerCC::class, false)))
	}
}
