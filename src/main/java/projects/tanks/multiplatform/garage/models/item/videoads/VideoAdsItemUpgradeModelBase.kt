/*
 * Client-side base for a video-ads upgrade model. On creation it builds its outbound sender and
 * registers a codec for VideoAdsItemUpgradeCC under the model id. Incoming calls are then
 * dispatched by method id to an abstract handler that a subclass supplies.
 */
package projects.tanks.multiplatform.garage.models.item.videoads

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class VideoAdsItemUpgradeModelBase constructor() : Model<VideoAdsItemUpgradeCC>() {
    lateinit var server: VideoAdsItemUpgradeModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 7009856650669330978L

    val _maxAdsShowedId: Long = 5819676690656965535L

    override var id: Long = 0

    /**
     * initCodecs runs before id is assigned and reads modelId and the service delegates. Those are
     * ready because property initialisers declared above this block run first, in declaration
     * order.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = VideoAdsItemUpgradeModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(VideoAdsItemUpgradeCC::class, false)))
    }

    abstract fun maxAdsShowed(cooldownTimeInSec: Int)

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Only this one method id is recognised. Its payload is a single int read from the buffer,
        // and any other id falls through and is ignored.
        if (methodId.equals(_maxAdsShowedId)) {
            maxAdsShowed(protocolBuffer.buffer.readInt())
            return
        }
    }


}
