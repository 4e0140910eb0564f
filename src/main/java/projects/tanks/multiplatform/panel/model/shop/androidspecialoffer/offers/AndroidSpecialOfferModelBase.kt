/*
 * Defines the abstract client model for Android special offers under its own fixed model id.
 * Construction creates an AndroidSpecialOfferModelServer and registers the codec that decodes
 * AndroidSpecialOfferModelCC as this model's constructor data.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidSpecialOfferModelBase : Model<AndroidSpecialOfferModelCC>() {
    override var id: Long = 0.toLong()
    var modelId = 8197765134463678459L

    lateinit var server : AndroidSpecialOfferModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * modelId and both service delegates are declared above this block, so they are ready when
     * initCodecs runs. id gets the model id only after registration.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AndroidSpecialOfferModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidSpecialOfferModelCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
    }
}
