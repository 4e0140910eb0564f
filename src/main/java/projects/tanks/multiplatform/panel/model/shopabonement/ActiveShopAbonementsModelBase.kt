/*
 * Client model for active shop abonements. On construction it registers a decoder for
 * ShopAbonementsCC under a fixed model id and creates its server sender. invoke ignores every
 * method id, so no incoming calls are handled.
 */
package projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ActiveShopAbonementsModelBase : Model<ShopAbonementsCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server:ActiveShopAbonementsModelServer
    private var modelId: Long = 3717652074185547941L
    override var id: Long = 0

    /**
     * initCodecs runs before id is assigned and reads both delegated services, so they must be
     * available whenever a subclass is constructed.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = ActiveShopAbonementsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopAbonementsCC::class, false)))
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
