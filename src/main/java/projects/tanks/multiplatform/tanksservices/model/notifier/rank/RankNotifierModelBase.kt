/*
 * Handles the rank notifier call on the client. The constructor creates the
 * RankNotifierModelServer stub and registers RankNotifierData both as constructor data and as the
 * element type of the setRank list codec. invoke decodes that list and passes it to setRank when
 * the method id matches.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.rank

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class RankNotifierModelBase : Model<RankNotifierData>{
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private lateinit var _setRank_usersCodec: ICodec

    lateinit var server: RankNotifierModelServer

    /**
     * initCodecs must run before server or invoke is used, and id is set to modelId only
     * afterward.
     */
    constructor() {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        this.server = RankNotifierModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(RankNotifierData::class, false)))
        this._setRank_usersCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(RankNotifierData::class, false), false))
    }

    override var id: Long = 0

    /**
     * Any other method id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _setRankId) {
            val users = _setRank_usersCodec.decode(protocolBuffer) 
            setRank(users as List<RankNotifierData>)
            return
        }
    }

    abstract fun setRank(users: List<RankNotifierData>)

    val _setRankId: Long  = 5543735653822042458

    private var modelId: Long  = 258682513334072065
}
