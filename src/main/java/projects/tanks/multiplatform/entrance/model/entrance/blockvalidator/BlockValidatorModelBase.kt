/*
 * Receives two server calls for a model, decodes their arguments from a ProtocolBuffer, and passes
 * them to abstract handlers that a subclass implements. Construction runs initCodecs, which
 * creates the sender for outgoing calls and fetches one String codec for each reason argument. It
 * then copies modelId into id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.blockvalidator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BlockValidatorModelBase: Model<Unit>() {

    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val modelRegistryDelegate = ServiceDelegate(ModelRegistry::class, null)
    private val protocol: IProtocol by protocolDelegate
    private val modelRegistry: ModelRegistry by modelRegistryDelegate

    fun initCodecs() {
        server = BlockValidatorModelServer(this)
        _youAreBlocked_reasonForUserCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _youWereKicked_reasonForUserCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override var id: Long = 0

    /**
     * An id that matches neither branch is ignored and nothing is read. For a kick, the reason
     * string is decoded first, then three ints are read in turn as minutes, hours and days,
     * because Kotlin evaluates arguments left to right.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _youAreBlockedId -> youAreBlocked(_youAreBlocked_reasonForUserCodec.decode(protocolBuffer) as String)
            _youWereKickedId -> youWereKicked(_youWereKicked_reasonForUserCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
        }
    }

    lateinit var server: BlockValidatorModelServer

    abstract fun youAreBlocked(reasonForUser: String)

    abstract fun youWereKicked(reasonForUser: String, minutes: Int, hours: Int, days: Int)

    lateinit var _youAreBlocked_reasonForUserCodec: ICodec
    lateinit var _youWereKicked_reasonForUserCodec: ICodec

    var modelId = 3989435919503695016

    val _youAreBlockedId = 1797622064455841562

    val _youWereKickedId = 1798193036336198760

    /**
     * The property initializers above run first, so modelId already holds its value when it is
     * copied into id.
     */
    init {
        initCodecs()
        id = modelId
    }
}
