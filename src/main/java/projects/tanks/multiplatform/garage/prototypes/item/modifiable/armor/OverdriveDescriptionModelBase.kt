/*
 * Declares a model whose construction data is an OverdriveDescriptionCC. On creation it makes an
 * OverdriveDescriptionModelServer for itself and registers the matching codec, taken from the
 * protocol service, under a fixed model id.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class OverdriveDescriptionModelBase : Model<OverdriveDescriptionCC>() {
    lateinit var server: OverdriveDescriptionModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    @JvmField
    var modelId: Long = 7563487786199453443

    override var id: Long = 0

    /**
     * modelId is initialized above this block, so initCodecs registers the codec under it; id
     * remains 0 during that call and only afterwards takes modelId's value.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs() {
        this.server = OverdriveDescriptionModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            this.modelId,
            this.protocol.getCodec(TypeCodecInfo(OverdriveDescriptionCC::class, false))
        )
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
