package projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Base for the skin-preview model. Creating it builds its server helper, registers a codec for
 * SkinPreviewCC under modelId with the model registry, and then sets id. Incoming calls are
 * accepted, but none are acted on.
 */
abstract class SkinPreviewModelBase : Model<SkinPreviewCC>() {
    lateinit var server: SkinPreviewModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    val modelId: Long = 6680653332718076818L

    override var id: Long = 0


    /**
     * modelId is initialized above this block, so registration sees its real value while id is
     * still 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = SkinPreviewModelServer(this)
        run {
            modelRegistry.registerModelConstructorCodec(modelId,
                    protocol.getCodec(TypeCodecInfo(SkinPreviewCC::class, false)))
        }
    }





    /**
     * No method ids are handled and the buffer is not read.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }


}
