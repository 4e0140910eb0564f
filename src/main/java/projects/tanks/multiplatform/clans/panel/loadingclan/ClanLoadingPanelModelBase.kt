/*
 * base for the loading clan panel model. When it is built, it creates its
 * ClanLoadingPanelModelServer helper and registers a ClanLoadingPanelCC codec for modelId, so the
 * registry can decode this model's constructor data. invoke has an empty body, so incoming method
 * calls do nothing here.
 */
package projects.tanks.multiplatform.clans.panel.loadingclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanLoadingPanelModelBase : Model<ClanLoadingPanelCC>() {
    lateinit var server: ClanLoadingPanelModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 6247612331185889342L
    override var id = 0L

    /**
     * Kotlin runs initializers in declaration order, so modelId is already set here; if this block
     * sat above modelId, it would register and copy 0.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = ClanLoadingPanelModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId, protocol.getCodec(TypeCodecInfo(ClanLoadingPanelCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
