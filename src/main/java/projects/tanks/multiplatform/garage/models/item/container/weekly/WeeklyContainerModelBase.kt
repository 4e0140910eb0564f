/*
 * Client side of the weekly container model: it decodes calls from the server and passes them to
 * the abstract handlers that subclasses implement. It builds its list codec and server-call holder
 * on creation, and invoke dispatches on the method id. The list codec is lateinit, so initCodecs
 * has to run before invoke can decode an openSuccessful call.
 */
package projects.tanks.multiplatform.garage.models.item.container.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem

abstract class WeeklyContainerModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var _openSuccessful_rewardsCodec: ICodec

    lateinit var server: WeeklyContainerModelServer
    var modelId: Long = 3847274559202656925L

    val _openSuccessfulId: Long = 1781348408680879222L

    val _updateCountId: Long = 8496138192854210324L

    override var id: Long = 0

    fun initCodecs() {
        server = WeeklyContainerModelServer(this)
        _openSuccessful_rewardsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ContainerGivenItem::class, false), false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Decodes a list of ContainerGivenItem rewards with the list codec built in
            // initCodecs, then passes it on.
            _openSuccessfulId -> openSuccessful(_openSuccessful_rewardsCodec.decode(protocolBuffer) as List<ContainerGivenItem>)
            // The count is read as a raw int from the underlying buffer, not through a codec; any
            // other method id is ignored.
            _updateCountId -> updateCount(protocolBuffer.buffer.readInt())
        }
    }

    abstract fun openSuccessful(rewards: List<ContainerGivenItem>)

    abstract fun updateCount(count: Int)

    /**
     * modelId is declared above this block, so it is already initialized when it is copied into id
     * here.
     */
    init {
        initCodecs()
        id = modelId
    }
}
