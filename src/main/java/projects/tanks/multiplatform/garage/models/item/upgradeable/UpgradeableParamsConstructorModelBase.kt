/*
 * Registers the codec for UpgradeParamsCC in the model registry under a fixed model id when an
 * instance is built. Before that, it creates the server helper for this model, and afterwards it
 * sets id to the same modelId.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UpgradeableParamsConstructorModelBase : Model<UpgradeParamsCC>() {

    lateinit var server: UpgradeableParamsConstructorModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 4743567393313674375
    /**
     * Zero until the init block copies modelId here.
     */
    override var id: Long = 0

    fun initCodecs() {
        server = UpgradeableParamsConstructorModelServer(this)
        (modelRegistry)
                .registerModelConstructorCodec(modelId, (protocol).getCodec(TypeCodecInfo(UpgradeParamsCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    /**
     * Must stay below the delegates and modelId, since initCodecs uses them, and they are
     * initialized in order of declaration.
     */
    init {
        initCodecs()
        id = modelId
    }
}
