/*
 * Base model whose constructor data is a RadarCC: building it creates a RadarModelServer for this
 * model, registers a RadarCC codec under modelId with the model registry, and then copies modelId
 * into id.
 */
package projects.tanks.multiplatform.battlefield.models.radar

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RadarModelBase : Model<RadarCC> {
    lateinit var server: RadarModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 4778752313022424015L
    override var id: Long = 0

    /**
     * Property initializers run before this body, so modelId and both service delegates are ready
     * for initCodecs, but id still reads zero until the next line.
     */
    constructor() {
        initCodecs();
        id = modelId;
    }

    fun initCodecs() {
        server = RadarModelServer(this);
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RadarCC::class, false)));
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
