/*
 * Base for the colour adjustment model, whose construction data is ColorAdjustCC. Creating an
 * instance runs the init block, which builds the server stub, registers a ColorAdjustCC codec
 * under the fixed model id and then copies that id into id. invoke ignores every method id, so no
 * incoming calls are decoded.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import org.jetbrains.annotations.NotNull

abstract class ColorAdjustModelBase : Model<ColorAdjustCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

	val modelId : Long = 5968651969329902265L

	@NotNull
	lateinit var server : ColorAdjustModelServer

	override var id : Long = 0L

	fun initCodecs() {
		this.server = ColorAdjustModelServer(this)

		// The second TypeCodecInfo argument is false, and the codec is looked up from the protocol
		// at registration time.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ColorAdjustCC::class, false)))
	}

	/**
	 * This block must stay below the modelId and id declarations, since initializers run in order;
	 * moved above them, it would register with id 0 and then have id reset to 0L.
	 */
	init {
		initCodecs()
		this.id = modelId
	}

	public override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {

	}
}
