/*
 * On construction, this base model creates its server wrapper and registers a codec for
 * EmissionColorCC with the model registry under the fixed modelId. It then adopts that id as its
 * own. invoke has an empty body, so every incoming method call is ignored.
 */
package projects.tanks.multiplatform.garage.models.item.emissioncolor

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EmissionColorModelBase : Model<EmissionColorCC>() {
    override var id: Long = 0

    lateinit var server: EmissionColorModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 1534251830977989099

    /**
     * This block comes after modelId's initializer, so initCodecs registers the constant rather
     * than zero. Both service delegates are first read here, during construction.
     */
    init {
        initCodecs()
        id = modelId
    }


    fun initCodecs() {
        server = EmissionColorModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(EmissionColorCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
