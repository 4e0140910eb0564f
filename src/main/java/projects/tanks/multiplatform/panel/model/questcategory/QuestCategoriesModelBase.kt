/*
 * Registers a constructor codec for QuestCategoriesModelCC under a fixed model id whenever a
 * subclass is built, and creates a server object bound to this model. Its invoke handles no method
 * ids, so this model only receives its initial data.
 */
package projects.tanks.multiplatform.panel.model.questcategory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class QuestCategoriesModelBase : Model<QuestCategoriesModelCC>() {
    lateinit var server: QuestCategoriesModelServer

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId: Long = 462434031489766566L

    override var id: Long = 0L

    /**
     * This block runs after the modelId initializer because it comes later in the text, so
     * registration uses the fixed id rather than 0.
     */
    init {
        initCodecs()
        id = modelId

    }

    fun initCodecs() {
        server = QuestCategoriesModelServer(this)
        val typeCodecInfo = TypeCodecInfo(QuestCategoriesModelCC::class, false)
        val codec = protocol.getCodec(typeCodecInfo)
        // The codec is keyed by modelId.
        modelRegistry.registerModelConstructorCodec(modelId, codec)
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
