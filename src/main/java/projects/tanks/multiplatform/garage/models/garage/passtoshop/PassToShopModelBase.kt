/*
 * Base for a model whose constructor data is PassToShopCC. Construction creates its
 * PassToShopModelServer, registers a PassToShopCC codec from the protocol with the model registry,
 * and sets id. invoke ignores all method ids.
 */
package projects.tanks.multiplatform.garage.models.garage.passtoshop

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PassToShopModelBase: Model<PassToShopCC>() {

    lateinit var server: PassToShopModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 9168562037264832365L
    override var id: Long = 0L
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        this.server = PassToShopModelServer(this)
        // Reads modelId, which is already set because it is declared above the init block; moving
        // it below would register the codec under 0.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PassToShopCC::class, false)) )
    }

    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {}

}
