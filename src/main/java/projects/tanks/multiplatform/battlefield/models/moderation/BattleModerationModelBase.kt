/*
 * Client side of a battle moderation model: it receives decoded server calls and sends requests
 * through its server field. Construction runs initCodecs, which builds the
 * BattleModerationModelServer, registers the ModerationToolInteropCC constructor codec under
 * modelId and fetches the codecs for incoming arguments. Subclasses implement battleInfo,
 * userFound and userNotFound, and invoke chooses among them by method id.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleModerationModelBase: Model<ModerationToolInteropCC>() {
    private var modelId: Long = 4885574251230758729L
    lateinit var server: BattleModerationModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private lateinit var _battleInfo_infoCodec: ICodec
    private lateinit var _userFound_uidCodec: ICodec

    override var id: Long = 0

    /**
     * initCodecs runs first so that the codecs and the server exist before any invoke call.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BattleModerationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ModerationToolInteropCC::class, false)))
        _battleInfo_infoCodec = protocol.getCodec(TypeCodecInfo(BattleInfo::class, false))
        _userFound_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    val _battleInfoId = 886347819034723364L
    abstract fun battleInfo(info: BattleInfo)

    val _userFoundId = 28608551882350617L
    abstract fun userFound(id: Long, uid: String, rank: Int)

    val _userNotFoundId = 3727141956503643256L
    abstract fun userNotFound()

    /**
     * Arguments for userFound are read in the order long, string, int, so the sender must write
     * them in that same order. An id that matches no branch is ignored.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _battleInfoId -> battleInfo(
            _battleInfo_infoCodec.decode(protocolBuffer) as BattleInfo)
            _userFoundId -> userFound(
            protocolBuffer.buffer.readLong(),
            _userFound_uidCodec.decode(protocolBuffer) as String,
            protocolBuffer.buffer.readInt())
            _userNotFoundId -> userNotFound()
        }
    }
}
