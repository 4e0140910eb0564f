/*
 * Connects gear-score messages to a model. Building an instance creates the server helper and
 * registers a constructor codec for BattleGearScoreCC under modelId. After that, invoke sends each
 * incoming method id to its handler. Subclasses supply setGearScore, which receives the decoded
 * score.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.gearscore

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleGearScoreModelBase: Model<BattleGearScoreCC>() {

    lateinit var server: BattleGearScoreModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public var modelId: Long = 4875657231924274329

    public val _setGearScoreId: Long = 4570603277638068285

    override var id: Long = 0

    init {
        // This runs before id is assigned. It can read modelId because property initialisers and
        // init blocks run in the order written, so modelId is already set here.
        initCodecs()
	id = modelId
    }

    fun initCodecs() {
        server = BattleGearScoreModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(BattleGearScoreCC::class, false))
        )
    }

    abstract fun setGearScore(score: Int)

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        when (methodId) {

            // The score is read as one int from the buffer. Any other method id matches no branch
            // and is ignored, and the buffer is left unread.
            _setGearScoreId  -> setGearScore(protocolBuffer.buffer.readInt())
        }
    }
}
