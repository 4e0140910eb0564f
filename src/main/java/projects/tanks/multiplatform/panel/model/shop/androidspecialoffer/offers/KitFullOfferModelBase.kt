/*
 * Client-side base for a model whose constructor data is AndroidOfferKitFullCC. On construction it
 * creates its server, registers that codec under modelId and copies modelId into id. invoke
 * decodes the one known incoming method's AndroidOfferKitFullData argument and hands it to the
 * abstract updateDataOffer.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitFullOfferModelBase : Model<AndroidOfferKitFullCC>() {
    /**
     * Assigned in initCodecs, which runs during construction, so invoke can decode with it before
     * any message is handled.
     */
    lateinit var _updateDataOffer_kitFullDataCodec: ICodec

    lateinit var server: KitFullOfferModelServer

    var modelId: Long = 3645911759892072494L

    override var id: Long = 0

    val _updateDataOfferId: Long = 7515326819085125722L

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * initCodecs reads modelId, protocol and modelRegistry, which are declared above this block
     * and are therefore already initialized when it runs.
     */
    init {
        initCodecs()
            id = modelId
    }

    fun initCodecs() {
        server = KitFullOfferModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AndroidOfferKitFullCC::class, false)))

        _updateDataOffer_kitFullDataCodec = protocol.getCodec(TypeCodecInfo(AndroidOfferKitFullData::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Any other methodId matches no branch and is ignored.
            _updateDataOfferId -> {
                updateDataOffer(_updateDataOffer_kitFullDataCodec.decode(protocolBuffer) as AndroidOfferKitFullData)
            }

        }
    }

    abstract fun updateDataOffer(kitFullData: AndroidOfferKitFullData)

}
