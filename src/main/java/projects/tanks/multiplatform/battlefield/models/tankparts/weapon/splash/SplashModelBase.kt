/*
 * Sets up the splash model. When it is built, it creates its SplashModelServer and registers the
 * SplashCC codec as the constructor codec under modelId. It then copies modelId into id. Any
 * incoming method call is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class SplashModelBase : Model<SplashCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	/**
	 * This is declared above the init block, so it is already set when initCodecs registers it. If
	 * it were declared after that block, the registration and id would both see 0.
	 */
	public var modelId: Long = 2235965200289058033L

	override var id: Long = 0

	lateinit public var server: SplashModelServer

	init {
		initCodecs()
		id = modelId
	}

	public fun initCodecs() {
		server = SplashModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SplashCC::class, false)))
	}

	/**
	 * The method ignores every method id and never reads the buffer.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
