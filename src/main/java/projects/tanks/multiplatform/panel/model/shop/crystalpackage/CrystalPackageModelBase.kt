/*
 * Registers a codec for CrystalPackageCC under a fixed model id as each instance is built, creates
 * the server helper bound to this model, and exposes that id.
 */
package projects.tanks.multiplatform.panel.model.shop.crystalpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CrystalPackageModelBase : Model<CrystalPackageCC>() {

	lateinit var server : CrystalPackageModelServer
	private val protocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId : Long = 2789386002514731022
	override var id : Long = 0

	fun initCodecs() {
		server = CrystalPackageModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CrystalPackageCC::class, false)))
	}

	/**
	 * modelId, protocol and modelRegistry are declared above this block, so they are ready here;
	 * placed earlier, registration would use zero.
	 */
	init  {
		initCodecs()
		id = modelId
	}

	override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {}
}
