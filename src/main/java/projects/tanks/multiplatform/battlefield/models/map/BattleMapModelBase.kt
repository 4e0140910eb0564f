/*
 * Sets up the client model for battle map data: construction creates its server wrapper and
 * registers the BattleMapCC codec under a fixed model id, which it also adopts as its id.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleMapModelBase() : Model<BattleMapCC>() {
    override var id: Long = 0L
    lateinit var server: BattleMapModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId = 4693095212037357021L

    /**
     * initCodecs runs before id is assigned, so id is still 0 during that call; modelId, declared
     * above, is already set.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs() {
        this.server = BattleMapModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(BattleMapCC::class, false)))
    }

    /**
     * The body is empty, so any methodId is ignored.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
