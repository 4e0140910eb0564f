/*
 * Base client model for the battle pass package: building it creates its server-side sender and
 * registers a codec for BattlePassPackageCC under the model's fixed id, so constructor data can be
 * decoded.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattlePassPackageModelBase() : Model<BattlePassPackageCC>() {
private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
lateinit var server: BattlePassPackageModelServer
/**
 * Declared before id and the init block, so it is already set when initCodecs registers the codec;
 * Kotlin initializes properties in source order.
 */
var modelId: Long = 1535852183188388854L
override var id: Long = modelId
init {
    initCodecs()
    id = modelId
}
fun initCodecs() {
    run { server = BattlePassPackageModelServer(this) }
    run { modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattlePassPackageCC::class,  false))) }
}
override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
}
}
