/*
 * Registers the codec for DescriptionModelCC as this model's constructor data under modelId. The
 * server wrapper is created during construction, before modelId is copied into id. The model
 * handles no incoming server methods.
 */
package projects.tanks.multiplatform.panel.model.shop.garageitem.licenseclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.models.commons.description.DescriptionModelCC

abstract class LicenseClanShopItemModelBase: Model<DescriptionModelCC>() {
    lateinit var server: LicenseClanShopItemModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    open var modelId: Long = 1472449384337994019L
    

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = LicenseClanShopItemModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DescriptionModelCC::class, false)))
    }

    /**
     * Every method id falls into the empty else branch, so each call is accepted and ignored
     * without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) = when (methodId) {
        else -> {}
    }

}
