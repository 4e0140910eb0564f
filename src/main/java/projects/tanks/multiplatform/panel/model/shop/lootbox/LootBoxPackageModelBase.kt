/*
 * Binds LootBoxPackageCC to a fixed model id. Construction creates the LootBoxPackageModelServer
 * helper, registers a constructor codec for LootBoxPackageCC under that id in the model registry,
 * and then sets id to the same value. invoke ignores every incoming method call.
 */
package projects.tanks.multiplatform.panel.model.shop.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class LootBoxPackageModelBase : Model<LootBoxPackageCC>() {

    lateinit var server: LootBoxPackageModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 8755539534673619516L

    override var id: Long = 0

    /**
     * initCodecs runs before id is assigned, so id is still 0 during registration; the code
     * therefore registers under modelId, not id.
     */
    init {
        initCodecs()
        id = modelId
    }


    fun initCodecs() {
        server = LootBoxPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(LootBoxPackageCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
