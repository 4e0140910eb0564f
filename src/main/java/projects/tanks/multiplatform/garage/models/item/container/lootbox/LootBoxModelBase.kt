/*
 * Base for the loot-box model, which takes no constructor data and handles two incoming server
 * methods. invoke compares methodId with _openSuccessfulId and _updateCountId. For the first, it
 * decodes a list of ContainerGivenItem through a list codec and passes it to openSuccessful. For
 * the second, it reads one int and passes it to updateCount. Subclasses implement both handlers,
 * and any other id is ignored.
 */
package projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem

abstract class LootBoxModelBase() : Model<Unit>() {

    override var id: Long = 0

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _openSuccessfulId -> {
                @Suppress("UNCHECKED_CAST") val rewards = _openSuccessful_rewardsCodec.decode(protocolBuffer) as List<ContainerGivenItem>
                openSuccessful(rewards)
            }
            _updateCountId -> {
                // Reads the count straight from the underlying buffer instead of through a codec.
                val count = protocolBuffer.buffer.readInt()
                updateCount(count)
            }
        }
    }

    abstract fun openSuccessful(rewards: List<ContainerGivenItem>)
    abstract fun updateCount(count: Int)

    lateinit var server: LootBoxModelServer


    val modelId: Long = 8504393824949111382

    val _openSuccessfulId: Long = 3910065122460823613

    val _updateCountId: Long = 1922181449107937561

    /**
     * Assigned in initCodecs during construction; invoke relies on it being set before any message
     * arrives.
     */
    private lateinit var _openSuccessful_rewardsCodec: ICodec

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)


    /**
     * Codecs and the server helper are built before id is set, so the model is ready to decode as
     * soon as it exists.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = LootBoxModelServer(this)
        _openSuccessful_rewardsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ContainerGivenItem::class, false), false))
    }

}
