/*
 * Receives one kind of server call, which carries a pixel URL, and passes it on to a subclass. The
 * constructor builds the server proxy and a String codec, then sets id from modelId. invoke
 * matches the incoming methodId against _loadPixelId, decodes the URL from the buffer with that
 * codec and passes it to loadPixel. Any other method id is ignored without reading the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.trackingshower

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("RedundantModalityModifier", "PrivatePropertyName", "LocalVariableName", "RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate", "unused", "LeakingThis")
public abstract class TrackingPixelShowingModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    public final lateinit var server: TrackingPixelShowingModelServer

    public var modelId: Long = 7972367263889240147L

    public final val _loadPixelId: Long = 8313954790892861672L

    public override var id: Long = 0

    /**
     * Assigned in initCodecs during construction, so it is ready before any invoke can decode with
     * it.
     */
    public final lateinit var _loadPixel_pixelUrlCodec: ICodec

    init {
        initCodecs()
        id = modelId
    }

    public final fun initCodecs() {
        server = TrackingPixelShowingModelServer(this)
        _loadPixel_pixelUrlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _loadPixelId -> {
                loadPixel(_loadPixel_pixelUrlCodec.decode(protocolBuffer) as String)
            }
        }
    }

    public abstract fun loadPixel(pixelUrl: String)
}
