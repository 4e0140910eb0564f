/*
 * Declares a client model whose constructor data is decoded as ColoringCC. Its invoke does
 * nothing, so it accepts no incoming methods. Construction creates the server sender and registers
 * the codec.
 */
package projects.tanks.multiplatform.commons.models.coloring

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ColoringModelBase : Model<ColoringCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	
	var modelId : Long = 4068618447512888231
	
	lateinit var server : ColoringModelServer
	
	override var id : Long = 0
	
	fun initCodecs() {
		server = ColoringModelServer(this)
		// Registering the ColoringCC codec under modelId lets the registry decode this model's
		// constructor data.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ColoringCC::class, false)))
	}
	
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
	}
	
	init {
		// initCodecs runs before id is assigned, which is why it uses modelId rather than id.
		initCodecs()
		id = modelId
	}
}
