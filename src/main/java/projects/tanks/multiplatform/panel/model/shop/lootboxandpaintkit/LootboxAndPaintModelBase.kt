/*
 * Ties LootboxAndPaintCC to its own fixed model id. Construction builds a
 * LootboxAndPaintModelServer, registers the LootboxAndPaintCC constructor codec with the model
 * registry under that id, and then sets id to match. invoke drops all incoming calls.
 */
package projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LootboxAndPaintModelBase : Model<LootboxAndPaintCC>() {

    lateinit var server: LootboxAndPaintModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 5004566952388327414L

    override var id: Long = 0

    /**
     * Property initializers above run first, so modelId is already set when initCodecs uses it.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Public: calling it again replaces server and registers the codec a second time.
     */
    fun initCodecs() {
        server = LootboxAndPaintModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(LootboxAndPaintCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
