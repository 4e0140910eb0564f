/*
 * Base of the clan info model: on construction it builds the server-call proxy, registers the
 * ClanInfoCC codec under modelId and takes that value as its id; incoming method calls are
 * ignored.
 */
package projects.tanks.multiplatform.clans.clan.info

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
abstract class ClanInfoModelBase : Model<ClanInfoCC>() {
    lateinit var server: ClanInfoModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 8762499949521628954

    override var id: Long = 0

    /**
     * Property initializers run before this block in declaration order, so modelId is already set;
     * moved above them, id would be 0.
     */
    init {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        this.server = ClanInfoModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanInfoCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
