/*
 * Base for the medium-time offer model, with MediumTimeOfferCC as its constructor data. On
 * construction it creates its server, registers the MediumTimeOfferCC codec under modelId and
 * copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MediumTimeOfferModelBase : Model<MediumTimeOfferCC>() {


    lateinit var server: MediumTimeOfferModelServer

    var modelId: Long = 1772869797558659219L

    override var id: Long = 0

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    init {
        initCodecs()
            id = modelId
    }

    fun initCodecs() {
        server = MediumTimeOfferModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MediumTimeOfferCC::class, false)))
    }

    /**
     * No method ids are handled, so every incoming call is ignored and protocolBuffer is left
     * unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
