/*
 * Base for the single-item kit view model. On construction it creates its server stub and
 * registers a non-optional SingleItemKitViewCC codec under the fixed modelId. It then sets id, and
 * invoke ignores every method it receives.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SingleItemKitViewModelBase : Model<SingleItemKitViewCC>() {

    lateinit var server: SingleItemKitViewModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 6899642532024252493L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Runs from init before id is assigned, while id is still 0, so registration must key on
     * modelId rather than id.
     */
    fun initCodecs() {
        server = SingleItemKitViewModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SingleItemKitViewCC::class, false)))
    }



    /**
     * Each incoming method id is ignored, so server calls to this model have no effect here.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
