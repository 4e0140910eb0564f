/*
 * Registers the codec for ResistanceBackgroundCC under a fixed model id, then takes that id as its
 * own id, all during construction. initCodecs first creates the server helper bound to this model,
 * then asks the protocol service for the codec and stores it in the model registry.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ResistancesBackgroundImgModelBase : Model<ResistanceBackgroundCC>() {

    lateinit var server: ResistancesBackgroundImgModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 6628468327090974523
    /**
     * Starts at 0 and is set to modelId by the init block.
     */
    override var id: Long = 0

    fun initCodecs() {
        server = ResistancesBackgroundImgModelServer(this)
        (modelRegistry)
                .registerModelConstructorCodec(modelId, (protocol).getCodec(TypeCodecInfo(ResistanceBackgroundCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    /**
     * This block sits after the delegates and modelId, so those are already set when initCodecs
     * reads them. Moved above them, registration would read an unset modelId.
     */
    init {
        initCodecs()
        id = modelId
    }
}
