/*
 * Sets up the available-skins item model when it is constructed. It creates its server wrapper,
 * registers a codec for AvailableSkinsCC under modelId, and copies that id into id. Subclasses
 * supply the behaviour.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableSkinsItemModelBase : Model<AvailableSkinsCC>() {

    lateinit var server : AvailableSkinsItemModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId : Long = 5207857306014573244L

    override var id : Long = 0L

    /**
     * This block runs after the fields above are set, so modelId already holds its value here.
     * Placed before modelId, it would read 0 and register the codec under that id instead.
     */
    init {
        initCodecs()
        id = modelId;
    }

    fun initCodecs() {
        // Initialize wrappers
        server = AvailableSkinsItemModelServer(this);
        // Register models
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AvailableSkinsCC::class, false)));
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
