/*
 * Base for the special offer card model, whose constructor data is AndroidCardSpecialOfferModelCC.
 * Construction creates the server sender, registers a codec for that data type under the model id,
 * and then sets id. Incoming methods are ignored.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidCardSpecialOfferModelBase : Model<AndroidCardSpecialOfferModelCC>() {

    lateinit var server: AndroidCardSpecialOfferModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 2805988933246920294L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    /**
     * server is assigned before registration, so it is already set even if the registry call
     * throws.
     */
    fun initCodecs() {
        server = AndroidCardSpecialOfferModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidCardSpecialOfferModelCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
