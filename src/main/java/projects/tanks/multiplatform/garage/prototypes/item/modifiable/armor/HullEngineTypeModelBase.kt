/*
 * Declares a model built from HullEngineTypeCC data. Its constructor creates a
 * HullEngineTypeModelServer and registers the HullEngineTypeCC codec, taken from the protocol
 * service, with the model registry under a fixed model id.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HullEngineTypeModelBase : Model<HullEngineTypeCC>() {
    lateinit var server: HullEngineTypeModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    @JvmField
    var modelId: Long = 4038465370530850950

    override var id: Long = 0

    /**
     * Order matters: initCodecs needs modelId already set, which holds because its initializer
     * sits above this block, while id reads 0 until the following line copies modelId.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs() {
        this.server = HullEngineTypeModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            this.modelId,
            this.protocol.getCodec(TypeCodecInfo(HullEngineTypeCC::class, false))
        )
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
