/*
 * Base for the shop abonement model. Building an instance creates its server helper, registers a
 * ShopAbonementCC codec in the model registry under modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.garage.models.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopAbonementModelBase : Model<ShopAbonementCC>() {
    lateinit var server: ShopAbonementModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 4402890659742465332

    override var id: Long = 0

    init {
        // initCodecs runs before id is assigned, so it must use modelId; id is still 0 at this
        // point.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ShopAbonementModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopAbonementCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
