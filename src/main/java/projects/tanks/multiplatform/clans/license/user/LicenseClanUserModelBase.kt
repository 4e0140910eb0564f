/*
 * Turns server method ids into calls on two abstract handlers that a subclass supplies.
 * Construction creates the server helper, registers the LicenseClanUserCC constructor codec under
 * modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.clans.license.user

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LicenseClanUserModelBase : Model<LicenseClanUserCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	lateinit var server: LicenseClanUserModelServer
	private var modelId: Long = 8495889215182031654L
	val _addClanLicenseId: Long = 3188647720349732839L
	val _removeClanLicenseId: Long = 2240897788941501720L
	
	override var id: Long = 0L
	
	/**
	 * Runs after modelId's initializer because Kotlin runs property initializers and init blocks
	 * in declaration order; placed above it, the registration would use 0.
	 */
	init {
		initCodecs()
		id = modelId
	}
	
	fun initCodecs() {
		server = LicenseClanUserModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(LicenseClanUserCC::class, false)))
	}
	
	// Вызывает метод модели по идентификатору, пришедшему от сервера.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Neither handler takes arguments, so the buffer is never read, and an unknown id does
		// nothing.
		when (methodId) {
			_addClanLicenseId -> addClanLicense()
			_removeClanLicenseId -> removeClanLicense()
			else -> {}
		}
	}
	
	abstract fun addClanLicense()
	
	abstract fun removeClanLicense()
}
