/*
 * Binds the explosion data holder to a fixed model id. Construction builds the server helper,
 * registers the TankExplosionCC codec under that id, then copies the id into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankExplosionModelBase:Model<TankExplosionCC>() {
	private val protocol: IProtocol  by ServiceDelegate()
	private val modelRegistry: ModelRegistry  by ServiceDelegate()
	 val modelId = 8517963146836182364L

	lateinit  var server: TankExplosionModelServer
	 override var id: Long = 0L

	/**
	 * Must stay below the modelId declaration, because Kotlin initializes in declaration order;
	 * placed above it, registration would use 0.
	 */
	init {
		initCodecs()
		id = modelId
	}

	 fun initCodecs() {
		server = TankExplosionModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId,
			protocol.getCodec(TypeCodecInfo(TankExplosionCC::class, false))
		)
	}

	  override  operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
