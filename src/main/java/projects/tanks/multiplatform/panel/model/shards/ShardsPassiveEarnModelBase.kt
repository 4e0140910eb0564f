/*
 * Receives the schedule for passive shard earning. Construction registers a
 * ShardsPassiveEarnModelCC constructor codec, builds the server-side sender and resolves a
 * nullable Long codec. invoke matches the method id and decodes the optional delay for
 * nextUpdateThrough.
 */
package projects.tanks.multiplatform.panel.model.shards

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShardsPassiveEarnModelBase : Model<ShardsPassiveEarnModelCC>() {
    val _nextUpdateThroughId: Long = 6015365445808516733
    lateinit var server: ShardsPassiveEarnModelServer
    override var id: Long = 0L
    /**
     * Set in initCodecs, which runs in init, so it is ready before invoke can decode with it.
     */
    private lateinit var _nextUpdateThrough_throughMillisCodec: ICodec

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId = 3229687072970422711L

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ShardsPassiveEarnModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ShardsPassiveEarnModelCC::class, false))
        )
        // The true flag marks the value optional, so an absent delay reaches nextUpdateThrough as
        // null, matching the Long? cast.
        _nextUpdateThrough_throughMillisCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))

    }

    @OptIn(ExperimentalUnsignedTypes::class)
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _nextUpdateThroughId -> {
                nextUpdateThrough((_nextUpdateThrough_throughMillisCodec.decode(protocolBuffer) as Long?))
            }
        }
    }

    abstract fun nextUpdateThrough(throughMillis: Long?)
}
