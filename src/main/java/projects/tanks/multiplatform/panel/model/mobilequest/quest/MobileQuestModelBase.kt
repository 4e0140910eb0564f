/*
 * Base for the mobile quest client model. Construction creates the server proxy and registers a
 * MobileQuestCC codec under this model's id, so the registry can decode the model's construction
 * data.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MobileQuestModelBase : Model<MobileQuestCC>() {
    lateinit var server: MobileQuestModelServer
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId : Long = 9179226203366355524L

    override var id = modelId

    /**
     * Runs during construction, so server and the codec registration exist before any subclass
     * initializer runs; id is then set again to modelId.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = MobileQuestModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
            protocol.getCodec(TypeCodecInfo(MobileQuestCC::class, false))
        )
    }

    /**
     * No method id is matched here, so every incoming call is left unhandled.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
