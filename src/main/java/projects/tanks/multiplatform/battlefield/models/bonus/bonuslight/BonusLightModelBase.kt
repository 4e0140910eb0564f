/*
 * Builds the model base for bonus lights: constructing it creates a BonusLightModelServer and
 * registers a BonusLightCC constructor codec under modelId with the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusLightModelBase : Model<BonusLightCC>() {
    lateinit var server: BonusLightModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


    override var id: Long = 0

    var modelId: Long = 7484749077586587376

    /**
     * Runs after modelId and the delegates above are initialized, since Kotlin runs initializers
     * in source order and initCodecs reads them; id takes modelId only after the codec is
     * registered.
     */
    init {
        initCodecs()
        id = modelId
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    fun initCodecs() {
        server = BonusLightModelServer(this)

        modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(BonusLightCC::class, false)))

    }

}
