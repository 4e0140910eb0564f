/*
 * Sets up a client model whose constructor data is a ShotGunAimingCC. Creating an instance builds
 * its server companion, registers a codec for that data type under a fixed model number, and then
 * copies that number into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

abstract class ShotgunHittingModelBase : Model<ShotGunAimingCC>() {

	lateinit var server: ShotgunHittingModelServer

	/**
	 * This must be declared above the init block, because Kotlin runs initializers in source order
	 * and initCodecs reads it; declared later, it would still be 0 there.
	 */
	private var modelId: Long = 6528115483341986769L
	override var id: Long = 0 // Will be value of modelId

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = ShotgunHittingModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShotGunAimingCC::class, false)))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
}
