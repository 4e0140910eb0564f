/*
 * Receives shard-count updates for a game object. Construction registers a ShardsInfoCC codec
 * under the model id and creates the server-side sender. invoke then routes incoming calls by
 * method id: changeBy reads one Int delta and passes it to the subclass.
 */
package projects.tanks.multiplatform.panel.model.shards

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShardsInfoModelBase : Model<ShardsInfoCC>() {
    val _changeById: Long = 1651169384840066614
    lateinit var server: ShardsInfoModelServer
    override var id: Long = 0L

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId = 703125685266613454L

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ShardsInfoModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ShardsInfoCC::class, false))
        )
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Unknown method ids fall through with no effect, and the delta is read straight from the
        // buffer rather than through a codec.
        when (methodId) {
            _changeById -> {
                changeBy(protocolBuffer.buffer.readInt())
            }
        }
    }

    abstract fun changeBy(delta: Int)
}
