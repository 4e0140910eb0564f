/*
 * Handles the server's clan-ban notice for a model with no construction data. initCodecs builds
 * the server object and a String codec. invoke decodes the reason with that codec and hands it to
 * the abstract clanBaned.
 */
package projects.tanks.multiplatform.clans.clan.block

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("UNCHECKED_CAST")
public abstract class ClanBlockModelBase : Model<Unit>() {

    private lateinit var _clanBaned_reasonCodec: ICodec

    lateinit var server: ClanBlockModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2258608502530454776L

    val _clanBanedId = 529192590824176645L

    public override var id: Long = 0L

    /**
     * initCodecs runs in the constructor, so the reason codec is assigned before invoke can use
     * it; the lateinit field would throw if read earlier.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    public fun initCodecs() {
        server = ClanBlockModelServer(this)
        _clanBaned_reasonCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    // Dispatches an incoming server call to the matching handler.
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // The decoded value is cast to String, and method ids other than _clanBanedId are
            // ignored without touching the buffer.
            _clanBanedId -> clanBaned(_clanBaned_reasonCodec.decode(protocolBuffer) as String)

            else -> return
        }
    }

    abstract fun clanBaned(reason: String)
}
