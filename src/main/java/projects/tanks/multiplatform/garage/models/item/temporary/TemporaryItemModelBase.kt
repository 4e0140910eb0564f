/*
 * Builds a TemporaryItemModelServer for this model and registers the codec for TemporaryItemCC
 * under a fixed model id, all during construction. The id property then takes the same value, so
 * this model's id equals the registry key.
 */
package projects.tanks.multiplatform.garage.models.item.temporary

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TemporaryItemModelBase : Model<TemporaryItemCC>() {

    lateinit var server: TemporaryItemModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 3893855999545616334
    /**
     * Stays 0 until the init block assigns modelId.
     */
    override var id: Long = 0

    fun initCodecs() {
        server = TemporaryItemModelServer(this)
        (modelRegistry)
                .registerModelConstructorCodec(modelId, (protocol).getCodec(TypeCodecInfo(TemporaryItemCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    /**
     * Runs after the delegates and modelId are set up, because it comes after them in the class;
     * initCodecs depends on all three.
     */
    init {
        initCodecs()
        id = modelId
    }
}
