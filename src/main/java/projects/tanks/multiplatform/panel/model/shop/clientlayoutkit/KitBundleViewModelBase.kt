/*
 * Base client model for the kit bundle view: building it creates its server-side sender and
 * registers a KitBundleViewCC codec under the model's fixed id, so constructor data can be
 * decoded.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitBundleViewModelBase() : Model<KitBundleViewCC>() {
private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
lateinit var server: KitBundleViewModelServer
/**
 * Must stay above id and the init block, because initCodecs reads it during construction.
 */
var modelId: Long = 889485403566576664L
override var id: Long = modelId
init {
    initCodecs()
    id = modelId
}
fun initCodecs() {
    run { server = KitBundleViewModelServer(this) }
    run { modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitBundleViewCC::class,  false))) }
}
override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
}
}
